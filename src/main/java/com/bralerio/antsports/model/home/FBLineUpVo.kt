/*
 * Lineup response wrapping the required FBLineUpVoData with a result code and two texts.
 */
package com.bralerio.antsports.model.home

data class FBLineUpVo(
        val result: Int = 0,
        val data: FBLineUpVoData,
        val message: String = "",
        val outString: String = ""
)
