/*
 * Routes key-value storage requests for the signed-in user through one entry point. The integer
 * mode fixed at construction chooses the operation, and the untyped params are cast to the type
 * that mode expects. Most branches first ask the repository for the current user; when there is
 * none they do nothing or return null, false, an empty string or an empty list. Settings, device
 * payloads and session counters live in the repository's shared preferences under keys made by
 * joining the user's login, a device address and a fixed suffix. Device records go through
 * repository methods instead.
 */
package com.mb.domain.entities.user

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.mb.domain.entities.device.Device
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mb.data.repositories.StorageRepo
import com.mb.domain.architecture.BaseUseCase
import app.log.LogRouter
import java.util.Locale

/**
 * The mode decides every call's behaviour, so one instance only performs one operation. Passing
 * params of a type other than the one that mode casts to fails with a cast exception.
 */
class StorageUseCase(
    private val storageRepo: StorageRepo,
    val mode: Int
) : BaseUseCase<Any?, Any?>() {

    override suspend fun run(params: Any?): Any? {
        return when (mode) {
            // Modes 0 to 3 delegate to the private helpers below and yield Unit whether or not
            // anything was written.
            0 -> addDevice(params as DeviceParams)
            1 -> saveAppSettings(params as ServerSettingsParams)
            2 -> saveDevicePayload(params as DevicePayload)
            3 -> updateDevice(params as DeviceParams2)
            // Returns true when a current user exists and false otherwise; no other state is read.
            4 -> storageRepo.getCurrentUser()?.let { true } ?: false
            5 -> {
                val actions = params as CheckParams
                storageRepo.getCurrentUser()?.let { user ->
                    val key = user.login + actions.address + "allowAutomaticUpdates"
                    // Automatic updates default to on and are stored per user and per address, so
                    // the same address under another login has its own flag. Parts are joined
                    // without separators: login "u" and address "AB" give
                    // "uABallowAutomaticUpdates".
                    val allowAutomaticUpdates = storageRepo.preferences.getBoolean(key, true)
                    val mContext: Context = com.google.android.gms.measurement.internal.AppContext.context()
                    // Notification permission state comes from the system, not from preferences
                    val turnOnNotifications = NotificationManagerCompat.from(mContext).areNotificationsEnabled()
                    // Feedback values are kept per user only; absent entries read as 0, 0L and
                    // false.
                    val feedbackCount =
                        storageRepo.preferences.getInt(user.login + "feedbackCount", 0)
                    val feedbackLastDate =
                        storageRepo.preferences.getLong(user.login + "feedbackLastDate", 0L)
                    val feedbackRecorded =
                        storageRepo.preferences.getBoolean(user.login + "feedbackRecorded", false)
                    // These two flags use fixed keys without the login, so every user on the
                    // device shares them.
                    val isUpdateFirmwareCheckShown =
                        storageRepo.preferences.getBoolean(
                            "updateFirmwareSessionCheck",
                            false
                        )
                    val hasShownMarketingUserConsent =
                        storageRepo.preferences.getBoolean("marketingUserConsent", false)

                    // When there is no current user the let block is skipped and this mode returns
                    // null instead of an entity.
                    val obj = AppSettingsEntity(
                        allowAutomaticUpdates,
                        turnOnNotifications,
                        feedbackCount,
                        feedbackLastDate,
                        feedbackRecorded,
                        isUpdateFirmwareCheckShown,
                        hasShownMarketingUserConsent
                    )
                    LogRouter.log("Settings", "Get appSettingsEntity: $obj")
                    obj
                }
            }

            6 -> storageRepo.getCurrentUser()

            7 -> {
                val g = params as SessionState
                val key = g.key
                // The session cache is the repository's in-memory map. It is filled from the JSON
                // string only while it is empty, so once it holds any entry later reads never
                // consult preferences again.
                val cache = storageRepo.deviceCache
                // Lazily restore the cached sessions from preferences
                if (cache.isEmpty()) {
                    val jsonString =
                        storageRepo.preferences.getString("cookStartedSentSessions", "")?: ""
                    if (jsonString.isNotEmpty()) {
                        cache.putAll(
                            Gson().fromJson(
                                jsonString,
                                object : TypeToken<HashMap<String, Int>>() {}.type
                            )
                        )
                    }
                }
                // Unknown keys read as 0, as does every key when neither the cache nor preferences
                // hold data.
                return cache[key] ?: 0
            }

            8 -> {
                val p = params as AddressParams
                storageRepo.getCurrentUser()?.let { user ->
                    val key = user.login + p.address.replace(":", "")
                        .lowercase(Locale.ROOT) + "devicePayload"
                    // Uses the same key form as saveDevicePayload, with colons removed and the
                    // address lower-cased. Both "AA:BB:CC" and "aabbcc" map to login +
                    // "aabbccdevicePayload". A missing payload and a missing user both return an
                    // empty string.
                    return storageRepo.preferences.getString(key, "") ?: ""
                }
                return ""
            }

            9 -> {
                val s = params as AddressParams
                storageRepo.getCurrentUser()?.let { user ->
                    // Addresses without separators are turned into colon-separated upper-case form
                    val address =
                        if (s.address.contains(":")) s.address else s.address.uppercase(Locale.getDefault())
                            .replace(Regex("(\\w{2})(?!$)"), "$1:")
                    // Example: "aabbcc" becomes "AA:BB:CC", because the regex adds a colon after
                    // each pair that is not at the end. The user's device map is used if it holds
                    // the address as written or in lower case. Those two forms are then tried in
                    // that order to fetch the device, and any miss returns null.
                    val deviceMap =
                        if (storageRepo.devicesByUser[user.login] != null && storageRepo.devicesByUser[user.login]!![address] != null)
                            storageRepo.devicesByUser[user.login]
                        else if (storageRepo.devicesByUser[user.login] != null && storageRepo.devicesByUser[user.login]!![address.lowercase()] != null)
                            storageRepo.devicesByUser[user.login]
                        else null
                    if (deviceMap != null) {
                        return deviceMap[address] ?: deviceMap[address.lowercase()]
                    }
                }
                return null
            }

            10 -> {
                // Without a current user an empty list is returned and the repository is not
                // queried.
                storageRepo.getCurrentUser()?.let { user ->
                    return storageRepo.getDevicesForUser(user.login)
                }
                return listOf<Any>()
            }

            else -> {
                // The default branch stores a session counter. The value goes into the in-memory
                // cache, and the whole cache is serialized to JSON under the preferences key that
                // mode 7 restores from. The saved string is replaced by whatever the cache holds
                // at this moment, and apply queues the write asynchronously.
                val p = params as SessionState
                val key = p.key
                val value = p.value
                val cache = storageRepo.deviceCache
                cache[key] = value
                val jsonString: String = Gson().toJson(cache)
                storageRepo.preferences.edit()
                    .putString("cookStartedSentSessions", jsonString)
                    .apply()
            }
        }
    }

    /**
     * Does nothing when no user is signed in; otherwise the device is attached to that user's
     * login.
     */
    private suspend fun addDevice(params: DeviceParams) {
        storageRepo.getCurrentUser()?.let { user ->
            storageRepo.addDevice(params.device as Device, user.login)
        }
    }

    /**
     * Writes only non-null fields, so a partial entity updates just those keys and leaves the rest
     * as stored. Key scope varies: automatic updates are per user and address, notification and
     * feedback values are per user, and the firmware-check and marketing-consent flags are global,
     * matching the keys mode 5 reads.
     */
    private suspend fun saveAppSettings(params: ServerSettingsParams) {
        storageRepo.getCurrentUser()?.let { user ->
            val address = params.address
            val appSettingsEntity = params.appSettingsEntity
            LogRouter.log("Settings", "save appSettingsEntity: $appSettingsEntity ")
            val editor = storageRepo.preferences.edit()
            appSettingsEntity.allowAutomaticUpdates?.let {
                editor.putBoolean(
                    user.login + address + "allowAutomaticUpdates",
                    it
                )
            }
            appSettingsEntity.turnOnNotifications?.let {
                editor.putBoolean(
                    user.login + "turnOnNotifications",
                    it
                )
            }
            // The count and date are converted with toInt and toLong, matching the getInt and
            // getLong reads in mode 5.
            appSettingsEntity.feedbackCount?.let {
                editor.putInt(
                    user.login + "feedbackCount",
                    it.toInt()
                )
            }
            appSettingsEntity.feedbackLastDate?.let {
                editor.putLong(
                    user.login + "feedbackLastDate",
                    it.toLong()
                )
            }
            appSettingsEntity.feedbackRecorded?.let {
                editor.putBoolean(
                    user.login + "feedbackRecorded",
                    it
                )
            }
            appSettingsEntity.updateFirmwareSessionCheck?.let {
                editor.putBoolean(
                    "updateFirmwareSessionCheck",
                    it
                )
            }
            appSettingsEntity.hasShownMarketingUserConsent?.let {
                editor.putBoolean(
                    "marketingUserConsent",
                    it
                )
            }
            // commit writes synchronously on the calling thread, unlike the apply calls in the
            // other writers.
            editor.commit()
        }
    }

    private suspend fun saveDevicePayload(params: DevicePayload) {
        storageRepo.getCurrentUser()?.let { user ->
            val address = params.address.replace(":", "").lowercase(Locale.ROOT)
            storageRepo.preferences.edit()
                .putString(
                    user.login + address + "devicePayload", params.payload
                )
                .apply()
        }
    }

    /**
     * Requires a signed-in user but, unlike addDevice, does not pass the login to the repository.
     */
    private suspend fun updateDevice(params: DeviceParams2) {
        storageRepo.getCurrentUser()?.let {
            storageRepo.updateDevice(params.device as Device)
        }
    }

}
