package com.mb.android.ui.common

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/** The string resource as it reads in locale, whatever the device's language. */
fun getLocalizedString(context: Context, locale: Locale, resId: Int): String {
    val config = Configuration(context.resources.configuration)
    config.setLocale(locale)
    return context.createConfigurationContext(config).getString(resId)
}
