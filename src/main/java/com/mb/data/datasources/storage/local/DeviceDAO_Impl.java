/*
 * Reads and writes DeviceDTO rows in a Room database. Inserts, deletes and updates use adapters
 * built once in the constructor, and each runs in its own transaction. The two queries map every
 * column of the DeviceDTO table into a new DeviceDTO by hand. Both queries get a pooled statement,
 * run it through DBUtil.query, and close the cursor and release the statement in a finally block,
 * so the statement goes back to the pool even when mapping throws.
 */
package com.mb.data.datasources.storage.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.db.migrations.DeviceDao;
import app.db.migrations.DeviceWriteAdapter;
import app.db.migrations.EntityUpdateDeleteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DeviceDAO_Impl implements DeviceDao {
    /**
     * Shared by every method; each write opens and ends a transaction on it, while each read
     * queries it directly without one.
     */
    private final RoomDatabase __db;

    /**
     * Built once with the database and reused for every insert; its SQL and binding live in
     * DeviceWriteAdapter.
     */
    private final EntityInsertionAdapter<DeviceDTO> __insertionAdapterOfDeviceDTO;

    private final EntityDeletionOrUpdateAdapter<DeviceDTO> __deletionAdapterOfDeviceDTO;

    private final EntityDeletionOrUpdateAdapter<DeviceDTO> __updateAdapterOfDeviceDTO;

    /**
     * The delete and update adapters are both EntityUpdateDeleteAdapter instances built on the
     * same database, and the int argument (0 for the delete field, 1 for the update field) is the
     * only difference between them.
     */
    public DeviceDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceDTO = new DeviceWriteAdapter(__db, 0);
        this.__deletionAdapterOfDeviceDTO = new EntityUpdateDeleteAdapter(__db, 0);
        this.__updateAdapterOfDeviceDTO = new EntityUpdateDeleteAdapter(__db, 1);
    }

    @Override
    public void insert(final DeviceDTO device) {
        // Fails fast when called inside a suspending transaction, where this blocking write must
        // not run.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If insert throws, setTransactionSuccessful is skipped, and endTransaction in the
            // finally block rolls the write back before the exception propagates.
            __insertionAdapterOfDeviceDTO.insert(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DeviceDTO device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The row count that handle returns is dropped, so deleting a device that has no row
            // is not an error and the caller can't tell it happened.
            __deletionAdapterOfDeviceDTO.handle(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DeviceDTO device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // As in delete, the affected-row count is discarded; updating a device with no
            // matching row changes nothing and reports nothing.
            __updateAdapterOfDeviceDTO.handle(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DeviceDTO> getAllDevices() {
        // SQLite sorts NULL below every value, so in DESC order rows with a null
        // lastConnectionTimeStamp come last: stamps 300, null and 100 come back as 300, 100, null.
        final String _sql = "SELECT * FROM DeviceDTO ORDER BY lastConnectionTimeStamp DESC";
        // The 0 is the number of bind arguments; the statement comes from a shared pool and must
        // be released, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means no cancellation
        // signal, so the query can't be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the column is missing, so renaming a column needs the same
            // change here and in the adapters' queries.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfConnectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "connectCode");
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
            final int _cursorIndexOfMcuVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuVersion");
            final int _cursorIndexOfConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration");
            final int _cursorIndexOfLastConnectionTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectionTimeStamp");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
            final int _cursorIndexOfHasFirmwareUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFirmwareUpdate");
            // Sized to the row count so the list doesn't grow while filling; an empty table gives
            // an empty list, never null.
            final List<DeviceDTO> _result = new ArrayList<DeviceDTO>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DeviceDTO _item;
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                // position maps to an Integer, so NULL is checked first; getInt alone has no way
                // to return null, and an unset position would turn into a number.
                final Integer _tmpPosition = _cursor.isNull(_cursorIndexOfPosition) ? null : _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpDeviceType;
                // Unlike position, deviceType, mcuVersion, configuration and hasFirmwareUpdate map
                // to primitive int fields, so no null check is made and whatever getInt returns is
                // stored.
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                final String _tmpConnectCode;
                if (_cursor.isNull(_cursorIndexOfConnectCode)) {
                    _tmpConnectCode = null;
                } else {
                    _tmpConnectCode = _cursor.getString(_cursorIndexOfConnectCode);
                }
                final String _tmpMacAddress;
                if (_cursor.isNull(_cursorIndexOfMacAddress)) {
                    _tmpMacAddress = null;
                } else {
                    _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                }
                final int _tmpMcuVersion;
                _tmpMcuVersion = _cursor.getInt(_cursorIndexOfMcuVersion);
                final int _tmpConfiguration;
                _tmpConfiguration = _cursor.getInt(_cursorIndexOfConfiguration);
                // The timestamp is kept as a Long so that a NULL stamp stays null in the DTO
                // instead of becoming a number.
                final Long _tmpLastConnectionTimeStamp;
                if (_cursor.isNull(_cursorIndexOfLastConnectionTimeStamp)) {
                    _tmpLastConnectionTimeStamp = null;
                } else {
                    _tmpLastConnectionTimeStamp = _cursor.getLong(_cursorIndexOfLastConnectionTimeStamp);
                }
                final String _tmpModel;
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _tmpModel = null;
                } else {
                    _tmpModel = _cursor.getString(_cursorIndexOfModel);
                }
                final String _tmpFirmware;
                if (_cursor.isNull(_cursorIndexOfFirmware)) {
                    _tmpFirmware = null;
                } else {
                    _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
                }
                final int _tmpHasFirmwareUpdate;
                _tmpHasFirmwareUpdate = _cursor.getInt(_cursorIndexOfHasFirmwareUpdate);
                // Arguments follow the DeviceDTO constructor's parameter order, not the column
                // order of SELECT *; each value was looked up by column name, so only this call
                // has to match the constructor.
                _item = new DeviceDTO(_tmpAddress,_tmpName,_tmpPosition,_tmpDeviceType,_tmpConnectCode,_tmpMacAddress,_tmpMcuVersion,_tmpConfiguration,_tmpLastConnectionTimeStamp,_tmpModel,_tmpFirmware,_tmpHasFirmwareUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DeviceDTO getDevice(final String deviceId) {
        // address is the lookup key; if several rows match, only the first one the cursor returns
        // is used.
        final String _sql = "SELECT * FROM DeviceDTO WHERE address = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds SQL NULL, and address = NULL is never true in SQL, so the method returns
        // null rather than a row whose address is null.
        if (deviceId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfConnectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "connectCode");
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
            final int _cursorIndexOfMcuVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuVersion");
            final int _cursorIndexOfConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration");
            final int _cursorIndexOfLastConnectionTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectionTimeStamp");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
            final int _cursorIndexOfHasFirmwareUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFirmwareUpdate");
            final DeviceDTO _result;
            // moveToFirst is false on an empty result, which leads to the null return below
            // instead of an exception.
            if(_cursor.moveToFirst()) {
                final String _tmpAddress;
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                }
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                final Integer _tmpPosition = _cursor.isNull(_cursorIndexOfPosition) ? null : _cursor.getInt(_cursorIndexOfPosition);
                final int _tmpDeviceType;
                _tmpDeviceType = _cursor.getInt(_cursorIndexOfDeviceType);
                final String _tmpConnectCode;
                if (_cursor.isNull(_cursorIndexOfConnectCode)) {
                    _tmpConnectCode = null;
                } else {
                    _tmpConnectCode = _cursor.getString(_cursorIndexOfConnectCode);
                }
                final String _tmpMacAddress;
                if (_cursor.isNull(_cursorIndexOfMacAddress)) {
                    _tmpMacAddress = null;
                } else {
                    _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
                }
                final int _tmpMcuVersion;
                _tmpMcuVersion = _cursor.getInt(_cursorIndexOfMcuVersion);
                final int _tmpConfiguration;
                _tmpConfiguration = _cursor.getInt(_cursorIndexOfConfiguration);
                final Long _tmpLastConnectionTimeStamp;
                if (_cursor.isNull(_cursorIndexOfLastConnectionTimeStamp)) {
                    _tmpLastConnectionTimeStamp = null;
                } else {
                    _tmpLastConnectionTimeStamp = _cursor.getLong(_cursorIndexOfLastConnectionTimeStamp);
                }
                final String _tmpModel;
                if (_cursor.isNull(_cursorIndexOfModel)) {
                    _tmpModel = null;
                } else {
                    _tmpModel = _cursor.getString(_cursorIndexOfModel);
                }
                final String _tmpFirmware;
                if (_cursor.isNull(_cursorIndexOfFirmware)) {
                    _tmpFirmware = null;
                } else {
                    _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
                }
                final int _tmpHasFirmwareUpdate;
                _tmpHasFirmwareUpdate = _cursor.getInt(_cursorIndexOfHasFirmwareUpdate);
                _result = new DeviceDTO(_tmpAddress,_tmpName,_tmpPosition,_tmpDeviceType,_tmpConnectCode,_tmpMacAddress,_tmpMcuVersion,_tmpConfiguration,_tmpLastConnectionTimeStamp,_tmpModel,_tmpFirmware,_tmpHasFirmwareUpdate);
            } else {
                // Callers must handle null, which means no row has this address or the id was
                // null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every column is read with plain Cursor getters, so Room needs no TypeConverter
     * classes for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
