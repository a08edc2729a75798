package app.database

import android.content.Context
import androidx.recyclerview.widget.j_2

/**
 * Bundles the settings used to set up a database.
 *
 * @property context A [Context] used for the database.
 * @property name The name of the database.
 * @property callback The [j_2] callback for the database.
 */
class DatabaseConfig(
    val context: Context?,
    val name: String?,
    val callback: j_2,
    val allowDowngrade: Boolean,
    val allowMigration: Boolean
)
