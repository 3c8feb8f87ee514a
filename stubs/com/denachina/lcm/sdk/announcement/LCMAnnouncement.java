// Stand-in for the LCM SDK's announcement (the service isn't here): its UI is a log line, and is
// dismissed at once.
package com.denachina.lcm.sdk.announcement;

import android.util.Log;

import com.denachina.lcm.sdk.LCMError;

public class LCMAnnouncement {
	private final boolean beforeLogin;
	private final boolean canSkip;
	private final String layoutJson;
	private final LCMError lcmError;

	public interface AnnouncementCallback {
		void onDismiss();
	}

	public LCMAnnouncement(boolean beforeLogin, boolean canSkip, String layoutJson, LCMError lcmError) {
		this.beforeLogin = beforeLogin;
		this.canSkip = canSkip;
		this.layoutJson = layoutJson;
		this.lcmError = lcmError;
	}

	public boolean isBeforeLoginAnnouncement() {
		return beforeLogin;
	}

	public boolean isCanSkip() {
		return canSkip;
	}

	public String getLayoutJson() {
		return layoutJson;
	}

	public LCMError getLCMError() {
		return lcmError;
	}

	public void showDefaultUI(AnnouncementCallback callback) {
		Log.i("LCMSDK", "LCMAnnouncement.showDefaultUI");
		callback.onDismiss();
	}
}
