/*
 * Wraps a list of DataItemFootball rows with a totalRows count, result code, message and
 * outString.
 */
package com.bralerio.antsports.model.home

data class FootballVo(
        val result: Int,
        val data: List<DataItemFootball>,
        val totalRows: Int,
        val message: String,
        val outString: String
)
