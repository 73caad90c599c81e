/*
 * Immutable holder of a sport kind ID, six filter Ints and switchs, each defaulting to 0.
 */
package com.bralerio.antsports.model.home

data class ConactAlertGetDetailVoData (
    val sportKindID: Int = 0,
    val filter1: Int = 0,
    val filter2: Int = 0,
    val filter3: Int = 0,
    val filter4: Int = 0,
    val filter5: Int = 0,
    val filter6: Int = 0,
    val switchs: Int = 0
)
