/*
 * Holds an integer result plus message and outString, defaulting to zero and empty.
 */
package com.bralerio.antsports.model.home

data class UserAuthcodeVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
