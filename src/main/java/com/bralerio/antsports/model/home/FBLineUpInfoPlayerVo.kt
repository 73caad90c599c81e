/*
 * Lineup player response whose data field has no default and must be supplied.
 */
package com.bralerio.antsports.model.home

data class FBLineUpInfoPlayerVo(
        val result: Int = 0,
        val data: Data,
        val message: String = "",
        val outString: String = ""
)
