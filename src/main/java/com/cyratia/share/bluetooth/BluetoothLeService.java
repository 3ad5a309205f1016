/*
 * Bound service that holds one BluetoothGatt link for a sensor. Binding returns a LeBinder
 * carrying the service itself. LeServiceConnection sets gatt after binding, so disconnect,
 * readCharacteristic and enableNotification may only run once it is set.
 */
package com.cyratia.share.bluetooth;

import android.app.Service;
import android.bluetooth.*;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

public class BluetoothLeService extends Service {
	/**
	 * Descriptor that enableNotification writes ENABLE_NOTIFICATION_VALUE to, so the device starts
	 * sending updates.
	 */
	static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	BluetoothGatt gatt;

	public static class LeBinder extends Binder {
		final BluetoothLeService service;

		LeBinder(BluetoothLeService service) {
			this.service = service;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LeBinder(this);
	}

	public void disconnect() {
		gatt.disconnect();
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		gatt.readCharacteristic(characteristic);
	}

	public void enableNotification(BluetoothGattCharacteristic characteristic) {
		gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
		// Without this descriptor, only the local notification flag is set.
		if (descriptor != null)
			gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
	}
}
