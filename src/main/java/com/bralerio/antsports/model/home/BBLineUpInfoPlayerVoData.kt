/*
 * Groups the coach and substitute lists; neither has a default, so both must be passed.
 */
package com.bralerio.antsports.model.home

data class BBLineUpInfoPlayerVoData(
    val coach: List<Coach>,
    val substitute: List<Substitute>
)
