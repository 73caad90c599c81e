/*
 * Maps language tags to locale settings, builds contexts with an updated locale, and turns locale
 * tags into short codes for URLs.
 */
package com.bralerio.antsports.util

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleUtil {
    fun getLocaleLanguage(language: String?): String{
        // Both zh-cn from LANGUAGES.CN and zh-CN are checked because string == is case-sensitive.
        return if(language==LANGUAGES.CN.string || language=="zh-CN") "zh-CN" else DEFAULT_LOCALE
    }
    val DEFAULT_LOCALE= "zh-CN"
    fun updateLanguage(context: Context?, language: String): Context? {
        // The return inside apply exits updateLanguage with the new context. A null context,
        // resources or configuration skips the block, so the input is returned unchanged.
        context?.resources?.configuration?.apply {
            setLocale(getConfigurationLocale(language))
            return context.createConfigurationContext(this)
        }
        return context
    }
    fun getConfigurationLocale(language: String): Locale {
        return if(language== LANGUAGES.CN.string || language=="zh-CN") Locale.CHINA else Locale.CHINA
    }

    fun urlLocale(loc:String):String{
        // Matching is exact and case-sensitive: zh-CN gives cs, while en-US and anything else,
        // even zh-cn, give en.
        return if(loc=="zh-CN")"cs"
        else if(loc=="en-US")"en"
        else "en"
    }
}
