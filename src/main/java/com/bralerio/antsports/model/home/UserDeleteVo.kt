/*
 * Carries a result code, message and output string, each with an empty or zero default.
 */
package com.bralerio.antsports.model.home

data class UserDeleteVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
