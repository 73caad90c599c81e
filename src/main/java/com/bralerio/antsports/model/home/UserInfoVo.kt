/*
 * Pairs a result code and two strings with a non-null list, which must be passed in and whose
 * entries may be null.
 */
package com.bralerio.antsports.model.home

data class UserInfoVo(
    val result: Int = 0,
    val data: List<UserInfoVoData?>,
    val message: String = "",
    val outString: String = ""
)
