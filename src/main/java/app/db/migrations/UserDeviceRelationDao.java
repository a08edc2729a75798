package app.db.migrations;

import com.mb.data.datasources.storage.local.UserDeviceRelation;

import java.util.List;

/**
 * Contract for the user-to-device link table: add or remove links, list a user's links, and count
 * them.
 */
public interface UserDeviceRelationDao {
    void addUserDeviceRelation(UserDeviceRelation relation);

    void removeUserDeviceRelation(UserDeviceRelation relation);

    List<UserDeviceRelation> getDeviceRelationsByUserId(String userId);

    int getDeviceRelationCount(String userId);
}
