/*
 * Lists the language names shown for selection and maps each to a short code, with any unknown
 * name falling back to en.
 */
package com.bralerio.antsports.util

object Language {
    val ALL_LANGUAGE = mutableListOf("English","简体中文")
    fun LANGUAGEIMAGES(language:String):String{
        return when(language){
            "English"-> "en"
            "简体中文"-> "zh"
            else -> "en"
        }
    }
}
