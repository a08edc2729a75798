/*
 * Stores, changes and reads FamilyDTO rows through Room. Each write goes through its own adapter
 * inside a transaction. getFamilies turns every row of the table into a FamilyDTO, rebuilding the
 * image URL, the testing info and the product list from text columns. For null-aware string reads
 * it uses UserDao_Impl.text, from the same package. clearFamilies runs a prepared statement that
 * is acquired before the transaction and always released afterwards.
 */
package app.db.migrations;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyTestingDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.ImageUrl;
import com.mb.data.utils.Converters;

import java.util.ArrayList;
import java.util.List;

public final class FamilyDao_Impl implements FamilyDao {
    private final RoomDatabase __db;

    private final DeviceWriteAdapter __insertionAdapterOfFamilyDTO;

    private final EntityUpdateDeleteAdapter __deletionAdapterOfFamilyDTO;

    private final EntityUpdateDeleteAdapter __updateAdapterOfFamilyDTO;

    private final ClearFamiliesQuery __preparedStmtOfClearFamilies;

    public FamilyDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFamilyDTO = new DeviceWriteAdapter(__db, 1);
        // Deletion and update use the same adapter class and differ here only in the integer
        // passed to it.
        this.__deletionAdapterOfFamilyDTO = new EntityUpdateDeleteAdapter(__db, 2);
        this.__updateAdapterOfFamilyDTO = new EntityUpdateDeleteAdapter(__db, 3);
        this.__preparedStmtOfClearFamilies = new ClearFamiliesQuery(__db);
    }

    @Override
    public void insert(final FamilyDTO family) {
        // Inside runInTransaction, a write that throws is rolled back rather than left half done.
        __db.runInTransaction(() -> __insertionAdapterOfFamilyDTO.insert(family));
    }

    @Override
    public void update(final FamilyDTO family) {
        __db.runInTransaction(() -> { __updateAdapterOfFamilyDTO.handle(family); });
    }

    @Override
    public void delete(final FamilyDTO family) {
        __db.runInTransaction(() -> { __deletionAdapterOfFamilyDTO.handle(family); });
    }

    @Override
    public List<FamilyDTO> getFamilies() {
        // The query has no placeholders, so it is acquired with zero arguments. The finally block
        // releases it for reuse.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM FamilyDTO", 0);
        // Room throws here if the calling thread is inside a suspending transaction, where a
        // blocking query is not allowed.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Presizing to getCount gives the list room for every row before the loop fills it.
            final List<FamilyDTO> _result = new ArrayList<FamilyDTO>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _image = UserDao_Impl.text(_cursor, "familyImage");
                final String _status = UserDao_Impl.text(_cursor, "familyTestingStatus");
                final String _whitelist = UserDao_Impl.text(_cursor, "familyTestingWhitelist");
                // familyOrder is read by index so that isNull can tell a NULL order apart from 0.
                // A NULL order becomes a null Integer.
                final int _order = _cursor.getColumnIndexOrThrow("familyOrder");
                // The testing info is null only when both status and whitelist are NULL. A row
                // with a status but no whitelist still gets a FamilyTestingDTO, with a null list.
                // A NULL image gives a null ImageUrl instead of an empty one.
                _result.add(new FamilyDTO(UserDao_Impl.text(_cursor, "id"),
                        _image == null ? null : new ImageUrl(_image),
                        UserDao_Impl.text(_cursor, "familyName"),
                        _cursor.isNull(_order) ? null : _cursor.getInt(_order),
                        _status == null && _whitelist == null ? null : new FamilyTestingDTO(_status, _whitelist == null ? null : Converters.toStringArrayList(_whitelist)),
                        Converters.INSTANCE.toProductList(UserDao_Impl.text(_cursor, "productsCollection"))));
            }
            return _result;
        } finally {
            // These run even if building a row throws. The cursor is closed first, then the query
            // is returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void clearFamilies() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally, so it
        // goes back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearFamilies.acquire();
        try {
            __db.runInTransaction(() -> { _stmt.executeUpdateDelete(); });
        } finally {
            __preparedStmtOfClearFamilies.release(_stmt);
        }
    }
}
