/*
 * Binds entity values into the DELETE and UPDATE statements that Room's
 * EntityDeletionOrUpdateAdapter runs for the device, family, user and user-device relation tables.
 * One integer selects both the SQL returned by createQuery and the bind branch that fills it.
 * Delete branches bind only the key, while update branches bind every column and then the key
 * again for the WHERE clause. Each update branch repeats the field layout of the matching insert
 * branch in DeviceWriteAdapter, so the two classes stay consistent only if they are changed
 * together.
 */
package app.db.migrations;

import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.mb.data.datasources.storage.local.DeviceDTO;
import com.mb.data.datasources.storage.local.UserDeviceRelation;
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyTestingDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.ImageUrl;
import com.mb.data.utils.Converters;

public final class EntityUpdateDeleteAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
	// Even values delete by key, odd values update; the default case deletes a user-device relation
	public final int adapterType;

	/**
	 * Any adapterType outside 0 to 5 selects the relation delete, and bind then casts the object
	 * to UserDeviceRelation.
	 */
	public EntityUpdateDeleteAdapter(RoomDatabase roomDatabase, int i) {
		super(roomDatabase);
		this.adapterType = i;
	}

	/**
	 * Every branch binds all placeholders of its query and returns, so no case falls into the
	 * next. The object must match the entity for adapterType, or the branch's first cast throws
	 * ClassCastException.
	 */
	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		int i = this.adapterType;
		// i3 starts at 1 and is lowered to i2 (0) in the user update when profiling is not
		// accepted; no other branch uses these two values.
		int i2 = 0;
		int i3 = 1;
		switch (i) {
			case 0:
				// Delete by address: a device with a null address binds NULL, and address = NULL
				// is never true in SQL, so no row is removed.
				DeviceDTO deviceDTO = (DeviceDTO) obj;
				if (deviceDTO.getAddress() == null) {
					supportSQLiteStatement.bindNull(1);
					return;
				} else {
					supportSQLiteStatement.bindString(1, deviceDTO.getAddress());
					return;
				}
			case 1:
				// Device update: slots 1 to 12 follow the SET list and slot 13 repeats the address
				// for the WHERE clause. Because the WHERE value is read from the same object as
				// the SET value, the update only matches a row that already holds that address and
				// cannot move a row to a new address.
				DeviceDTO deviceDTO2 = (DeviceDTO) obj;
				if (deviceDTO2.getAddress() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, deviceDTO2.getAddress());
				}
				if (deviceDTO2.getName() == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, deviceDTO2.getName());
				}
				if (deviceDTO2.getPosition() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindLong(3, deviceDTO2.getPosition().intValue());
				}
				supportSQLiteStatement.bindLong(4, (long) deviceDTO2.getDeviceType());
				if (deviceDTO2.getConnectCode() == null) {
					supportSQLiteStatement.bindNull(5);
				} else {
					supportSQLiteStatement.bindString(5, deviceDTO2.getConnectCode());
				}
				if (deviceDTO2.getMacAddress() == null) {
					supportSQLiteStatement.bindNull(6);
				} else {
					supportSQLiteStatement.bindString(6, deviceDTO2.getMacAddress());
				}
				supportSQLiteStatement.bindLong(7, (long) deviceDTO2.getMcuVersion());
				supportSQLiteStatement.bindLong(8, (long) deviceDTO2.getConfiguration());
				if (deviceDTO2.getLastConnectionTimeStamp() == null) {
					supportSQLiteStatement.bindNull(9);
				} else {
					supportSQLiteStatement.bindLong(9, deviceDTO2.getLastConnectionTimeStamp().longValue());
				}
				if (deviceDTO2.getModel() == null) {
					supportSQLiteStatement.bindNull(10);
				} else {
					supportSQLiteStatement.bindString(10, deviceDTO2.getModel());
				}
				if (deviceDTO2.getFirmware() == null) {
					supportSQLiteStatement.bindNull(11);
				} else {
					supportSQLiteStatement.bindString(11, deviceDTO2.getFirmware());
				}
				supportSQLiteStatement.bindLong(12, (long) deviceDTO2.getHasFirmwareUpdate());
				// Slot 13 is the WHERE key; when the address is null, nothing matches and the
				// update changes no row.
				if (deviceDTO2.getAddress() == null) {
					supportSQLiteStatement.bindNull(13);
					return;
				} else {
					supportSQLiteStatement.bindString(13, deviceDTO2.getAddress());
					return;
				}
			case 2:
				// Family delete binds only the id, and a null id removes nothing.
				FamilyDTO familyDTO = (FamilyDTO) obj;
				if (familyDTO.getId() == null) {
					supportSQLiteStatement.bindNull(1);
					return;
				} else {
					supportSQLiteStatement.bindString(1, familyDTO.getId());
					return;
				}
			case 3:
				// Family update: seven SET values in insert order, then the id again at slot 8 for
				// WHERE. For example, a family with id "f1" binds "f1" at slot 1 and at slot 8, so
				// only the row whose id is f1 changes.
				FamilyDTO familyDTO2 = (FamilyDTO) obj;
				if (familyDTO2.getId() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, familyDTO2.getId());
				}
				if (familyDTO2.getName() == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, familyDTO2.getName());
				}
				if (familyDTO2.getOrder() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindLong(3, (long) familyDTO2.getOrder().intValue());
				}
				// The product list, and the whitelist below, are serialized to strings by
				// Converters; a null result is stored as NULL.
				String fromProductList = Converters.INSTANCE.fromProductList(familyDTO2.getProductsCollection());
				if (fromProductList == null) {
					supportSQLiteStatement.bindNull(4);
				} else {
					supportSQLiteStatement.bindString(4, fromProductList);
				}
				// A null image and a null URL both become NULL in familyImage.
				ImageUrl image = familyDTO2.getImage();
				if (image != null) {
					if (image.getUrl() == null) {
						supportSQLiteStatement.bindNull(5);
					} else {
						supportSQLiteStatement.bindString(5, image.getUrl());
					}
				} else {
					supportSQLiteStatement.bindNull(5);
				}
				FamilyTestingDTO familyTesting = familyDTO2.getFamilyTesting();
				// With no testing object, this update clears both status and whitelist to NULL.
				if (familyTesting != null) {
					if (familyTesting.getStatus() == null) {
						supportSQLiteStatement.bindNull(6);
					} else {
						supportSQLiteStatement.bindString(6, familyTesting.getStatus());
					}
					String fromStringArrayList = Converters.fromStringArrayList(familyTesting.getWhitelist());
					if (fromStringArrayList == null) {
						supportSQLiteStatement.bindNull(7);
					} else {
						supportSQLiteStatement.bindString(7, fromStringArrayList);
					}
				} else {
					supportSQLiteStatement.bindNull(6);
					supportSQLiteStatement.bindNull(7);
				}
				if (familyDTO2.getId() == null) {
					supportSQLiteStatement.bindNull(8);
					return;
				} else {
					supportSQLiteStatement.bindString(8, familyDTO2.getId());
					return;
				}
			case 4:
				// User delete matches on login only; every other field of the object is ignored.
				UserDTO userDTO = (UserDTO) obj;
				if (userDTO.getLogin() == null) {
					supportSQLiteStatement.bindNull(1);
					return;
				} else {
					supportSQLiteStatement.bindString(1, userDTO.getLogin());
					return;
				}
			case 5:
				// User update: 18 SET values, then the login again at slot 19 for WHERE login = ?.
				UserDTO userDTO2 = (UserDTO) obj;
				if (userDTO2.getLogin() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, userDTO2.getLogin());
				}
				if (userDTO2.getPassword() == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, userDTO2.getPassword());
				}
				if (userDTO2.getFirstName() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindString(3, userDTO2.getFirstName());
				}
				if (userDTO2.getLastName() == null) {
					supportSQLiteStatement.bindNull(4);
				} else {
					supportSQLiteStatement.bindString(4, userDTO2.getLastName());
				}
				if (userDTO2.getEmail() == null) {
					supportSQLiteStatement.bindNull(5);
				} else {
					supportSQLiteStatement.bindString(5, userDTO2.getEmail());
				}
				// Booleans are stored as 1 or 0: a user who accepted marketing and declined
				// profiling binds 1 at slot 6 and 0 at slot 7.
				supportSQLiteStatement.bindLong(6, (long) (userDTO2.getMarketingAccepted() ? 1 : 0));
				if (!userDTO2.getProfilingAccepted()) {
					i3 = i2;
				}
				supportSQLiteStatement.bindLong(7, (long) i3);
				if (userDTO2.getNickName() == null) {
					supportSQLiteStatement.bindNull(8);
				} else {
					supportSQLiteStatement.bindString(8, userDTO2.getNickName());
				}
				if (userDTO2.getDisplayName() == null) {
					supportSQLiteStatement.bindNull(9);
				} else {
					supportSQLiteStatement.bindString(9, userDTO2.getDisplayName());
				}
				if (userDTO2.getProfileImageUrl() == null) {
					supportSQLiteStatement.bindNull(10);
				} else {
					supportSQLiteStatement.bindString(10, userDTO2.getProfileImageUrl());
				}
				if (userDTO2.getMobilePhone() == null) {
					supportSQLiteStatement.bindNull(11);
				} else {
					supportSQLiteStatement.bindString(11, userDTO2.getMobilePhone());
				}
				if (userDTO2.getPrimaryPhone() == null) {
					supportSQLiteStatement.bindNull(12);
				} else {
					supportSQLiteStatement.bindString(12, userDTO2.getPrimaryPhone());
				}
				if (userDTO2.getStreetAddress() == null) {
					supportSQLiteStatement.bindNull(13);
				} else {
					supportSQLiteStatement.bindString(13, userDTO2.getStreetAddress());
				}
				if (userDTO2.getCity() == null) {
					supportSQLiteStatement.bindNull(14);
				} else {
					supportSQLiteStatement.bindString(14, userDTO2.getCity());
				}
				if (userDTO2.getState() == null) {
					supportSQLiteStatement.bindNull(15);
				} else {
					supportSQLiteStatement.bindString(15, userDTO2.getState());
				}
				if (userDTO2.getZipCode() == null) {
					supportSQLiteStatement.bindNull(16);
				} else {
					supportSQLiteStatement.bindString(16, userDTO2.getZipCode());
				}
				if (userDTO2.getCountryCode() == null) {
					supportSQLiteStatement.bindNull(17);
				} else {
					supportSQLiteStatement.bindString(17, userDTO2.getCountryCode());
				}
				if (userDTO2.getUserId() == null) {
					supportSQLiteStatement.bindNull(18);
				} else {
					supportSQLiteStatement.bindString(18, userDTO2.getUserId());
				}
				// Slot 19 reuses the login, so changing the login in the object makes the update
				// look for a row with the new login, not the old one.
				if (userDTO2.getLogin() == null) {
					supportSQLiteStatement.bindNull(19);
					return;
				} else {
					supportSQLiteStatement.bindString(19, userDTO2.getLogin());
					return;
				}
			default:
				// Both ids must match for the row to go. In SQL, NULL = NULL is not true, so a
				// UserDeviceRelation with a null id deletes nothing.
				UserDeviceRelation graphState = (UserDeviceRelation) obj;
				String str = graphState.getUserId();
				if (str == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, str);
				}
				String str2 = graphState.getDeviceId();
				if (str2 == null) {
					supportSQLiteStatement.bindNull(2);
					return;
				} else {
					supportSQLiteStatement.bindString(2, str2);
					return;
				}
		}
	}

	/**
	 * Each adapterType maps to one fixed SQL string, which Room compiles once for the shared
	 * statement. Types 0, 2 and 4 delete by key; types 1, 3 and 5 update with 13, 8 and 19
	 * placeholders; any other value deletes a relation by both ids.
	 */
	@Override
	public final String createQuery() {
		switch (this.adapterType) {
			case 0:
				return "DELETE FROM `DeviceDTO` WHERE `address` = ?";
			case 1:
				// With UPDATE OR ABORT, if the new values break a constraint, SQLite undoes this
				// statement's change and reports an error, which reaches the caller as an
				// exception.
				return "UPDATE OR ABORT `DeviceDTO` SET `address` = ?,`name` = ?,`position` = ?,`deviceType` = ?,`connectCode` = ?,`macAddress` = ?,`mcuVersion` = ?,`configuration` = ?,`lastConnectionTimeStamp` = ?,`model` = ?,`firmware` = ?,`hasFirmwareUpdate` = ? WHERE `address` = ?";
			case 2:
				return "DELETE FROM `FamilyDTO` WHERE `id` = ?";
			case 3:
				return "UPDATE OR ABORT `FamilyDTO` SET `id` = ?,`familyName` = ?,`familyOrder` = ?,`productsCollection` = ?,`familyImage` = ?,`familyTestingStatus` = ?,`familyTestingWhitelist` = ? WHERE `id` = ?";
			case 4:
				return "DELETE FROM `UserDTO` WHERE `login` = ?";
			case 5:
				return "UPDATE OR ABORT `UserDTO` SET `login` = ?,`password` = ?,`firstName` = ?,`lastName` = ?,`email` = ?,`marketingAccepted` = ?,`profilingAccepted` = ?,`nickName` = ?,`displayName` = ?,`profileImageUrl` = ?,`mobilePhone` = ?,`primaryPhone` = ?,`streetAddress` = ?,`city` = ?,`state` = ?,`zipCode` = ?,`countryCode` = ?,`userId` = ? WHERE `login` = ?";
			default:
				return "DELETE FROM `UserDeviceRelation` WHERE `userId` = ? AND `deviceId` = ?";
		}
	}
}
