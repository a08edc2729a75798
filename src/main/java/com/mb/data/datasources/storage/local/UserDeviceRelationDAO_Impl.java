/*
 * Stores links between user ids and device ids in the UserDeviceRelation table. Two anonymous
 * adapters built in the constructor supply the SQL and bindings for insert and delete, and each
 * runs inside its own transaction. Two queries count the links for a device and list the links for
 * a user; both get a pooled statement and release it, along with the cursor, in a finally block.
 */
package com.mb.data.datasources.storage.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.migrations.UserDeviceRelationDao;

import java.util.ArrayList;

import java.util.Collections;
import java.util.List;

public final class UserDeviceRelationDAO_Impl implements UserDeviceRelationDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserDeviceRelation> __insertionAdapterOfUserDeviceRelation;

    private final EntityDeletionOrUpdateAdapter<UserDeviceRelation> __deletionAdapterOfUserDeviceRelation;

    public UserDeviceRelationDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserDeviceRelation = new EntityInsertionAdapter<UserDeviceRelation>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips, without error, a row that would break a uniqueness constraint,
                // so adding the same pair twice is harmless if the table keys on the pair.
                return "INSERT OR IGNORE INTO `UserDeviceRelation` (`userId`,`deviceId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDeviceRelation value) {
                // Placeholder 1 is userId and placeholder 2 is deviceId, matching the column list;
                // a null id binds SQL NULL.
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceId());
                }
            }
        };
        this.__deletionAdapterOfUserDeviceRelation = new EntityDeletionOrUpdateAdapter<UserDeviceRelation>(__db) {
            @Override
            public String createQuery() {
                // Both columns must match, so this removes only that one pair; a null id binds
                // NULL, which equals nothing in SQL, so such a call deletes no rows.
                return "DELETE FROM `UserDeviceRelation` WHERE `userId` = ? AND `deviceId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserDeviceRelation value) {
                if (value.getUserId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUserId());
                }
                if (value.getDeviceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDeviceId());
                }
            }
        };
    }

    @Override
    public void addUserDeviceRelation(final UserDeviceRelation userDeviceRelation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserDeviceRelation.insert(userDeviceRelation);
            // Skipped when insert throws, so endTransaction in the finally block rolls the insert
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeUserDeviceRelation(final UserDeviceRelation userDeviceRelation) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped, so removing a pair that isn't stored
            // goes unreported.
            __deletionAdapterOfUserDeviceRelation.handle(userDeviceRelation);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int getDeviceRelationCount(final String deviceId) {
        final String _sql = "SELECT COUNT(*) FROM UserDeviceRelation WHERE deviceId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (deviceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) yields exactly one row even when nothing matches, which reads as 0; the
            // else branch covers a cursor with no rows at all.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UserDeviceRelation> getDeviceRelationsByUserId(final String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserDeviceRelation WHERE userId = ?", 1);
        _statement.bindString(1, userId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<UserDeviceRelation> _result = new ArrayList<UserDeviceRelation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Columns are read by position, with column 0 becoming userId and column 1
                // deviceId, so this depends on SELECT * returning them in that order; a NULL
                // string column comes back as null.
                _result.add(new UserDeviceRelation(_cursor.getString(0), _cursor.getString(1)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty list, because both columns are plain strings and need no TypeConverter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
