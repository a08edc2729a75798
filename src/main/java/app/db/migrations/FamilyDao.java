/*
 * Data-access contract for FamilyDTO records: single-record writes, a full listing and removal of
 * all families at once.
 */
package app.db.migrations;

import com.mb.data.datasources.storage.remote.cas.models.products.FamilyDTO;

import java.util.List;

public interface FamilyDao {

	void insert(FamilyDTO family);

	void update(FamilyDTO family);

	void delete(FamilyDTO family);

	List<FamilyDTO> getFamilies();

	void clearFamilies();

}
