/*
 * Wraps the required away and home lineup data; result defaults to zero and the strings to empty.
 */
package com.bralerio.antsports.model.home

data class BBLineUpVo(
    val result: Int = 0,
    val data: BBLineUpVoData,
    val message: String = "",
    val outString: String = ""
)
