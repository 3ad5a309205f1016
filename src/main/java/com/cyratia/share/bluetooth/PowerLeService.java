/*
 * Inherits all of BluetoothLeService unchanged, as a separately bindable service class.
 */
package com.cyratia.share.bluetooth;

public class PowerLeService extends BluetoothLeService {
}
