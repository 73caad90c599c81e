/*
 * Carries an integer result, a row total, message and outString, defaulting to zero or empty.
 */
package com.bralerio.antsports.model.home

data class UserAttentionVo(
    val result: Int = 0,
    val totalRows: Int = 0,
    val message: String = "",
    val outString: String = ""
)
