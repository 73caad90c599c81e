/*
 * Holds one integer switchs value and seventeen numbered integer filter fields.
 */
package com.bralerio.antsports.model.home

/**
 * Every field defaults to zero, so a no-argument instance has all values zero.
 */
data class HandicapItem(
    val switchs: Int = 0,
    val filter1: Int = 0,
    val filter2: Int = 0,
    val filter3: Int = 0,
    val filter4: Int = 0,
    val filter5: Int = 0,
    val filter6: Int = 0,
    val filter7: Int = 0,
    val filter8: Int = 0,
    val filter9: Int = 0,
    val filter10: Int = 0,
    val filter11: Int = 0,
    val filter12: Int = 0,
    val filter13: Int = 0,
    val filter14: Int = 0,
    val filter15: Int = 0,
    val filter16: Int = 0,
    val filter17: Int = 0
)
