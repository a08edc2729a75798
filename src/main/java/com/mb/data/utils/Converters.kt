/*
 * Room type converters that store product, error and string lists as Gson JSON text and booleans
 * as 0 or 1 integers, with each to-method parsing what its matching from-method writes.
 */
package com.mb.data.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mb.data.datasources.storage.remote.cas.models.products.ErrorDTO
import com.mb.data.datasources.storage.remote.cas.models.products.ProductDTO

object Converters {
    @TypeConverter
    fun toProductList(value: String?): List<ProductDTO> {
        // Any parse failure, such as malformed JSON, yields an empty list instead of throwing.
        return try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // ProductDTO objects rather than maps.
            val listType = object : TypeToken<List<ProductDTO>?>() {}.type
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    // Convert a List of ProductDTO to a JSON String
    @TypeConverter
    fun fromProductList(list: MutableList<ProductDTO?>?): String? {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun fromErrorDTOList(list: MutableList<ErrorDTO?>?): String? {
        // A null list is stored as SQL null rather than as JSON text, and toErrorDTOList turns it
        // back into null.
        if (list != null) {

            return Gson().toJson(list)
        }
        return null
    }

    @TypeConverter
    fun toErrorDTOList(errorsString: String?): MutableList<ErrorDTO?>? {
        // Null text gives a null list, but unparseable text gives an empty list, so the two cases
        // stay distinct.
        if (errorsString != null) {
            return try {
                val listType = object : TypeToken<List<ErrorDTO>?>() {}.type
                Gson().fromJson(errorsString, listType)
            } catch (e: Exception) {
                ArrayList()
            }
        }
        return null
    }

    @JvmStatic
    @TypeConverter
    fun fromStringArrayList(listHoof: MutableList<String?>?): String {
        return Gson().toJson(listHoof)
    }

    @JvmStatic
    @TypeConverter
    fun toStringArrayList(value: String): MutableList<String?> {
        return try {
            val listType = object : TypeToken<ArrayList<String?>?>() {}.type
            Gson().fromJson(value, listType)
        } catch (e: Exception) {
            ArrayList()
        }
    }

    @JvmStatic
    @TypeConverter
    fun fromBoolean(value: Boolean?): Int {
        // Both null and false become 0, so toBoolean reads a stored null back as false.
        return if (value == true) 1 else 0
    }

    @JvmStatic
    @TypeConverter
    fun toBoolean(value: Int): Boolean? {
        // Any value other than 1, such as 2 or -1, reads as false.
        return value == 1
    }
}
