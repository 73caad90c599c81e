/*
 * Wraps a list of per-company odds rows with a result code and message; every field except the
 * list has a default.
 */
package com.bralerio.antsports.model.home

data class FBLiveOddVo(
    val result: Int = 0,
    val data: List<FBLiveOddVoData>,
    val message: String = "",
    val outString: String = ""
)
