/*
 * Room data-access interface for UserDTO rows; its reads return each user together with its linked
 * devices as UserWithDevices.
 */
package com.mb.data.datasources.storage.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO

@Dao
interface UserDAO {

    /**
     * REPLACE overwrites an existing user with the same key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userDTO: UserDTO)

    @Delete
    fun delete(userDTO: UserDTO)

    @Update
    fun update(userDTO: UserDTO)

    @Transaction
    @Query("SELECT * FROM UserDTO WHERE login = :login")
    fun getUserWithDevices(login: String): UserWithDevices?

    @Transaction
    @Query("SELECT * FROM UserDTO ORDER BY login ASC")
    fun getAllUsersWithDevices(): List<UserWithDevices>
}
