/*
 * Holds football, basketball and game alert Ints, each defaulting to 0.
 */
package com.bralerio.antsports.model.home

data class ConactAlertGetVoData (
    val footballalert: Int = 0,
    val basketballAlert: Int = 0,
    val gameAlert: Int = 0
)
