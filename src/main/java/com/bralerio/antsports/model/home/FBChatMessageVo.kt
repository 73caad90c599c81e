/*
 * Holds a list of chat messages with totalRows; both are mutable and required.
 */
package com.bralerio.antsports.model.home

data class FBChatMessageVo(
    var data: List<ChatMessageData>,
    var totalRows: Int,
    val result: Int = 0,
    val outString: String = "",
    val message: String = ""
)
