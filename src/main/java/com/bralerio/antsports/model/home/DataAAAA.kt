/*
 * Pairs a required title with a list of AnaByConditionVoData entries, which is empty unless one is
 * passed in.
 */
package com.bralerio.antsports.model.home

import java.util.ArrayList

data class DataAAAA(
    val title: String,
    val contentData: ArrayList<AnaByConditionVoData> = arrayListOf()
)
