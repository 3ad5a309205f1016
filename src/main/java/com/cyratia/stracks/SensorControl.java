/*
 * Heart-rate sensor connection that routes every log line, header and state report into the
 * layout's log. reset disconnects, then connects to one bonded Bluetooth device. A status report
 * sets available and keeps the last value.
 */
package com.cyratia.stracks;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cyratia.share.bluetooth.LeSensorConnection;

class SensorControl extends LeSensorConnection {
	final sTracksLayout outer;
	boolean available;
	float value;

	SensorControl(sTracksLayout outer) {
		super(outer, "hrt");
		this.outer = outer;
	}

	void reset() {
		disconnect();
		// The loop returns after the first device, so only one device is tried; with none bonded,
		// nothing connects.
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
			setAddress(device.getAddress());
			setDeviceName(device.getName());
			resetAndConnect(device.getAddress());
			return;
		}
	}

	void setState(boolean available, float value) {
		this.available = available;
		this.value = value;
		outer.writeLog(outer.format("sensor %s %.0f", available ? "on" : "off", value));
	}

	@Override
	public void setState(int state) {
		log("state " + state);
	}

	@Override
	public void onStatus(String name, String address, String status) {
		log(name + " " + address + " " + status);
		// Only the exact status text "available" counts as available.
		setState(status.equals("available"), value);
	}

	@Override
	public void logHeader(String text) {
		log("== " + text);
	}

	@Override
	public void log(String text) {
		outer.writeLog(text);
	}
}
