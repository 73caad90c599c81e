/*
 * Carries an integer result and two strings, and every field has a default.
 */
package com.bralerio.antsports.model.home

data class UserInfoUpdateVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
