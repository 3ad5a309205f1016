/*
 * Robolectric tests of Bluetooth sensor handling. A bonded device is set on the shadow adapter,
 * binding to HrateLeService is routed to a real instance, and the Sensors menu starts a GATT
 * connection. link() offers a service with a notify measurement and a readable battery level of
 * 80, then reports the device as connected. The tests check the "sTracks" log, the notify
 * descriptor, reconnect counts and unbound services.
 */
package com.cyratia.stracks;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.ComponentName;
import com.cyratia.share.bluetooth.HrateLeService;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class SensorTest extends AppTest {
	static final String ADDRESS = "00:11:22:33:44:55";
	BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
	/**
	 * 0x2902 is the standard Client Characteristic Configuration descriptor; its value shows
	 * whether notifications were enabled.
	 */
	BluetoothGattDescriptor notify = new BluetoothGattDescriptor(uuid("2902"), 0);

	static UUID uuid(String number) {
		// Example: "180d" becomes "0000180d-0000-1000-8000-00805f9b34fb", the Bluetooth base UUID
		// that GattServiceNames strips.
		return UUID.fromString("0000" + number + "-0000-1000-8000-00805f9b34fb");
	}

	void connect(String measurement) throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(device));
		shadowOf(app.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(app, HrateLeService.class),
				Robolectric.setupService(HrateLeService.class).onBind(null));
		menu("Sensors");
		click(AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> gatts().size() == 1);
		link(0, measurement);
	}

	void link(int gatt, String measurement) {
		BluetoothGattService service = new BluetoothGattService(uuid("180d"), 0);
		BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(uuid("2a19"), PROPERTY_READ, PERMISSION_READ);
		// The measurement is added first, so get(0) below attaches the descriptor to it and not to
		// the battery characteristic.
		service.addCharacteristic(new BluetoothGattCharacteristic(uuid(measurement), PROPERTY_NOTIFY, 0));
		service.addCharacteristic(battery);
		service.getCharacteristics().get(0).addDescriptor(notify);
		battery.setValue(new byte[] {80});
		shadowOf(gatts().get(gatt)).addDiscoverableService(service);
		shadowOf(gatts().get(gatt)).notifyConnection(ADDRESS);
	}

	List<BluetoothGatt> gatts() {
		return shadowOf(device).getBluetoothGatts();
	}

	String log() {
		// A newline after each message lets endsWith match the last log entries exactly.
		return ShadowLog.getLogsForTag("sTracks").stream().map(item -> item.msg + "\n").collect(Collectors.joining());
	}

	@Test
	public void sensorsConnectsThePairedSensorUntilDisconnected() throws Exception {
		connect("2a37");
		assertTrue(log().contains("Heart Rate\n   Heart Rate Measurement  notify\n   Battery Level  read\n"));
		assertTrue(log().contains("Battery Level = 80\n"));
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notify.getValue());
		// After setup the log must end with the device available and the sensor on.
		assertTrue(log().endsWith(" " + ADDRESS + " available\nsensor on -1\n"));
		// A requested disconnect must not reconnect: one GATT and one unbound service connection
		// remain.
		app.sensorControl.disconnect();
		assertTrue(log().contains("NO RECONNECT -1\n"));
		assertEquals(1, gatts().size());
		assertEquals(1, shadowOf(app.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void withoutTheMeasurementUnavailableAndALostLinkIsReconnectedFiveTimesAtMost() throws Exception {
		connect("2a63");
		// A service offering 2a63 instead of the heart rate measurement is logged as missing, and
		// the sensor stays off.
		assertTrue(log().contains("CHARACTERISTIC not found\n"));
		assertTrue(log().endsWith(" unavailable\nsensor off -1\n"));
		// Drops the link six times, and each of the first five drops is followed by a new GATT
		// being linked. That gives six GATTs, five unbound connections, and a final refusal logged
		// after the fifth reconnect.
		for (int i = 1; i <= 6; i++) {
			shadowOf(gatts().get(i - 1)).notifyDisconnection(ADDRESS);
			idle();
			if (i < 6)
				link(i, "2a37");
		}
		assertEquals(6, gatts().size());
		assertEquals(5, shadowOf(app.getApplication()).getUnboundServiceConnections().size());
		assertTrue(log().contains("DO RECONNECT 5\n") && log().endsWith("NO RECONNECT 5\n"));
	}
}
