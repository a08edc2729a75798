/*
 * Holds the Room schema changes for one database as numbered steps, where each instance is built
 * with a version pair and a step number and runs only the SQL for that step when Room calls
 * migrate. Most steps rebuild a table: they create a `_new_` copy with the target columns, copy
 * the rows across, drop the old table and rename the copy into its place. The rest either add a
 * nullable or defaulted column in place, or create a table. The step is chosen apart from the
 * version pair, so the caller must match each pair with the step that fits it.
 */
package app.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SchemaMigration extends Migration {

    // Selects which schema change this migration applies
    public final int step;

    /**
     * from and to go to Room's Migration as the start and end versions this object covers; step
     * alone decides which SQL runs.
     */
    public SchemaMigration(int from, int to, int step) {
        super(from, to);
        this.step = step;
    }

    @Override
    public final void migrate(SupportSQLiteDatabase data) {
        // Each case ends in break, so exactly one step runs for each call.
        switch(step) {
            case 0:
                // IF NOT EXISTS leaves an existing FamilyDTO and its rows untouched; the drop
                // below then deletes ProductDTO and every row in it.
                data.execSQL("CREATE TABLE IF NOT EXISTS `FamilyDTO` (\n" +
                        "   `id` TEXT NOT NULL,\n" +
                        "   `familyName` TEXT,\n" +
                        "   `familyOrder` INTEGER,\n" +
                        "   `productsCollection` TEXT,\n" +
                        "   `familyImage` TEXT,\n" +
                        "   `familyTestingStatus` TEXT,\n" +
                        "   `familyTestingWhitelist` TEXT,\n" +
                        "   PRIMARY KEY(`id`)\n" +
                        ")");
                data.execSQL("DROP TABLE IF EXISTS `ProductDTO`");
                break;
            case 1:
                // A nullable column needs no default, so every existing row reads NULL for userId.
                data.execSQL("ALTER TABLE `UserDTO` ADD COLUMN `userId` TEXT");
                break;
            case 2:
                // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given,
                // and every existing row then reads 0.
                data.execSQL("ALTER TABLE `UserDTO` ADD COLUMN `profilingAccepted` INTEGER NOT NULL DEFAULT 0");
                break;
            case 3:
                // A rebuild rather than ADD COLUMN is used here, and the copy writes the literal 0
                // into the NOT NULL hasFirmwareUpdate column for each row.
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_DeviceDTO` (`address` TEXT NOT NULL, `name` TEXT, `deviceType` INTEGER NOT NULL, `connectCode` TEXT, `macAddress` TEXT, `mcuVersion` INTEGER NOT NULL, `configuration` INTEGER NOT NULL, `lastConnectionTimeStamp` INTEGER, `model` TEXT, `firmware` TEXT, `hasFirmwareUpdate` INTEGER NOT NULL, PRIMARY KEY(`address`))");
                // Columns are matched by position between the two lists, not by name, so the
                // trailing 0 fills hasFirmwareUpdate; reordering either list would shift values
                // into the wrong columns.
                data.execSQL("INSERT INTO `_new_DeviceDTO` (`deviceType`,`macAddress`,`address`,`configuration`,`name`,`mcuVersion`,`model`,`lastConnectionTimeStamp`,`connectCode`,`firmware`,`hasFirmwareUpdate`) SELECT `deviceType`,`macAddress`,`address`,`configuration`,`name`,`mcuVersion`,`model`,`lastConnectionTimeStamp`,`connectCode`,`firmware`, 0 FROM `DeviceDTO`");
                data.execSQL("DROP TABLE `DeviceDTO`");
                // The drop must come before the rename, since the rename fails while a table named
                // DeviceDTO still exists.
                data.execSQL("ALTER TABLE `_new_DeviceDTO` RENAME TO `DeviceDTO`");
                break;
            case 4:
                // This only creates ProductDTO; if the table is already there, its columns and
                // rows are kept as they are.
                data.execSQL("CREATE TABLE IF NOT EXISTS `ProductDTO` (`model` TEXT NOT NULL, `productName` TEXT, `image` TEXT, `provisionImage` TEXT, `instructions` TEXT, `status` TEXT, `whitelist` TEXT, `firmwareVersion` TEXT, `releaseNotes` TEXT, `bleAdvertisingName` TEXT, `bluetoothMtu` INTEGER, `bluetoothDataChunks` INTEGER DEFAULT(0), `setTempFirst` TEXT, `visibility` INTEGER DEFAULT(0), `fanSpeed` INTEGER DEFAULT(0), `localStorage` INTEGER DEFAULT(0), `maxSessions` INTEGER, PRIMARY KEY(`model`))");
                break;
            case 5:
                // openDoorMessage is placed after setTempFirst, and the copy below fills it with
                // NULL for every row.
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_ProductDTO` (`model` TEXT NOT NULL, `productName` TEXT, `image` TEXT, `provisionImage` TEXT, `instructions` TEXT, `status` TEXT, `whitelist` TEXT, `firmwareVersion` TEXT, `releaseNotes` TEXT, `bleAdvertisingName` TEXT, `bluetoothMtu` INTEGER, `bluetoothDataChunks` INTEGER DEFAULT(0), `setTempFirst` TEXT, `openDoorMessage` TEXT, `visibility` INTEGER DEFAULT(0), `fanSpeed` INTEGER DEFAULT(0), `localStorage` INTEGER DEFAULT(0), `maxSessions` INTEGER, PRIMARY KEY(`model`))");
                data.execSQL("INSERT INTO `_new_ProductDTO` (`model`,`productName`,`image`,`provisionImage`,`instructions`,`status`,`whitelist`,`firmwareVersion`,`releaseNotes`,`bleAdvertisingName`,`bluetoothMtu`,`bluetoothDataChunks`,`setTempFirst`,`openDoorMessage`,`visibility`,`fanSpeed`,`localStorage`,`maxSessions`) SELECT `model`,`productName`,`image`,`provisionImage`,`instructions`,`status`,`whitelist`,`firmwareVersion`,`releaseNotes`,`bleAdvertisingName`,`bluetoothMtu`,`bluetoothDataChunks`,`setTempFirst`,NULL,`visibility`,`fanSpeed`,`localStorage`,`maxSessions` FROM `ProductDTO`");
                data.execSQL("DROP TABLE `ProductDTO`");
                data.execSQL("ALTER TABLE `_new_ProductDTO` RENAME TO `ProductDTO`");
                break;
            case 6:
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_ProductDTO` (`model` TEXT NOT NULL, `productName` TEXT, `image` TEXT, `provisionImage` TEXT, `instructions` TEXT, `status` TEXT, `whitelist` TEXT, `firmwareVersion` TEXT, `releaseNotes` TEXT, `bleAdvertisingName` TEXT, `bluetoothMtu` INTEGER, `bluetoothDataChunks` INTEGER DEFAULT(0), `setTempFirst` TEXT, `openDoorMessage` TEXT, `visibility` INTEGER DEFAULT(0), `fanSpeed` INTEGER DEFAULT(0), `localStorage` INTEGER DEFAULT(0), `maxSessions` INTEGER, `showHistory` INTEGER DEFAULT(0), PRIMARY KEY(`model`))");
                // showHistory is left out of both lists, so each copied row takes its DEFAULT(0);
                // a product copied here reads showHistory 0.
                data.execSQL("INSERT INTO `_new_ProductDTO` (`model`,`productName`,`image`,`provisionImage`,`instructions`,`status`,`whitelist`,`firmwareVersion`,`releaseNotes`,`bleAdvertisingName`,`bluetoothMtu`,`bluetoothDataChunks`,`setTempFirst`,`openDoorMessage`,`visibility`,`fanSpeed`,`localStorage`,`maxSessions`) SELECT `model`,`productName`,`image`,`provisionImage`,`instructions`,`status`,`whitelist`,`firmwareVersion`,`releaseNotes`,`bleAdvertisingName`,`bluetoothMtu`,`bluetoothDataChunks`,`setTempFirst`,`openDoorMessage`,`visibility`,`fanSpeed`,`localStorage`,`maxSessions` FROM `ProductDTO`");
                data.execSQL("DROP TABLE `ProductDTO`");
                data.execSQL("ALTER TABLE `_new_ProductDTO` RENAME TO `ProductDTO`");
                break;
            case 7:
                // firstName, lastName and email are NOT NULL, so the copy fails if any old row
                // holds NULL in one of them.
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_UserDTO` (`login` TEXT NOT NULL, `password` TEXT, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `email` TEXT NOT NULL, `marketingAccepted` INTEGER NOT NULL DEFAULT(0), `nickName` TEXT, `displayName` TEXT, `profileImageUrl` TEXT, `mobilePhone` TEXT, `primaryPhone` TEXT, `streetAddress` TEXT, `city` TEXT, `state` TEXT, `zipCode` TEXT, `countryCode` TEXT, PRIMARY KEY(`login`))");
                // marketingAccepted is set to 0 for every copied user whatever was stored before;
                // nickname in the lists matches the nickName column because SQLite column names
                // are case-insensitive.
                data.execSQL("INSERT INTO `_new_UserDTO` (`login`,`password`,`firstName`,`lastName`,`email`,`marketingAccepted`,`nickname`,`displayName`,`profileImageUrl`,`mobilePhone`,`primaryPhone`,`streetAddress`,`city`,`state`,`zipCode`,`countryCode`)SELECT `login`,`password`,`firstName`,`lastName`,`email`,0,`nickname`,`displayName`,`profileImageUrl`,`mobilePhone`,`primaryPhone`,`streetAddress`,`city`,`state`,`zipCode`,`countryCode` FROM `UserDTO`");
                data.execSQL("DROP TABLE `UserDTO`");
                data.execSQL("ALTER TABLE `_new_UserDTO` RENAME TO `UserDTO`");
                break;
            case 8:
                // The new position column sits after name and is nullable.
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_DeviceDTO` (`address` TEXT NOT NULL, `name` TEXT, `position` INTEGER, `deviceType` INTEGER NOT NULL, `connectCode` TEXT, `macAddress` TEXT, `mcuVersion` INTEGER NOT NULL, `configuration` INTEGER NOT NULL, `lastConnectionTimeStamp` INTEGER, `model` TEXT, `firmware` TEXT, `hasFirmwareUpdate` INTEGER NOT NULL, PRIMARY KEY(`address`))");
                // Every existing device gets position 0 rather than NULL, and its
                // hasFirmwareUpdate value is carried over from the old table.
                data.execSQL("INSERT INTO `_new_DeviceDTO` (`deviceType`,`macAddress`,`address`,`configuration`,`name`,`position`,`mcuVersion`,`model`,`lastConnectionTimeStamp`,`connectCode`,`firmware`,`hasFirmwareUpdate`) SELECT `deviceType`,`macAddress`,`address`,`configuration`,`name`,0,`mcuVersion`,`model`,`lastConnectionTimeStamp`,`connectCode`,`firmware`,`hasFirmwareUpdate` FROM `DeviceDTO`");
                data.execSQL("DROP TABLE `DeviceDTO`");
                data.execSQL("ALTER TABLE `_new_DeviceDTO` RENAME TO `DeviceDTO`");
                break;
            case 9:
                // Unlike the step 6 table, the bluetoothDataChunks, visibility, fanSpeed,
                // localStorage and showHistory columns carry no DEFAULT(0) here, so later inserts
                // that leave them out store NULL.
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_ProductDTO` (`model` TEXT NOT NULL, `productName` TEXT, `image` TEXT, `bleAdvertisingName` TEXT, `bluetoothMtu` INTEGER, `bluetoothDataChunks` INTEGER, `provisionImage` TEXT, `instructions` TEXT, `status` TEXT, `whitelist` TEXT, `firmwareVersion` TEXT, `releaseNotes` TEXT, `setTempFirst` TEXT, `openDoorMessage` TEXT, `visibility` INTEGER, `fanSpeed` INTEGER, `localStorage` INTEGER, `maxSessions` INTEGER, `showHistory` INTEGER, `errors` TEXT, PRIMARY KEY(`model`))");
                // The old table must already have showHistory, or the SELECT fails; errors starts
                // as NULL for every product.
                data.execSQL("INSERT INTO `_new_ProductDTO` (`model`,`productName`,`image`,`provisionImage`,`instructions`,`status`,`whitelist`,`firmwareVersion`,`releaseNotes`,`bleAdvertisingName`,`bluetoothMtu`,`bluetoothDataChunks`,`setTempFirst`,`openDoorMessage`,`visibility`,`fanSpeed`,`localStorage`,`maxSessions`,`showHistory`,`errors`) SELECT `model`,`productName`,`image`,`provisionImage`,`instructions`,`status`,`whitelist`,`firmwareVersion`,`releaseNotes`,`bleAdvertisingName`,`bluetoothMtu`,`bluetoothDataChunks`,`setTempFirst`,`openDoorMessage`,`visibility`,`fanSpeed`,`localStorage`,`maxSessions`,`showHistory`, NULL FROM `ProductDTO`");
                data.execSQL("DROP TABLE `ProductDTO`");
                data.execSQL("ALTER TABLE `_new_ProductDTO` RENAME TO `ProductDTO`");
                break;
            default:
                // `order` is an SQL keyword and works as a column name only because it is quoted
                // in backticks. The family columns are copied into this table beside each product.
                data.execSQL("CREATE TABLE IF NOT EXISTS `_new_ProductDTO` (\n" +
                        "  `model` TEXT NOT NULL,\n" +
                        "  `productName` TEXT,\n" +
                        "  `image` TEXT,\n" +
                        "  `bleAdvertisingName` TEXT,\n" +
                        "  `bluetoothMtu` INTEGER,\n" +
                        "  `bluetoothDataChunks` INTEGER,\n" +
                        "  `errors` TEXT,\n" +
                        "  `order` INTEGER,\n" +
                        "  `trademarkName` TEXT,\n" +
                        "  `officialName` TEXT,\n" +
                        "  `provisionImage` TEXT,\n" +
                        "  `instructions` TEXT,\n" +
                        "  `status` TEXT,\n" +
                        "  `whitelist` TEXT,\n" +
                        "  `firmwareVersion` TEXT,\n" +
                        "  `releaseNotes` TEXT,\n" +
                        "  `setTempFirst` TEXT,\n" +
                        "  `openDoorMessage` TEXT,\n" +
                        "  `visibility` INTEGER,\n" +
                        "  `fanSpeed` INTEGER,\n" +
                        "  `localStorage` INTEGER,\n" +
                        "  `maxSessions` INTEGER,\n" +
                        "  `showHistory` INTEGER,\n" +
                        "  `id` TEXT,\n" +
                        "  `familyImage` TEXT,\n" +
                        "  `familyName` TEXT,\n" +
                        "  `familyOrder` INTEGER,\n" +
                        "  `familyTestingStatus` TEXT,\n" +
                        "  `familyTestingWhitelist` TEXT,\n" +
                        "  PRIMARY KEY(`model`)\n" +
                        ") ");
                // The old ProductDTO must already have errors, or the SELECT fails. Each `--`
                // comment runs to the next "\n", which is why every commented line ends in one:
                // without it, the rest of the statement, FROM included, would become part of the
                // comment.
                data.execSQL("INSERT INTO `_new_ProductDTO` (\n" +
                        "  `model`,`productName`,`image`,`bleAdvertisingName`,\n" +
                        "  `bluetoothMtu`,`bluetoothDataChunks`,`errors`,\n" +
                        "  `order`,`trademarkName`,`officialName`,\n" +
                        "  `provisionImage`,`instructions`,`status`,`whitelist`,\n" +
                        "  `firmwareVersion`,`releaseNotes`,`setTempFirst`,`openDoorMessage`,\n" +
                        "  `visibility`,`fanSpeed`,`localStorage`,`maxSessions`,`showHistory`,\n" +
                        "  `id`,`familyImage`,`familyName`,`familyOrder`,`familyTestingStatus`,`familyTestingWhitelist`\n" +
                        ")\n" +
                        "SELECT\n" +
                        "  `model`,`productName`,`image`,`bleAdvertisingName`,\n" +
                        "  `bluetoothMtu`,`bluetoothDataChunks`,`errors`,\n" +
                        "  NULL AS `order`,           -- new in v10\n" +
                        "  NULL AS `trademarkName`,    -- new in v10\n" +
                        "  NULL AS `officialName`,     -- new in v10\n" +
                        "  `provisionImage`,`instructions`,`status`,`whitelist`,\n" +
                        "  `firmwareVersion`,`releaseNotes`,`setTempFirst`,`openDoorMessage`,\n" +
                        "  `visibility`,`fanSpeed`,`localStorage`,`maxSessions`,`showHistory`,\n" +
                        "  NULL AS `id`,               -- new in v10\n" +
                        "  NULL AS `familyImage`,      -- new in v10\n" +
                        "  NULL AS `familyName`,       -- new in v10\n" +
                        "  NULL AS `familyOrder`,      -- new in v10\n" +
                        "  NULL AS `familyTestingStatus`,    -- new in v10\n" +
                        "  NULL AS `familyTestingWhitelist`  -- new in v10\n" +
                        "FROM `ProductDTO`");
                // The old table goes only after the copy succeeds. Like every rebuild above, the
                // steps must run in this order: create, copy, drop, rename.
                data.execSQL("DROP TABLE `ProductDTO`");
                data.execSQL("ALTER TABLE `_new_ProductDTO` RENAME TO `ProductDTO`");
                break;
        }
    }
}
