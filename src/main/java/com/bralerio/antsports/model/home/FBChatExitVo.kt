/*
 * Chat exit response with the same three defaulted fields as the enter response.
 */
package com.bralerio.antsports.model.home

data class FBChatExitVo(
    val result: Int = 0,
    val outString: String = "",
    val message: String = ""
)
