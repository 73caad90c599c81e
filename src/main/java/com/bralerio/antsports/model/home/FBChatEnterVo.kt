/*
 * Chat enter response whose fields all default, so it builds without arguments.
 */
package com.bralerio.antsports.model.home

data class FBChatEnterVo(
    val result: Int = 0,
    val outString: String = "",
    val message: String = ""
)
