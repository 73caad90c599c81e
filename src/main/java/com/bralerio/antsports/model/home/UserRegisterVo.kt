/*
 * Mirrors UserLoginVo's shape: one integer result and two strings, each with a default.
 */
package com.bralerio.antsports.model.home

data class UserRegisterVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
