package gatt;

/** Names of the assigned numbers the sensors use, looked up by full 128-bit UUID. */
public class GattServiceNames {
	static final String BASE = "-0000-1000-8000-00805f9b34fb";

	public static String lookup(String uuid, String fallback) {
		switch (uuid.replace(BASE, "")) {
			case "0000180d": return "Heart Rate";
			case "00001818": return "Cycling Power";
			case "00001816": return "Cycling Speed and Cadence";
			case "0000180f": return "Battery Service";
		}
		return fallback;
	}
}
