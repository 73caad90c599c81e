/*
 * Same shape as AttentionAddVo: a result code plus message and outString, all defaulted.
 */
package com.bralerio.antsports.model.home

data class AttentionDelVo(
    val result: Int = 0,
    val message: String = "",
    val outString: String = ""
)
