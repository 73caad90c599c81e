/*
 * Builds a context whose resources use a chosen locale. attachBaseContext hands the language tag
 * to applyLanguage, which resolves it through mLangMap. If the tag is not in the map, it falls
 * back to the first locale of the current default list. The resolved locale also becomes the
 * process-wide default list.
 */
package com.bralerio.antsports.util

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object LanguageTools {
    val TAG = LanguageTools::class.java.simpleName
    fun attachBaseContext(context: Context, lang: String): Context {
        return applyLanguage(context, lang)
    }

    const val ZH = "zh"
    const val ZH_CN = "zh-CN"
    const val ZH_TW = "zh-TW"
    const val TH_TH = "th-TH"

    /**
     * Lookup is exact and case-sensitive: zh-CN matches, but zh-cn and en do not.
     */
    private val mLangMap = hashMapOf(
        ZH to Locale.CHINESE, ZH_CN to Locale.CHINA, ZH_TW to Locale.TRADITIONAL_CHINESE, TH_TH to Locale("th", "TH")
    )

    private fun applyLanguage(context: Context, language: String): ContextWrapper {
        var newContext = context
        val configuration = newContext.resources.configuration
        val locale = getAppSupportLocale(language)
        val localeList = LocaleList(locale)
        // Because this replaces the process default, a later unmatched tag falls back to this
        // locale rather than the device's. For example, applying zh-TW and then en yields zh_TW
        // both times.
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        configuration.setLocale(locale)
        // createConfigurationContext returns a separate context carrying the configuration, and
        // the wrapper around it is what callers attach as their base context.
        newContext = newContext.createConfigurationContext(configuration)
        return ContextWrapper(newContext)
    }

    private fun getAppSupportLocale(lang: String): Locale {
        // mLangMap holds no null values, so the elvis branch is reached only when the key is
        // absent.
        return if (mLangMap.containsKey(lang)) mLangMap[lang] ?: getSystemDefaultLang() else getSystemDefaultLang()
    }

    private fun getSystemDefaultLang(): Locale {
        val localeList = LocaleList.getDefault()
        return localeList[0]
    }

}
