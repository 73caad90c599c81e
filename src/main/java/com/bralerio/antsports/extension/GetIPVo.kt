/*
 * Immutable value holder whose three strings, ip among them, may each be null.
 */
package com.bralerio.antsports.extension

data class GetIPVo(
    val cc: String?,
    val country: String?,
    val ip: String?
)
