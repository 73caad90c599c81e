/*
 * Live card response carrying a list of entries; no field has a default.
 */
package com.bralerio.antsports.model.home

data class FBLiveCardVo(
        val result: Int,
        val data: List<FBLiveCardVoData>,
        val message: String,
        val outString: String
)
