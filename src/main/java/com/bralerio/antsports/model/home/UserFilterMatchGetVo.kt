/*
 * Holds a result code, two strings and a nullable list whose items may also be null; data has no
 * default.
 */
package com.bralerio.antsports.model.home

data class UserFilterMatchGetVo(
    val result: Int = 0,
    val data: List<UserFilterMatchGetItem?>?,
    val message: String = "",
    val outString: String = ""
)
