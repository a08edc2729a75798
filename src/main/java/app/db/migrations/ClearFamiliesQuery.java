/*
 * Shared Room statement whose SQL deletes every row of the FamilyDTO table, with no condition at
 * all.
 */
package app.db.migrations;

import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;

public final class ClearFamiliesQuery extends SharedSQLiteStatement {
	@Override
	public final String createQuery() {
		return "DELETE FROM FamilyDTO";
	}

	public ClearFamiliesQuery(RoomDatabase database) {
		super(database);
	}
}
