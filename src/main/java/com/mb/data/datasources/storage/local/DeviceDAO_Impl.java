package com.mb.data.datasources.storage.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every write runs in its own transaction, and address is the only key used to find a row for
 * delete, update and getDevice.
 */
public final class DeviceDAO_Impl implements DeviceDAO {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DeviceDTO> __insertionAdapterOfDeviceDTO;

    private final EntityDeletionOrUpdateAdapter<DeviceDTO> __deletionAdapterOfDeviceDTO;

    private final EntityDeletionOrUpdateAdapter<DeviceDTO> __updateAdapterOfDeviceDTO;

    public DeviceDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDeviceDTO = new EntityInsertionAdapter<DeviceDTO>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a conflicting row without error, so inserting a device that is
                // already stored keeps its old values; call update to change them.
                return "INSERT OR IGNORE INTO `DeviceDTO` (`address`,`name`,`deviceType`,`connectCode`,`macAddress`,`mcuVersion`,`configuration`,`lastConnectionTimeStamp`,`model`,`firmware`,`hasFirmwareUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers follow the column order in createQuery, so reordering one
            // without the other stores values in the wrong columns. Reference fields bind NULL
            // when null, while deviceType, mcuVersion, configuration and hasFirmwareUpdate always
            // bind a number.
            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceDTO value) {
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getDeviceType());
                if (value.getConnectCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getConnectCode());
                }
                if (value.getMacAddress() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMacAddress());
                }
                stmt.bindLong(6, value.getMcuVersion());
                stmt.bindLong(7, value.getConfiguration());
                // The timestamp is a nullable Long. A NULL here sorts after every stamped row in
                // getAllDevices, because SQLite orders NULL lowest and that query sorts
                // descending.
                if (value.getLastConnectionTimeStamp() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getLastConnectionTimeStamp());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModel());
                }
                if (value.getFirmware() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFirmware());
                }
                stmt.bindLong(11, value.getHasFirmwareUpdate());
            }
        };
        this.__deletionAdapterOfDeviceDTO = new EntityDeletionOrUpdateAdapter<DeviceDTO>(__db) {
            @Override
            public String createQuery() {
                // Only address is compared, so the other fields of the passed object do not
                // matter. A null address binds NULL, and "= NULL" is never true, so nothing is
                // deleted.
                return "DELETE FROM `DeviceDTO` WHERE `address` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceDTO value) {
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
            }
        };
        this.__updateAdapterOfDeviceDTO = new EntityDeletionOrUpdateAdapter<DeviceDTO>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail this statement and throw. The WHERE
                // clause and the SET clause take address from the same getter, so update can never
                // move a row to a new address.
                return "UPDATE OR ABORT `DeviceDTO` SET `address` = ?,`name` = ?,`deviceType` = ?,`connectCode` = ?,`macAddress` = ?,`mcuVersion` = ?,`configuration` = ?,`lastConnectionTimeStamp` = ?,`model` = ?,`firmware` = ?,`hasFirmwareUpdate` = ? WHERE `address` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DeviceDTO value) {
                if (value.getAddress() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAddress());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getDeviceType());
                if (value.getConnectCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getConnectCode());
                }
                if (value.getMacAddress() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMacAddress());
                }
                stmt.bindLong(6, value.getMcuVersion());
                stmt.bindLong(7, value.getConfiguration());
                if (value.getLastConnectionTimeStamp() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.getLastConnectionTimeStamp());
                }
                if (value.getModel() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getModel());
                }
                if (value.getFirmware() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFirmware());
                }
                stmt.bindLong(11, value.getHasFirmwareUpdate());
                // Parameter 12 is the WHERE key. It must match the row's stored address, and a
                // null address matches no row.
                if (value.getAddress() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAddress());
                }
            }
        };
    }

    @Override
    public void insert(final DeviceDTO device) {
        // Room rejects this blocking call when it is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceDTO.insert(device);
            __db.setTransactionSuccessful();
        } finally {
            // If insert throws, setTransactionSuccessful is skipped and ending the transaction
            // rolls the work back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DeviceDTO device) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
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
            __updateAdapterOfDeviceDTO.handle(device);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DeviceDTO> getAllDevices() {
        // Newest connection first, and devices with a null timestamp come last.
        final String _sql = "SELECT * FROM DeviceDTO ORDER BY lastConnectionTimeStamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the column is missing, so renaming a column needs the same
            // change here and in the constructor queries.
            final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType");
            final int _cursorIndexOfConnectCode = CursorUtil.getColumnIndexOrThrow(_cursor, "connectCode");
            final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
            final int _cursorIndexOfMcuVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "mcuVersion");
            final int _cursorIndexOfConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration");
            final int _cursorIndexOfLastConnectionTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConnectionTimeStamp");
            final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
            final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
            final int _cursorIndexOfHasFirmwareUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFirmwareUpdate");
            // Sized to the row count so the list does not grow while it is filled.
            final List<DeviceDTO> _result = new ArrayList<DeviceDTO>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DeviceDTO _item;
                final String _tmpAddress;
                // The null check keeps a SQL NULL as a Java null instead of reading it as a
                // string.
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
                // Boxed so that a missing timestamp stays null rather than turning into 0.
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
                _item = new DeviceDTO(_tmpAddress,_tmpName,_tmpDeviceType,_tmpConnectCode,_tmpMacAddress,_tmpMcuVersion,_tmpConfiguration,_tmpLastConnectionTimeStamp,_tmpModel,_tmpFirmware,_tmpHasFirmwareUpdate);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if building a DeviceDTO throws. It frees the cursor and returns the
            // statement to its pool, so the statement must not be used afterwards.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DeviceDTO getDevice(final String deviceId) {
        final String _sql = "SELECT * FROM DeviceDTO WHERE address = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null deviceId binds NULL, which matches no row, so the method returns null.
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
            // Only the first matching row is read, and null is returned when nothing matches.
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
                _result = new DeviceDTO(_tmpAddress,_tmpName,_tmpDeviceType,_tmpConnectCode,_tmpMacAddress,_tmpMcuVersion,_tmpConfiguration,_tmpLastConnectionTimeStamp,_tmpModel,_tmpFirmware,_tmpHasFirmwareUpdate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empty because every column maps directly to a String, a Long or a primitive.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
