/*
 * Converts between hex strings, byte arrays and bit sets, and builds the pairing write command
 * from a MAC address XORed with a pairing code.
 */
package com.mb.data.datasources.ble.utils

import java.util.BitSet
import java.util.Formatter

object BluetoothDataUtils {

    /**
     * Expects an even-length hex string in which each pair of digits becomes one byte, so "0AFF"
     * gives [0x0A, 0xFF].
     */
    fun hexStringToByteArray(string: String): ByteArray {
        val len = string.length
        val result = ByteArray(len / 2)

        var i = 0
        while (i < len) {
            // Pair the two chars together from the string and change them to byte
            result[i / 2] = ((Character.digit(string[i], 16) shl 4) + Character.digit(
                string[i + 1],
                16
            )).toByte()

            i += 2
        }

        return result
    }

    /**
     * Each byte prints as two uppercase hex digits, with negatives shown as their unsigned value,
     * so [10, -1] gives "0AFF"; null gives an empty string.
     */
    fun byteArrayToHexString(data: ByteArray?): String {
        if (data == null) {
            return ""
        }

        val stringBuilder = StringBuilder(2 * data.size)
        val formatter = Formatter(stringBuilder)

        for (byte in data) {
            formatter.format("%02X", byte)
        }

        return stringBuilder.toString()
    }

    fun getPairCommand(macAddress: String, pairCode: String): ByteArray {
        return getPairCommandWithDataBytes(xorStringToByteArray(macAddress, pairCode))
    }

    /**
     * The command is the pairing write type, then a length byte fixed at 8 whatever the data size,
     * then the data; six data bytes give an 8-byte command.
     */
    fun getPairCommandWithDataBytes(bytes: ByteArray): ByteArray {
        val command = ByteArray(2 + bytes.size).apply {

            val PAIRING_CODE_LENGTH: Byte = 0x08

            // Pairing Event Command
            set(0, CommunicationConstants.TYPE_PAIRING_WRITE)

            // Length of the pairing code
            set(1, PAIRING_CODE_LENGTH)

            // Add the data bytes
            for ((index, value) in bytes.withIndex()) {
                set(index + 2, value)
            }
        }

        return command
    }

    /**
     * Bit i of the set becomes bit i of the result, so bits 0 and 3 give 9.
     */
    fun BitSet.toInt(): Int {
        var value = 0;
        for (i in 0 until length()) {
            if (get(i)) {
                value = value or (1 shl i);
            }
        }

        return value;
    }

    fun BitSet.toByte(): Byte {
        var value = 0;
        for (i in 0 until length()) {
            if (get(i)) {
                value = value or (1 shl i);
            }
        }

        return value.toByte()
    }

    /**
     * Both strings are hex-decoded and XORed byte by byte up to the shorter length, so "0A0B" with
     * "FF" gives [0xF5].
     */
    fun xorStringToByteArray(string1: String, string2: String): ByteArray {
        val mac1Bytes = hexStringToByteArray(string1)
        val mac2Bytes = hexStringToByteArray(string2)

        val maxSize = Math.min(mac1Bytes.size, mac2Bytes.size)
        val xorBytes = ByteArray(maxSize)

        for(i in 0 until maxSize) {
            xorBytes[i] = (mac1Bytes[i].toInt() xor mac2Bytes[i].toInt()).toByte()
        }

        return xorBytes
    }

    // Whether the bit at 'bit' in 'flag' is 1
    fun isBitSet(flag : Int, bit : Int) : Boolean {
        return ((flag and (1 shl bit)) != 0)
    }

    // 'flags' with the bit at 'bit' set to *1*
    fun setBit(flags : Byte, bit : Int) : Byte {
        // For example, flags 0x01 with bit 2 gives 0x05.
        return (flags.toInt() or (1 shl bit)).toByte()
    }

    // 'flags' with the bit at 'bit' cleared to *0*
    fun unsetBit(flags : Byte, bit : Int) : Byte {
        // For example, flags 0x05 with bit 0 gives 0x04.
        return (flags.toInt() and (1 shl bit).inv()).toByte()
    }
}
