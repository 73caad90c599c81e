/*
 * Declares one file-private scale constant, 1f, visible only inside this file.
 */
package com.bralerio.antsports.extension

private const val MIN_SCALE = 1f
