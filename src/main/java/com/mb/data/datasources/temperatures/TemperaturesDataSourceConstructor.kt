package com.mb.data.datasources.temperatures

import android.content.Context

// Constructor reference building a TemperaturesDataSource from a Context
internal object TemperaturesDataSourceConstructor : Function1<
        @JvmSuppressWildcards
        Context,
        @JvmSuppressWildcards
        TemperaturesDataSource> by ::TemperaturesDataSource
