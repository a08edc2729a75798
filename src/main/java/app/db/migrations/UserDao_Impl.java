/*
 * Stores UserDTO rows through Room and reads them back as DTOs, as UserEntity copies, or joined
 * with their devices. Every read goes through the private query helper, which binds at most one
 * login argument. withDevices looks up the user's relations in the settings DAO, then each device
 * in the device DAO. The two device-joining reads run all of their queries inside one transaction.
 */
package app.db.migrations;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.mb.data.datasources.storage.local.DeviceDTO;
import com.mb.data.datasources.storage.local.MasterbuiltDatabase;
import com.mb.data.datasources.storage.local.UserDeviceRelation;
import com.mb.data.datasources.storage.local.UserWithDevices;
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO;
import com.mb.domain.entities.user.UserEntity;

import java.util.ArrayList;
import java.util.List;

public final class UserDao_Impl implements UserDao {
    private final MasterbuiltDatabase __db;

    private final DeviceWriteAdapter __insertionAdapterOfUserDTO;

    private final EntityUpdateDeleteAdapter __deletionAdapterOfUserDTO;

    private final EntityUpdateDeleteAdapter __updateAdapterOfUserDTO;

    public UserDao_Impl(MasterbuiltDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserDTO = new DeviceWriteAdapter(__db, 2);
        this.__deletionAdapterOfUserDTO = new EntityUpdateDeleteAdapter(__db, 4);
        this.__updateAdapterOfUserDTO = new EntityUpdateDeleteAdapter(__db, 5);
    }

    @Override
    public void insert(final UserDTO user) {
        __db.runInTransaction(() -> __insertionAdapterOfUserDTO.insert(user));
    }

    @Override
    public void update(final UserDTO user) {
        __db.runInTransaction(() -> { __updateAdapterOfUserDTO.handle(user); });
    }

    @Override
    public void delete(final UserDTO user) {
        __db.runInTransaction(() -> { __deletionAdapterOfUserDTO.handle(user); });
    }

    @Override
    public List<UserEntity> getUsers() {
        final List<UserEntity> _result = new ArrayList<UserEntity>();
        // Each DTO is copied field by field into a UserEntity in constructor order. Adding or
        // reordering a field means changing both this call and UserEntity.
        for (UserDTO u : query("SELECT * FROM UserDTO", null)) {
            _result.add(new UserEntity(u.getLogin(), u.getPassword(), u.getFirstName(), u.getLastName(), u.getEmail(), u.getMarketingAccepted(), u.getProfilingAccepted(), u.getNickName(), u.getDisplayName(), u.getProfileImageUrl(), u.getMobilePhone(), u.getPrimaryPhone(), u.getStreetAddress(), u.getCity(), u.getState(), u.getZipCode(), u.getCountryCode(), u.getUserId()));
        }
        return _result;
    }

    @Override
    public UserDTO getUserById(final String login) {
        final List<UserDTO> _users = query("SELECT * FROM UserDTO WHERE login = ?", login);
        // Only the first matching row is returned. No match gives null.
        return _users.isEmpty() ? null : _users.get(0);
    }

    @Override
    public List<UserWithDevices> getAllUsersWithDevices() {
        return __db.runInTransaction(() -> {
            final List<UserWithDevices> _result = new ArrayList<UserWithDevices>();
            // Sorting by login ascending fixes the order of the result. Each user then costs one
            // relation query plus one device query per relation.
            for (UserDTO u : query("SELECT * FROM UserDTO ORDER BY login ASC", null)) {
                _result.add(withDevices(u));
            }
            return _result;
        });
    }

    @Override
    public UserWithDevices getUserWithDevices(final String userId) {
        return __db.runInTransaction(() -> {
            // The userId argument is matched against the login column, through getUserById. Its
            // query runs inside this same transaction.
            final UserDTO _user = getUserById(userId);
            return _user == null ? null : withDevices(_user);
        });
    }

    /**
     * Relations are looked up by the user's login. A relation whose device lookup returns null is
     * skipped, so three relations with one missing device give a list of two.
     */
    private UserWithDevices withDevices(UserDTO user) {
        final List<DeviceDTO> _devices = new ArrayList<DeviceDTO>();
        for (UserDeviceRelation _relation : __db.settingsDao().getDeviceRelationsByUserId(user.getLogin())) {
            final DeviceDTO _device = __db.deviceDao().getDevice(_relation.getDeviceId());
            if (_device != null) {
                _devices.add(_device);
            }
        }
        return new UserWithDevices(user, _devices);
    }

    private List<UserDTO> query(String sql, String login) {
        // The argument count follows login: getUsers passes null and gets zero slots, while
        // getUserById passes a login and gets one slot, bound at index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, login == null ? 0 : 1);
        if (login != null) {
            _statement.bindString(1, login);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<UserDTO> _result = new ArrayList<UserDTO>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // marketingAccepted and profilingAccepted are stored as integers: any nonzero
                // value reads as true, and 0 reads as false.
                _result.add(new UserDTO(text(_cursor, "login"), text(_cursor, "password"), text(_cursor, "firstName"), text(_cursor, "lastName"), text(_cursor, "email"),
                        _cursor.getInt(_cursor.getColumnIndexOrThrow("marketingAccepted")) != 0, _cursor.getInt(_cursor.getColumnIndexOrThrow("profilingAccepted")) != 0,
                        text(_cursor, "nickName"), text(_cursor, "displayName"), text(_cursor, "profileImageUrl"), text(_cursor, "mobilePhone"), text(_cursor, "primaryPhone"),
                        text(_cursor, "streetAddress"), text(_cursor, "city"), text(_cursor, "state"), text(_cursor, "zipCode"), text(_cursor, "countryCode"), text(_cursor, "userId")));
            }
            return _result;
        } finally {
            // Runs even if a row fails to convert. The cursor is closed, then the query is
            // released.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent. A NULL cell
     * becomes null. This is package-private and shared with FamilyDao_Impl.
     */
    static String text(Cursor cursor, String column) {
        final int _index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(_index) ? null : cursor.getString(_index);
    }
}
