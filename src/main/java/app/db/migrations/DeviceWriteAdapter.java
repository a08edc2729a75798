/*
 * Binds entity fields into SQL insert statements for four tables, chosen by one integer set at
 * construction. createQuery returns the INSERT text for that table, and bind fills its numbered
 * placeholders from one object. Room's EntityInsertionAdapter pairs the two, compiling the
 * statement once and calling bind for each entity inserted. The column order in each query string
 * and the placeholder indexes in the matching bind branch must stay in step, since a shifted index
 * writes a value into the wrong column. Device and relation rows are inserted with OR IGNORE,
 * family and user rows with OR REPLACE.
 */
package app.db.migrations;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.mb.data.datasources.storage.local.DeviceDTO;
import com.mb.data.datasources.storage.local.UserDeviceRelation;
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.FamilyTestingDTO;
import com.mb.data.datasources.storage.remote.cas.models.products.ImageUrl;
import com.mb.data.utils.Converters;

public final class DeviceWriteAdapter extends EntityInsertionAdapter {
	// Selects the entity this insert adapter writes: 0 device, 1 family, 2 user, else user-device relation
	public final int adapterType;

	/**
	 * adapterType is fixed for the adapter's life. Any value other than 0, 1 or 2 selects the
	 * relation insert, so bind will then cast every object to UserDeviceRelation.
	 */
	public DeviceWriteAdapter(RoomDatabase database, int i) {
		super(database);
		this.adapterType = i;
	}

	/**
	 * Placeholders are filled from 1 upward in the column order of the query for the same
	 * adapterType. Every branch binds every placeholder, using bindNull when a value is absent,
	 * and returns without falling into the next case. Passing an object that does not match
	 * adapterType throws ClassCastException at the branch's first cast.
	 */
	@Override
	public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
		int i = this.adapterType;
		// i3 starts at 1 and is set to i2 (0) when profiling is not accepted, so the user branch
		// can bind the flag as 1 or 0; as locals, both reset on every call.
		int i2 = 0;
		int i3 = 1;
		switch (i) {
			case 0:
				// Nullable wrapper fields such as position and the timestamp bind NULL when
				// absent, while deviceType, mcuVersion, configuration and hasFirmwareUpdate are
				// always bound as longs and so are never NULL.
				DeviceDTO deviceDTO = (DeviceDTO) obj;
				if (deviceDTO.getAddress() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, deviceDTO.getAddress());
				}
				if (deviceDTO.getName() == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, deviceDTO.getName());
				}
				if (deviceDTO.getPosition() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					// Position is unboxed to int and widened to long, so a position of 3 is stored
					// as the integer 3.
					supportSQLiteStatement.bindLong(3, deviceDTO.getPosition().intValue());
				}
				supportSQLiteStatement.bindLong(4, (long) deviceDTO.getDeviceType());
				if (deviceDTO.getConnectCode() == null) {
					supportSQLiteStatement.bindNull(5);
				} else {
					supportSQLiteStatement.bindString(5, deviceDTO.getConnectCode());
				}
				if (deviceDTO.getMacAddress() == null) {
					supportSQLiteStatement.bindNull(6);
				} else {
					supportSQLiteStatement.bindString(6, deviceDTO.getMacAddress());
				}
				supportSQLiteStatement.bindLong(7, (long) deviceDTO.getMcuVersion());
				supportSQLiteStatement.bindLong(8, (long) deviceDTO.getConfiguration());
				if (deviceDTO.getLastConnectionTimeStamp() == null) {
					supportSQLiteStatement.bindNull(9);
				} else {
					supportSQLiteStatement.bindLong(9, deviceDTO.getLastConnectionTimeStamp().longValue());
				}
				if (deviceDTO.getModel() == null) {
					supportSQLiteStatement.bindNull(10);
				} else {
					supportSQLiteStatement.bindString(10, deviceDTO.getModel());
				}
				if (deviceDTO.getFirmware() == null) {
					supportSQLiteStatement.bindNull(11);
				} else {
					supportSQLiteStatement.bindString(11, deviceDTO.getFirmware());
				}
				supportSQLiteStatement.bindLong(12, (long) deviceDTO.getHasFirmwareUpdate());
				return;
			case 1:
				FamilyDTO familyDTO = (FamilyDTO) obj;
				if (familyDTO.getId() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, familyDTO.getId());
				}
				if (familyDTO.getName() == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, familyDTO.getName());
				}
				if (familyDTO.getOrder() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindLong(3, (long) familyDTO.getOrder().intValue());
				}
				// The product collection is stored as one string produced by Converters; when the
				// converter returns null, the column is NULL.
				String fromProductList = Converters.INSTANCE.fromProductList(familyDTO.getProductsCollection());
				if (fromProductList == null) {
					supportSQLiteStatement.bindNull(4);
				} else {
					supportSQLiteStatement.bindString(4, fromProductList);
				}
				// A missing image object and an image with a null URL both store NULL in
				// familyImage, so a later read cannot tell the two cases apart.
				ImageUrl image = familyDTO.getImage();
				if (image != null) {
					if (image.getUrl() == null) {
						supportSQLiteStatement.bindNull(5);
					} else {
						supportSQLiteStatement.bindString(5, image.getUrl());
					}
				} else {
					supportSQLiteStatement.bindNull(5);
				}
				// Status and whitelist come from the nested testing object; when that object is
				// null, columns 6 and 7 are both NULL.
				FamilyTestingDTO familyTesting = familyDTO.getFamilyTesting();
				if (familyTesting != null) {
					if (familyTesting.getStatus() == null) {
						supportSQLiteStatement.bindNull(6);
					} else {
						supportSQLiteStatement.bindString(6, familyTesting.getStatus());
					}
					String fromStringArrayList = Converters.fromStringArrayList(familyTesting.getWhitelist());
					if (fromStringArrayList == null) {
						supportSQLiteStatement.bindNull(7);
						return;
					} else {
						supportSQLiteStatement.bindString(7, fromStringArrayList);
						return;
					}
				} else {
					supportSQLiteStatement.bindNull(6);
					supportSQLiteStatement.bindNull(7);
					return;
				}
			// Because the user query uses OR REPLACE, a conflicting row is deleted and the whole
			// new row is written, so any field left null in the object becomes NULL in the table.
			case 2:
				UserDTO userDTO = (UserDTO) obj;
				if (userDTO.getLogin() == null) {
					supportSQLiteStatement.bindNull(1);
				} else {
					supportSQLiteStatement.bindString(1, userDTO.getLogin());
				}
				if (userDTO.getPassword() == null) {
					supportSQLiteStatement.bindNull(2);
				} else {
					supportSQLiteStatement.bindString(2, userDTO.getPassword());
				}
				if (userDTO.getFirstName() == null) {
					supportSQLiteStatement.bindNull(3);
				} else {
					supportSQLiteStatement.bindString(3, userDTO.getFirstName());
				}
				if (userDTO.getLastName() == null) {
					supportSQLiteStatement.bindNull(4);
				} else {
					supportSQLiteStatement.bindString(4, userDTO.getLastName());
				}
				if (userDTO.getEmail() == null) {
					supportSQLiteStatement.bindNull(5);
				} else {
					supportSQLiteStatement.bindString(5, userDTO.getEmail());
				}
				// Booleans are stored as 1 or 0: marketingAccepted true binds 1, and
				// profilingAccepted reaches the same result through i3.
				supportSQLiteStatement.bindLong(6, (long) (userDTO.getMarketingAccepted() ? 1 : 0));
				if (!userDTO.getProfilingAccepted()) {
					i3 = i2;
				}
				supportSQLiteStatement.bindLong(7, (long) i3);
				if (userDTO.getNickName() == null) {
					supportSQLiteStatement.bindNull(8);
				} else {
					supportSQLiteStatement.bindString(8, userDTO.getNickName());
				}
				if (userDTO.getDisplayName() == null) {
					supportSQLiteStatement.bindNull(9);
				} else {
					supportSQLiteStatement.bindString(9, userDTO.getDisplayName());
				}
				if (userDTO.getProfileImageUrl() == null) {
					supportSQLiteStatement.bindNull(10);
				} else {
					supportSQLiteStatement.bindString(10, userDTO.getProfileImageUrl());
				}
				if (userDTO.getMobilePhone() == null) {
					supportSQLiteStatement.bindNull(11);
				} else {
					supportSQLiteStatement.bindString(11, userDTO.getMobilePhone());
				}
				if (userDTO.getPrimaryPhone() == null) {
					supportSQLiteStatement.bindNull(12);
				} else {
					supportSQLiteStatement.bindString(12, userDTO.getPrimaryPhone());
				}
				if (userDTO.getStreetAddress() == null) {
					supportSQLiteStatement.bindNull(13);
				} else {
					supportSQLiteStatement.bindString(13, userDTO.getStreetAddress());
				}
				if (userDTO.getCity() == null) {
					supportSQLiteStatement.bindNull(14);
				} else {
					supportSQLiteStatement.bindString(14, userDTO.getCity());
				}
				if (userDTO.getState() == null) {
					supportSQLiteStatement.bindNull(15);
				} else {
					supportSQLiteStatement.bindString(15, userDTO.getState());
				}
				if (userDTO.getZipCode() == null) {
					supportSQLiteStatement.bindNull(16);
				} else {
					supportSQLiteStatement.bindString(16, userDTO.getZipCode());
				}
				if (userDTO.getCountryCode() == null) {
					supportSQLiteStatement.bindNull(17);
				} else {
					supportSQLiteStatement.bindString(17, userDTO.getCountryCode());
				}
				if (userDTO.getUserId() == null) {
					supportSQLiteStatement.bindNull(18);
					return;
				} else {
					supportSQLiteStatement.bindString(18, userDTO.getUserId());
					return;
				}
			default:
				// Only the two ids are bound; if the insert would break a uniqueness constraint on
				// the table, OR IGNORE skips it silently and keeps the existing row.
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
	 * Room calls this to compile the shared statement, and the text for one adapter never changes
	 * because adapterType is final. The placeholder counts are 12, 7, 18 and 2 for types 0, 1, 2
	 * and the default.
	 */
	@Override
	public final String createQuery() {
		switch (this.adapterType) {
			case 0:
				// With OR IGNORE, a device that conflicts with a stored row leaves that row
				// untouched, so new values such as a changed firmware string are dropped rather
				// than written.
				return "INSERT OR IGNORE INTO `DeviceDTO` (`address`,`name`,`position`,`deviceType`,`connectCode`,`macAddress`,`mcuVersion`,`configuration`,`lastConnectionTimeStamp`,`model`,`firmware`,`hasFirmwareUpdate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
			case 1:
				// With OR REPLACE, a conflicting family row is deleted and the new one inserted,
				// so every column takes the bound value, NULLs included.
				return "INSERT OR REPLACE INTO `FamilyDTO` (`id`,`familyName`,`familyOrder`,`productsCollection`,`familyImage`,`familyTestingStatus`,`familyTestingWhitelist`) VALUES (?,?,?,?,?,?,?)";
			case 2:
				return "INSERT OR REPLACE INTO `UserDTO` (`login`,`password`,`firstName`,`lastName`,`email`,`marketingAccepted`,`profilingAccepted`,`nickName`,`displayName`,`profileImageUrl`,`mobilePhone`,`primaryPhone`,`streetAddress`,`city`,`state`,`zipCode`,`countryCode`,`userId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			default:
				return "INSERT OR IGNORE INTO `UserDeviceRelation` (`userId`,`deviceId`) VALUES (?,?)";
		}
	}
}
