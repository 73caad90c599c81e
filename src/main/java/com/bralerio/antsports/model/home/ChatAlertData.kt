/*
 * Pairs an integer target with alert text, both mutable with defaults.
 */
package com.bralerio.antsports.model.home

data class ChatAlertData(
    var target: Int = 0,
    var text: String = ""
)
