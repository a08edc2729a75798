/*
 * Room-style data access contract for user rows, covering insert, update, delete, lookup by login,
 * and users joined with their related devices.
 */
package app.db.migrations;

import com.mb.data.datasources.storage.local.UserWithDevices;
import com.mb.data.datasources.storage.remote.cas.models.auth.UserDTO;
import com.mb.domain.entities.user.UserEntity;

import java.util.List;

public interface UserDao {
    void insert(UserDTO user);

    void update(UserDTO user);

    void delete(UserDTO user);

    List<UserEntity> getUsers();

    UserDTO getUserById(String login);

    List<UserWithDevices> getAllUsersWithDevices();

    UserWithDevices getUserWithDevices(String userId);
}
