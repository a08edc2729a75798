package app.database

import android.content.Context
import androidx.room.RoomOpenHelper

/**
 * Bundles the settings used to set up a database.
 *
 * @property context A [Context] used for the database.
 * @property name The name of the database.
 * @property callback The [RoomOpenHelper] callback for the database.
 */
class DatabaseConfig(
    val context: Context?,
    val name: String?,
    val callback: RoomOpenHelper,
    val allowDowngrade: Boolean,
    val allowMigration: Boolean
)
