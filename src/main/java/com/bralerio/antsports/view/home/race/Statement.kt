/*
 * Holds a level, name and message, and only the level can be reassigned.
 */
package com.bralerio.antsports.view.home.race

data class Statement(var level: Int, val name: String ,  val message: String){


}
