/*
 * Sealed set of commands for a buffered data exchange with the device; three carry a WifiCommands
 * payload and one carries raw bytes.
 */
package com.mb.domain.entities.device.internalElements.commands.buffer

import com.mb.domain.entities.device.internalElements.commands.Command
import com.mb.domain.entities.device.internalElements.commands.wifi.WifiCommands

sealed class BufferCommands(): Command {

    object ReadyToReceiveDataCommand: BufferCommands()
    object AckDataReceivedCommand: BufferCommands()

    /**
     * These are plain classes rather than data classes, so two instances holding the same
     * wifiCommand are not equal.
     */
    class ReadyToWriteDataCommand(val wifiCommand: WifiCommands): BufferCommands()

    class WriteRawDataToBufferCommand(val byteArray: ByteArray): BufferCommands()


    class SignalDataWrittenCommand(val wifiCommand: WifiCommands): BufferCommands()

    class DoneWritingCommand(val wifiCommand: WifiCommands): BufferCommands()
}
