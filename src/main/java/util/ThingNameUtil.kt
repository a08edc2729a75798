package util

object ThingNameUtil {
    /**
     * The shadow's thing name: a 16-hex MAC loses its 4-character prefix and is lowercased;
     * 12 characters or fewer pass unchanged (as UserRepo.getDeviceShadow).
     */
    fun fromMacAddress(macAddress: String): String =
        if (macAddress.length > 12) macAddress.substring(4).lowercase() else macAddress
}
