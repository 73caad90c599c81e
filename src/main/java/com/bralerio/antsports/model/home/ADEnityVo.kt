/*
 * Holds three string fields, each defaulting to an empty string.
 */
package com.bralerio.antsports.model.home

data class ADEnityVo(
    val mDataList1: String = "",
    val mDataList2: String = "",
    val mDataList3: String = ""
)
