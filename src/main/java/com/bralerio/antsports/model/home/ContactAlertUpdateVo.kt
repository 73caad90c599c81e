/*
 * Holds basketball, football and game alert Ints, plus a deviceid string.
 */
package com.bralerio.antsports.model.home

data class ContactAlertUpdateVo (
    val basketballalert: Int = 0,
    val footballalert: Int = 0,
    val deviceid: String = "",
    val gamealert: Int = 0
)
