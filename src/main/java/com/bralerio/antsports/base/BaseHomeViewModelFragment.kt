/*
 * Adds no members; subclasses get BaseViewModelFragment behavior unchanged.
 */
package com.bralerio.antsports.base

abstract class BaseHomeViewModelFragment<VM : BaseAndroidViewModel> : BaseViewModelFragment<VM>() {

}
