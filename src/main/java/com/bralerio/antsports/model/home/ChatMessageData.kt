/*
 * Holds one chat message with its sender's details; all nine fields are mutable and must be
 * passed.
 */
package com.bralerio.antsports.model.home

data class ChatMessageData(
    var id: Int,
    var userID: Int,
    var messageType: Int,
    var messageValue: String,
    var createAt: String,
    var nickName: String,
    var vip: Int,
    var level: Int,
    var logoid: Int
)
