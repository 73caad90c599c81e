/*
 * Holds a coach's name, logo and ID as empty-default strings.
 */
package com.bralerio.antsports.model.home

data class Coach(
    val coachName: String="",
    val logo: String="",
    val coachID: String=""
)
