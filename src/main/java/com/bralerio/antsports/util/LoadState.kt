/*
 * Lists load outcomes, and each Page-prefixed value mirrors an unprefixed one with the same
 * suffix.
 */
package com.bralerio.antsports.util

enum class LoadState {
    None, Loading, SuccessHasMore, SuccessNoMore, CodeError, NetworkFail, PageLoading, PageSuccessHasMore, PageSuccessNoMore, PageCodeError, PageNetworkFail;
}
