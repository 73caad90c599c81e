/*
 * Wraps a UserFilterGetVoData payload with status fields; data alone has no default.
 */
package com.bralerio.antsports.model.home

data class UserFilterGetVo(
    val result: Int = 0,
    val data: UserFilterGetVoData,
    val message: String = "",
    val outString: String = ""
)
