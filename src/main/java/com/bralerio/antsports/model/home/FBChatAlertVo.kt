/*
 * Wraps a chat alert payload; data has no default and must be supplied.
 */
package com.bralerio.antsports.model.home

data class FBChatAlertVo(
    val result: Int = 0,
    val data: ChatAlertData,
    val message: String = "",
    val outString: String = ""
)
