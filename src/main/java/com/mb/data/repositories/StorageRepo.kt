/*
 * Keeps the signed-in users, their devices and the product catalogue in memory, backed by database
 * DAOs and a private SharedPreferences file. One lazily created instance is shared. Its changing
 * methods hold a single lock while they update the maps and write the matching rows, so memory and
 * database move together. User keys are matched ignoring case, but device maps are looked up by
 * the exact user string passed in. Devices get their product from productsByModel by model name,
 * so both saveFamilies and reloadCache reattach products to whatever devices are held.
 */
package com.mb.data.repositories

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.google.android.gms.measurement.internal.AppContext
import com.mb.android.MasterbuiltApplication
import com.mb.data.datasources.storage.local.DeviceDTO
import com.mb.data.datasources.storage.local.MasterbuiltDatabase
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO
import com.mb.domain.architecture.AppGlobals
import com.mb.domain.entities.device.Device
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.entities.device.internalElements.SmokerDevice
import com.mb.domain.entities.products.BrandEntity
import com.mb.domain.entities.products.FamilyEntity
import com.mb.domain.entities.products.ProductEntity
import com.mb.domain.entities.user.AppSettingsEntity
import com.mb.domain.entities.user.StorageActions
import com.mb.domain.entities.user.UserEntity
import com.mb.data.datasources.storage.local.UserDeviceRelation
import app.log.LogRouter
import app.mapper.ModelMapper
import androidx.core.app.NotificationManagerCompat
import com.mb.data.mappers.MasterbuiltMapper
import com.mb.android.R
import java.util.HashMap

class StorageRepo private constructor(): StorageActions {
    val database = MasterbuiltDatabase.getInstance(AppContext.context())
    /**
     * This is the single lock taken by the methods that change the maps and the database rows
     * below.
     */
    val lock = Any()
    val usersByLogin = HashMap<String, UserEntity>()
    /**
     * Maps a user login to a map from device address to device. For a user with no map here,
     * addDevice adds nothing to memory.
     */
    val devicesByUser = HashMap<String, HashMap<String, DeviceCallbacks>>()
    val productsByModel = HashMap<String, ProductEntity>()
    val families = ArrayList<FamilyEntity>()
    val deviceCache = hashMapOf<String, Any>()
    var cachedBrand: BrandEntity? = null
    val preferences = AppContext.context().getSharedPreferences(
        "com.mb.data.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)

    init {
        val app: MasterbuiltApplication = AppGlobals.application
    }

    companion object {
        private const val TAG = "StorageRepo"
        private const val PRODUCT_CACHE_TIME_KEY = "productCacheTime"
        private const val PRODUCT_SUGGESTIONS_KEY = "suggestions_payload"

        val instance: StorageRepo by lazy { StorageRepo() }
        fun isCacheExpired(timestamp: Long): Boolean {
            // One week in milliseconds is 604,800,000, which still fits in an Int. A timestamp of
            // 0, the default when none was saved, is far older than this, so a missing stamp
            // counts as expired.
            val timeWeek = 1000 * 60 * 60 * 24 * 7
            val currentTime = System.currentTimeMillis()
            return (currentTime - timestamp) > timeWeek
        }
    }

    /**
     * @return the stored user of the first account of the app's account type, if any
     */
    override fun getCurrentUser(): UserEntity? {
        val app: MasterbuiltApplication = AppGlobals.application
        val accountManager = AccountManager.get(AppContext.context())
        val accounts: Array<Account> = accountManager.getAccountsByType(
            AppContext.context().getString(R.string.auth_account_type))
        // Only the first account of the app's type is used; with no account, the result is null.
        val account = if (accounts.isEmpty()) null else accounts[0]
        return account?.name?.let { findUser(it) }
    }

    /**
     * @param userLogin String
     * @return the stored user, if any
     */
    fun findUser(userLogin: String): UserEntity? {
        // Matching ignores case, so a lookup of "ABC" finds a user stored under "abc".
        return usersByLogin.entries.find { it.key.equals(userLogin, true) }?.value
    }

    /**
     * @param user UserEntity
     * Saves a user to memory and to the database, keeping its devices in memory
     */
    override suspend fun saveUser(user: UserEntity) {
        synchronized(lock) {
            val dto = UserDTO(
                login = user.login,
                password = user.password,
                firstName = user.firstName,
                lastName = user.lastName,
                email = user.email,
                marketingAccepted = user.marketingAccepted,
                profilingAccepted = user.profilingAccepted,
                nickName = user.nickName,
                displayName = user.displayName,
                profileImageUrl = user.profileImageUrl,
                mobilePhone = user.mobilePhone,
                primaryPhone = user.primaryPhone,
                streetAddress = user.streetAddress,
                userId = user.userId
            )
            dto.login.let {
                // Reusing an existing key that differs only in case keeps one entry per login
                // rather than two.
                val key = usersByLogin.keys.find { userKey -> userKey.equals(it, true) } ?: dto.login
                val deviceKey = devicesByUser.keys.find { userKey -> userKey.equals(it, true) } ?: dto.login
                usersByLogin[key] = user
                // A user saved again (as each start's user sync does) keeps its stored devices.
                devicesByUser[deviceKey] = devicesByUser[deviceKey] ?: hashMapOf()
            }
            database.userDao().insert(dto)
            // Replacing the user's row drops its device links (cascade): link its kept devices again
            devicesByUser.entries.find { it.key.equals(dto.login, true) }?.value?.keys?.forEach { database.settingsDao().addUserDeviceRelation(UserDeviceRelation(dto.login, it)) }
        }
    }

    /**
     * @param device DeviceCallbacks
     * @param user String
     * Adds a new device. NOTE: this method does not check if the userName relates to any user.
     */
    override suspend fun addDevice(device: Device, user: String) {
        synchronized(lock) {
            val dto: DeviceDTO = ModelMapper.toDeviceDto(device)
            // The model name, or an empty string when it is null, selects the catalogue product.
            // With no catalogue loaded, the product stays null until saveFamilies sets it.
            val entity = productsByModel[(device as SmokerDevice).getModelName() ?: ""]

            // Check whether the device already exists
            if (devicesByUser[user]?.get(dto.address) != null) {
                // For an address already held, the in-memory object is kept and only its product
                // and model code are refreshed, so any other state on that object survives.
                val existing = devicesByUser[user]?.get(dto.address) as SmokerDevice?
                existing?.product = entity
                existing?.modelCode = device.modelCode
            } else {
                device.product = entity
                // If the user has no device map, this put does nothing, though the device row and
                // the user link below are still written.
                devicesByUser[user]?.put(dto.address, device)
            }

            // Persist the device and its relation to the user
            val relation = UserDeviceRelation(userId = user, deviceId = dto.address)
            database.deviceDao().insert(dto)
            database.settingsDao().addUserDeviceRelation(relation)
        }
    }

    /**
     * @param deviceId the device address
     * @param user String
     */
    override suspend fun removeDevice(deviceId: String, user: String) {
        synchronized(lock) {
            // Nothing happens for an address the database does not know, even if memory holds it.
            val dbDevice = database.deviceDao().getDevice(deviceId)
            dbDevice?.let {
                // Drops the device from this user's map only.
                devicesByUser[user]?.let { userDevice ->
                    if (userDevice.containsKey(it.address)) {
                        userDevice.remove(it.address)
                    }
                }
                val relation = UserDeviceRelation(userId = user, deviceId = deviceId)
                database.settingsDao().removeUserDeviceRelation(relation)
                // The device row is deleted only when no user links remain. For a device shared by
                // two users, the count is 1 after one of them removes it, so the row stays.
                val count = database.settingsDao().getDeviceRelationCount(it.address)
                if (count == 0) {
                    database.deviceDao().delete(it)
                }
            }
        }
    }

    /**
     * @param device DeviceCallbacks
     * Updates a device in memory and in the database
     */
    override suspend fun updateDevice(device: Device) {
        synchronized(lock) {
            val dto = ModelMapper.toDeviceDto(device)
            // Every user holding this address gets the new object, so users who share a device see
            // the same update.
            devicesByUser.values.forEach {
                if (it.containsKey(dto.address)) {
                    it[dto.address] = device
                }
            }
            database.deviceDao().update(dto)
        }
    }

    /**
     * @param user String
     * @return A list containing all devices related to a given user whose product is known
     */
    override fun getDevicesForUser(user: String): List<Device> {
        return synchronized(lock) { devicesByUser[user]?.let {
            val devices = it.values.toList().filter { device ->
                val code = (device as SmokerDevice).getModelName()
                LogRouter.logWithDefaultType(TAG, "Code: $code")
                productsByModel.containsKey(code)
            }.sortedWith(compareByDescending<DeviceCallbacks> { device -> (device as SmokerDevice).getModelName() })
            devices.map { device -> device as Device }
        } ?: listOf() }
    }

    suspend fun getProducts(): List<ProductEntity> {
        val productTs = preferences.getLong(PRODUCT_CACHE_TIME_KEY, 0L)
        // Expiry clears the catalogue and its timestamp. Until saveFamilies stamps the time again,
        // every call reads the default 0, finds the cache expired and returns an empty list.
        if (isCacheExpired(productTs)) {
            this.clearCache()
        }
        return productsByModel.values.toList()
    }

    fun clearCache() {
        synchronized(lock) {
            productsByModel.clear()
            families.clear()
            database.productDao().clearFamilies()
            // Removing both keys makes the next expiry check read the default 0.
            preferences.edit().remove(PRODUCT_CACHE_TIME_KEY).apply()
            preferences.edit().remove(PRODUCT_SUGGESTIONS_KEY).apply()
        }
    }

    suspend fun getFamilies(): List<FamilyEntity> {
        val productTs = preferences.getLong(PRODUCT_CACHE_TIME_KEY, 0L)
        if (isCacheExpired(productTs)) {
            this.clearCache()
        }
        // This returns the live list, which later saveFamilies and clearCache calls change in
        // place.
        return families
    }

    fun saveFamilies(familyDtos: List<FamilyEntity>) {
        synchronized(lock) {
            val products = ArrayList<ProductEntity>()
            familyDtos.forEach {
                // Each family row is written as it is read. Products from all families are
                // gathered first, so a model that appears in two families ends up with the later
                // family's entry.
                database.productDao().insert(ModelMapper.toFamilyDto(it))
                (it.products ?: listOf()).also { dtos ->
                    products.addAll(dtos)
                }
            }
            families.clear()
            families.addAll(familyDtos)
            products.forEach {
                productsByModel[it.model] = it
            }
            // Grills held before the catalogue was loaded (signing in adds them first) get their product, as addDevice does
            devicesByUser.values.forEach { it.values.forEach { d -> (d as SmokerDevice).product = productsByModel[d.getModelName() ?: ""] } }
            val currentTime = System.currentTimeMillis()
            // Stamping the time here starts the one-week window that getProducts and getFamilies
            // check.
            preferences.edit().putLong(PRODUCT_CACHE_TIME_KEY, currentTime).apply()
        }
    }

    override fun getUsers(): List<UserEntity> = usersByLogin.values.toList()

    override fun getUser(login: String): UserEntity? = findUser(login)

    override suspend fun deleteUser(login: String) {
        synchronized(lock) {
            // With no case-insensitive match, nothing is deleted. Otherwise the user row and the
            // device map are both removed under the key as stored.
            val key = usersByLogin.keys.find { it.equals(login, true) } ?: return
            usersByLogin.remove(key)?.let { database.userDao().delete(MasterbuiltMapper.convertUserEntityToUserDTO(it)) }
            devicesByUser.remove(key)
        }
    }

    override suspend fun updateUser(userEntity: UserEntity) {
        synchronized(lock) {
            // Keeping the stored key's casing stops the user being held under a second key.
            val key = usersByLogin.keys.find { it.equals(userEntity.login, true) } ?: userEntity.login
            usersByLogin[key] = userEntity
            database.userDao().update(MasterbuiltMapper.convertUserEntityToUserDTO(userEntity))
        }
    }

    /**
     * Refills the users and their devices in memory from the database.
     */
    override suspend fun reloadCache() {
        synchronized(lock) {
            usersByLogin.clear()
            devicesByUser.clear()
            // Each row brings a user with its linked devices. Products are attached only if the
            // catalogue is already in memory; otherwise saveFamilies attaches them later.
            database.userDao().getAllUsersWithDevices().forEach { row ->
                usersByLogin[row.user.login] = MasterbuiltMapper.convertUserDTOToUserEntity(row.user)
                devicesByUser[row.user.login] = row.devices.associateTo(HashMap()) { dto ->
                    val device = ModelMapper.fromDeviceDto(dto)
                    device.product = productsByModel[device.getModelName() ?: ""]
                    dto.address to device
                }
            }
        }
    }

    /**
     * All users' maps are flattened, so a device linked to two users appears once per user.
     */
    override fun getDevices(): List<Device> = devicesByUser.values.flatMap { it.values }.map { it as Device }

    override fun getDevice(user: String, address: String): Device? = synchronized(lock) { devicesByUser[user]?.get(address) as Device? }

    /**
     * Same keys as StorageUseCase; a null field leaves the stored value in place.
     */
    override suspend fun saveDeviceSettingsForUser(userId: String, address: String?, appSettingsEntity: AppSettingsEntity) {
        val editor = preferences.edit()
        // Each key joins the user id, the address and the setting name: user "u1" with address
        // "AA" gives "u1AAallowAutomaticUpdates", and a null address is joined as the text null.
        // The last two keys are shared by all users.
        appSettingsEntity.allowAutomaticUpdates?.let { editor.putBoolean(userId + address + "allowAutomaticUpdates", it) }
        appSettingsEntity.turnOnNotifications?.let { editor.putBoolean(userId + "turnOnNotifications", it) }
        appSettingsEntity.feedbackCount?.let { editor.putInt(userId + "feedbackCount", it) }
        appSettingsEntity.feedbackLastDate?.let { editor.putLong(userId + "feedbackLastDate", it) }
        appSettingsEntity.feedbackRecorded?.let { editor.putBoolean(userId + "feedbackRecorded", it) }
        appSettingsEntity.updateFirmwareSessionCheck?.let { editor.putBoolean("updateFirmwareSessionCheck", it) }
        appSettingsEntity.hasShownMarketingUserConsent?.let { editor.putBoolean("marketingUserConsent", it) }
        editor.apply()
    }

    override suspend fun getDeviceSettingsForUser(userId: String, address: String?): AppSettingsEntity {
        return AppSettingsEntity(
            preferences.getBoolean(userId + address + "allowAutomaticUpdates", true),
            NotificationManagerCompat.from(AppContext.context()).areNotificationsEnabled(),
            preferences.getInt(userId + "feedbackCount", 0),
            preferences.getLong(userId + "feedbackLastDate", 0L),
            preferences.getBoolean(userId + "feedbackRecorded", false),
            preferences.getBoolean("updateFirmwareSessionCheck", false),
            preferences.getBoolean("marketingUserConsent", false)
        )
    }
}
