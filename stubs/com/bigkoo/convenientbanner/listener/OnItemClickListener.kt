/*
 * Stand-in for the item click listener type of the ConvenientBanner library (com.bigkoo), which
 * no registry here serves. FBCardLiveRvAdapter only declares a field of this type and calls
 * nothing on it, so the type has no members.
 */
package com.bigkoo.convenientbanner.listener

interface OnItemClickListener
