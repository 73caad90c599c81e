/*
 * Stand-in for ConvenientBanner's click listener type (not served by any registry here); the app
 * only names the type.
 */
package com.bigkoo.convenientbanner.listener

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
