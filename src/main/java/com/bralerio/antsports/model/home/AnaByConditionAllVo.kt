package com.bralerio.antsports.model.home

/**
 * Holds a result code, message, outString and one AnaByConditionAllVoItem.
 */
data class AnaByConditionAllVo(
    val result: Int = 0,
    val data: AnaByConditionAllVoItem,
    val message: String = "",
    val outString: String = ""
)
