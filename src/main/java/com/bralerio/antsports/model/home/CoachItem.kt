/*
 * Carries the same three empty-default string fields as Coach.
 */
package com.bralerio.antsports.model.home

data class CoachItem(
    val coachName: String="",
    val logo: String="",
    val coachID: String=""
)
