/*
 * Data-access contract for stored DeviceDTO records: single-record writes, a full listing and
 * lookup by address.
 */
package app.db.migrations;

import com.mb.data.datasources.storage.local.DeviceDTO;

import java.util.List;

public interface DeviceDao {
	void insert(DeviceDTO model);
	void update(DeviceDTO model);
	void delete(DeviceDTO model);
	List<DeviceDTO> getAllDevices();
	DeviceDTO getDevice(String address);
}
