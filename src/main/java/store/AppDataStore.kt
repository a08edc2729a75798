package store

import android.content.Context

/**
 * App-wide store, built once in MasterbuiltApplication.onCreate and kept in AppGlobals.dataStore.
 */
class AppDataStore(val context: Context)
