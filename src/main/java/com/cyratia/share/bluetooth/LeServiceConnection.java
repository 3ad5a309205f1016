/*
 * Binds to a BluetoothLeService and receives GATT callbacks for one device address. On binding, it
 * stores the service on the LeSensorConnection and opens a GATT link to address, with itself as
 * callback. State changes are relayed; a connected link starts service discovery, and a dropped
 * link is closed and passed to reconnect. Discovery then asks the connection for the measurement
 * characteristic that matches its device type.
 */
package com.cyratia.share.bluetooth;

import android.bluetooth.*;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import gatt.GattCharacteristicNames;

class LeServiceConnection extends BluetoothGattCallback implements ServiceConnection {
	final LeSensorConnection connection;
	final String address;

	LeServiceConnection(LeSensorConnection connection, String address) {
		this.connection = connection;
		this.address = address;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		connection.leService = ((BluetoothLeService.LeBinder) binder).service;
		connection.leService.gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
				.connectGatt(connection.context, false, this);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		connection.leService = null;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		connection.setState(newState);
		if (newState == BluetoothProfile.STATE_CONNECTED)
			gatt.discoverServices();
		else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			// Closing releases this GATT client before reconnect opens another.
			gatt.close();
			connection.reconnect(address);
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		String type = connection.deviceType;
		// hrt selects heart rate and pwr selects cycling power; any other type selects CSC.
		connection.discoverServices(type.equals("hrt") ? "Heart Rate Measurement"
				: type.equals("pwr") ? "Cycling Power Measurement" : "CSC Measurement");
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
			byte[] value, int status) {
		// Only the first byte is logged, as a signed number.
		connection.log(GattCharacteristicNames.lookup(characteristic.getUuid().toString(), "Unknown")
				+ " = " + value[0]);
	}
}
