package com.bralerio.antsports.model.home

/**
 * Holds a result code, message, outString and a list of country data.
 */
data class AnaByCategoryVo(
    val result: Int = 0,
    val data: List<AnaByCategoryVoData>,
    val message: String = "",
    val outString: String = ""
)
