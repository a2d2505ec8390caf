/*
 * Contract for reporting the device and its type, with three string constants for device families.
 */
package com.drabenex.tools;

public interface IApplicationDevice {

	public static final String DEVICE_ANDROID = "ANDROID";
	public static final String DEVICE_AMAZON = "AMAZON";
	public static final String DEVICE_BLACKBERRY = "BLACKBERRY";
	
	public String getDeviceType();	
	
	public String getDevice();
}
