/*
 * Groups four string fields and an integer logoid, all with default values.
 */
package com.bralerio.antsports.model.home

data class UserInfoVoData(
    val countryCode: String = "",
    val nickName: String = "",
    val telephone: String = "",
    val logoid: Int = 0,
    val signature: String = ""
)
