package com.bralerio.antsports.extension

/**
 * Callbacks that notify a Fragment about its visibility.
 */
interface IFragmentVisibility {

    /**
     * Is Fragment visible on the screen to the user.
     */
    fun isVisibleToUser(): Boolean

    /**
     * Called every time the Fragment is being shown to the user.
     */
    fun onVisible() {}

    /**
     * Called when Fragment became visible to the user first time.
     */
    fun onVisibleFirst() {}

    /**
     * Is called every time the Fragment is being shown to the user except the first time.
     */
    fun onVisibleExceptFirst() {}

    /**
     * Called when Fragment went to the background and is no longer visible.
     */
    fun onInvisible() {}

}
