/*
 * Holds a single mutable list of chat statements, created empty at file level.
 */
package com.bralerio.antsports.view.home.race

import java.util.ArrayList

val myAllStatements: ArrayList<Statement>  = ArrayList<Statement>()
