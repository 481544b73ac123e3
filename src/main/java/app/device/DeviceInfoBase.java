/*
 * Registers each new instance with DeviceIds from its constructor, before any subclass fields are
 * set.
 */
package app.device;

import device.DeviceIds;
import modules.BaseNetModule;

public class DeviceInfoBase extends BaseNetModule {
	public DeviceInfoBase() {
		DeviceIds.register(this);
	}
}
