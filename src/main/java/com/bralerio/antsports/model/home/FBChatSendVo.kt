/*
 * Chat-send response holding a result code and two texts, all defaulted, so it can be built
 * without arguments.
 */
package com.bralerio.antsports.model.home

data class FBChatSendVo(
        val result: Int = 0,
        val outString: String = "",
        val message: String = ""
)
