/*
 * Has the same three fields and defaults as UserInfoUpdateVo: result, message, outString.
 */
package com.bralerio.antsports.model.home

data class UserLoginVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
