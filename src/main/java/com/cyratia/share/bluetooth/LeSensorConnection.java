/*
 * Manages one Bluetooth LE sensor link of type "hrt", "pwr" or "cad". connect binds the matching
 * service through a fresh LeServiceConnection. discoverServices then walks the GATT tree, finds
 * the measurement characteristic and starts notifications on it, and disconnect tears the binding
 * down. reconnectCount is the state that ties these steps together: resetAndConnect arms it at 0,
 * reconnect spends it, disconnect disarms it at -1, and a failed discovery rearms it. Subclasses
 * receive state changes, status reports and log lines through the four abstract methods. leService
 * is not assigned in this class and has to be set before discoverServices runs.
 */
package com.cyratia.share.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import gatt.GattCharacteristicNames;
import gatt.GattServiceNames;
import java.util.List;

public abstract class LeSensorConnection {
	Context context;
	String deviceType = "";
	String address = "";
	String deviceName = "";
	BluetoothLeService leService = null;
	ServiceConnection serviceConnection;

	/**
	 * Tags this connection's log output; the constructor derives it from the clock.
	 */
	int connectId = 0;

	/**
	 * Stays at -1 until resetAndConnect arms it; reconnect describes the range it then runs
	 * through.
	 */
	int reconnectCount = -1;

	public LeSensorConnection(Context context, String deviceType) {
		this.context = context;
		this.deviceType = deviceType;
		// The millisecond remainder of the clock gives 0 to 999, and power sensors add 100. A
		// clock ending in 437 yields 437 for "hrt" but 537 for "pwr".
		connectId = (int) (System.currentTimeMillis()%1000);
		if (deviceType.equals("pwr"))
			connectId += 100;
	}

	public abstract void setState(int state);

	public abstract void onStatus(String assigned_name, String address, String status);

	public abstract void logHeader(String text);

	public abstract void log(String text);

	public boolean reconnect(String address) {
		// a count of -1 means disconnected on purpose; at most 5 attempts
		if (reconnectCount >= 0 && reconnectCount < 5) {
			// The count rises before connecting. Starting from 0, the calls that see 0 through 4
			// reconnect and leave it at 5, and the sixth call is refused.
			reconnectCount++;
			log("DO RECONNECT " + reconnectCount);
			connect(address);
			return true;
		}
		log("NO RECONNECT " + reconnectCount);
		return false;
	}

	public void resetAndConnect(String address) {
		// Rearms the retry budget so that a later drop can reconnect up to five times.
		reconnectCount = 0;
		connect(address);
	}

	public void disconnect() {
		// Set before the early return, so reconnect is refused from here on even when no service
		// is bound.
		reconnectCount = -1;
		if (leService == null) return;
		log("btLeService.disconnect");
		// Each teardown step has its own try, so a failure in the service disconnect still lets
		// the unbind run.
		try {
			leService.disconnect();
		}
		catch (Exception e) {
			log(e.toString());
		}
		leService = null;
		log("unbind btServiceConnection");
		try {
			context.unbindService(serviceConnection);
		}
		catch (Exception e) {
			log(e.toString());
		}
		serviceConnection = null;
		setState(-1);
	}

	void connect(final String address) {
		log("");
		logHeader("connect " + deviceType);
		log("connect id = " + connectId);
		log("address = " + address);
		log("");

		// Any previous binding is released before a new LeServiceConnection replaces it, so this
		// instance holds at most one connection object.
		setState(-1);
		if (serviceConnection != null)
			context.unbindService(serviceConnection);
		serviceConnection = new LeServiceConnection(this, address);

		log("bind LE Services");
		Intent leIntent = null;
		// Picks the service class to bind from the sensor type.
		if (deviceType.equals("hrt"))
			leIntent = new Intent(context, HrateLeService.class);
		else if (deviceType.equals("pwr"))
			leIntent = new Intent(context, PowerLeService.class);
		else if (deviceType.equals("cad"))
			leIntent = new Intent(context, CadenceLeService.class);

		context.bindService(leIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public int getConnectId() {
		return connectId;
	}

	public void discoverServices(String serviceName) {
		// Scans every characteristic of every discovered service and logs its name and notify/read
		// flags. It keeps the characteristic whose looked-up name equals serviceName, plus any
		// "Battery Level" one. When several match, the last one seen wins.
		BluetoothLeService service = leService;
		log("");
		logHeader("GATT Services");
		log("search: " + serviceName);
		BluetoothGattCharacteristic measurementChar = null;
		BluetoothGattCharacteristic batteryLevelChar = null;

		String uuid = null;
		String unknownS = "Unknown Service";
		String unknownC = "Unknown";
		List<BluetoothGattService> gattServices = (service.gatt == null) ? null : service.gatt.getServices();
		if (gattServices == null || gattServices.size() == 0) {
			log("No GATT services found");
		}
		else {
			for (BluetoothGattService gattService : gattServices) {
				uuid = gattService.getUuid().toString();
				String serviceNiceName = GattServiceNames.lookup(uuid, unknownS);
				log("");
				log(serviceNiceName);
				List<BluetoothGattCharacteristic> gattCharacteristics =
						gattService.getCharacteristics();

				for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
					uuid = gattCharacteristic.getUuid().toString();
					String characterNiceName = GattCharacteristicNames.lookup(uuid, unknownC);

					if (characterNiceName.equals(serviceName)) {
						measurementChar = gattCharacteristic;
					}

					if (characterNiceName.equals("Battery Level")) {
						batteryLevelChar = gattCharacteristic;
					}

					String str = "   " + characterNiceName + " ";
					int properties = gattCharacteristic.getProperties();

					if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
						str += " notify";
					}
					if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
						str += " read";
					}

					log(str);
				}
			}
			log("");

			if (measurementChar == null) {
				log("CHARACTERISTIC not found");
				log("");
			}
			else {
				// The battery level is requested before notifications are turned on further down.
				if (batteryLevelChar != null) {
					service.readCharacteristic(batteryLevelChar);
				}
				int charaProp = measurementChar.getProperties();
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
					log("PROPERTY_NOTIFY");
				}
				if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
					log("PROPERTY_READ");
				}
			}
		}

		// This branch covers no match, including the no-services case. The retry budget is reset
		// to 0, and the sensor is reported unavailable under the stored address field.
		if (measurementChar == null) {
			reconnectCount = 0;
			onStatus(deviceName, address, "unavailable");
			return;
		}

		log("");
		if (deviceType.equals("hrt"))
			logHeader("HRATE DEVICE");
		if (deviceType.equals("pwr"))
			logHeader("POWER DEVICE");
		if (deviceType.equals("cad"))
			logHeader("CADENCE DEVICE");
		log("name = " + deviceName);
		log("addr = " + address);
		log("GATT: Start notification");
		// Notification is enabled on the characteristic found by name, and the sensor is reported
		// available right after the request is issued.
		leService.enableNotification(measurementChar);
		onStatus(deviceName, address, "available");
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

}
