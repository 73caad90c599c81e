/*
 * Pairs each language constant with a lowercase locale tag, such as CN with zh-cn.
 */
package com.bralerio.antsports.util

enum class LANGUAGES(val string:String) {
    EN("en-us"), CN("zh-cn")
}
