/*
 * Asks the device, through SendCommandUseCase on DeviceRepo, to check for a firmware update. The
 * command is launched in the scope passed to the constructor.
 */
package com.mb.android.base

import com.mb.data.repositories.DeviceRepo
import com.mb.domain.entities.device.DeviceCallbacks
import com.mb.domain.notifier.NotifierType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.plus
import app.log.LogRouter
import com.mb.domain.entities.device.internalElements.commands.SendCommandUseCase
import com.mb.domain.entities.device.internalElements.commands.control.UpdateTriggerCommand

class FirmwareUpdateHelper(viewModelScope: CoroutineScope) {
    val scope: CoroutineScope = viewModelScope
    /**
     * The flag is set before the command is sent, so even a send that fails counts as checked.
     * Only a new helper will check again.
     */
    var checkedForUpdate: Boolean = false
    public val repository: DeviceRepo = DeviceRepo.instance

    // Checks for a firmware update only once per helper instance
    fun checkFirmwareUpdate(device: com.mb.domain.entities.device.DeviceCallbacks) {
        if (!this.checkedForUpdate) {
            LogRouter.logWithDefaultType("FirmwareUpdateHelper", "Check if there's a fw update", com.mb.domain.notifier.NotifierType.EXTERNAL)
            this.checkedForUpdate = true
            // The empty CoroutineExceptionHandler absorbs any failure of the send, so the failure
            // is not passed on to the scope.
            SendCommandUseCase(this.repository).invoke(this.scope + CoroutineExceptionHandler { _, _ -> }, UpdateTriggerCommand(UpdateTriggerCommand.CHECK_UPDATE))
        }
    }

}
