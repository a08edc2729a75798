/*
 * Pairs an optional server address with app settings, and toString prints both.
 */
package com.mb.domain.entities.user

data class ServerSettingsParams(val address: String?, val appSettingsEntity: AppSettingsEntity) {
    override fun toString(): String = "Params(address=$address, appSettingsEntity=$appSettingsEntity)"
}
