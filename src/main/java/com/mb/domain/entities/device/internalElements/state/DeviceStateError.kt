/*
 * Maps an integer error flag to DeviceStateError, where only 1 counts as an active error.
 */
package com.mb.domain.entities.device.internalElements.state

enum class DeviceStateError(val errorState: Int) {
  UNKNOWN_ERROR_STATE(-1),
  ERROR_DISABLE(0),
  ERROR_ENABLED(1);

  companion object {
    /**
     * Any int other than 0 or 1 gives UNKNOWN_ERROR_STATE; for example, 5 gives it and so does -1.
     */
    @JvmStatic
    fun enumOf(errorState: Int): DeviceStateError =
      when (errorState) {
        DeviceStateError.ERROR_DISABLE.errorState -> DeviceStateError.ERROR_DISABLE
        DeviceStateError.ERROR_ENABLED.errorState -> DeviceStateError.ERROR_ENABLED
        else -> DeviceStateError.UNKNOWN_ERROR_STATE
      }

    @JvmStatic
    fun isErrorActive(state: Int): Boolean =
      when (enumOf(state)) {
        DeviceStateError.ERROR_ENABLED -> true
        else -> false
      }
  }
}
