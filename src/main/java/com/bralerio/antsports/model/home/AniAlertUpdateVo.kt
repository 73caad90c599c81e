/*
 * Groups game, id, device, kind and status values; every field defaults to zero or empty.
 */
package com.bralerio.antsports.model.home

data class AniAlertUpdateVo(
    val gameid: Int = 0,
    val id: Int = 0,
    val deviceid: String = "",
    val kindid: Int = 0,
    val status: Int = 0
)
