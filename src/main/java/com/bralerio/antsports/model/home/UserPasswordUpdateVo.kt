/*
 * Holds an integer result with message and outString, all of them defaulted when omitted.
 */
package com.bralerio.antsports.model.home

data class UserPasswordUpdateVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
