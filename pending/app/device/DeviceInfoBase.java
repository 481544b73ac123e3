package app.device;

import net.BaseNetModule;
import registry.DeviceIds;

public class DeviceInfoBase extends BaseNetModule {
	/**
	 * Registration runs before any subclass constructor body, so subclass fields are still unset
	 * when this object is registered.
	 */
	public DeviceInfoBase() {
		DeviceIds.register(this);
	}
}
