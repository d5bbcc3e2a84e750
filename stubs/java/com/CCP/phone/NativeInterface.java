package com.CCP.phone;

/**
 * Stand-in for the IM/VoIP SDK's native media engine (a device library, not rebuilt here).
 * init() starts nothing; signalling and messages go through the SDK's HTTP transport to the
 * server replacement, and no audio media is carried.
 */
public class NativeInterface {

	public static void init() {
	}
}
