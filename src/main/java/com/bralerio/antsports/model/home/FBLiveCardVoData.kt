/*
 * One live card entry made of six required strings, with time kept as text.
 */
package com.bralerio.antsports.model.home

data class FBLiveCardVoData(
        val time: String,
        val type: String,
        val typeDesc: String,
        val content: String,
        val playername: String,
        val logo: String
)
