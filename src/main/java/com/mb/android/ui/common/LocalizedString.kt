package com.mb.android.ui.common

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** The string [resId] in [locale], whatever the app's current locale. */
fun getLocalizedString(context: Context, locale: Locale, resId: Int): String {
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(locale)
    return context.createConfigurationContext(configuration).getString(resId)
}
