// Stand-in for the LCM SDK's init result (the service isn't here): its error, if any, and the way on.
package com.denachina.lcm.sdk;

import android.util.Log;

public class LCMInitializer {
	private final LCMError lcmError;

	public LCMInitializer(LCMError lcmError) {
		this.lcmError = lcmError;
	}

	public LCMError getLcmError() {
		return lcmError;
	}

	public void hideSplash() {
		Log.i("LCMSDK", "hideSplash");
	}

	/** Init goes on to the sign-in. */
	public void continueProcessing() {
		LCMSDK.login();
	}
}
