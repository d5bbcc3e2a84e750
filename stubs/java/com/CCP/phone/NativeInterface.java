package com.CCP.phone;

/**
 * Stand-in for the IM/VoIP SDK's native media engine (a device library, not rebuilt here).
 * init() only records that the engine was started; signalling and messages go through the
 * SDK's HTTP transport to the server replacement, and no audio media is carried.
 */
public class NativeInterface {

	private static boolean initialized;

	public static void init() {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
