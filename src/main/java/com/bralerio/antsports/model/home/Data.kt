/*
 * Groups the starting, bench, coach and substitute lists; only bench may be null, the other three
 * are required.
 */
package com.bralerio.antsports.model.home

data class Data(
        val bench: List<Bench>?,
        val starting: List<Starting>,
        val coach: List<CoachItem>,
        val substitute: List<SubstituteItem>
)
