/*
 * Strips the shared base suffix from a characteristic UUID and matches the short "0000xxxx" form
 * to a name, or returns fallback.
 */
package gatt;

public class GattCharacteristicNames {
	public static String lookup(String uuid, String fallback) {
		switch (uuid.replace(GattServiceNames.BASE, "")) {
			case "00002a37": return "Heart Rate Measurement";
			case "00002a63": return "Cycling Power Measurement";
			case "00002a5b": return "CSC Measurement";
			case "00002a19": return "Battery Level";
		}
		return fallback;
	}
}
