/* Stand-in for the push service's PushManager: the id that the service gave this install. */
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {
	private static final PushManager shared = new PushManager();
	private final String apid = UUID.randomUUID().toString();

	public static PushManager shared() {
		return shared;
	}

	public String getAPID() {
		return apid;
	}
}
