// Stand-in for the LCM SDK, a sign-in, billing and announcement service that isn't here. It answers at
// once, on the calling thread; a call with nothing to answer writes one log line naming itself.
package com.denachina.lcm.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.denachina.lcm.sdk.activation.LCMActivation;
import com.denachina.lcm.sdk.announcement.LCMAnnouncement;
import com.denachina.lcm.sdk.bank.VCBundle;
import com.denachina.lcm.sdk.update.LCMUpdater;
import com.denachina.lcm.sdk.user.User;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

public class LCMSDK {
	private static final String TAG = "LCMSDK";
	private static final User user = new User(new Random().nextInt(Integer.MAX_VALUE));

	/** The handler that init keeps: the service's own events reach the app through it. */
	public static EventHandler eventHandler;
	/** Real-name registration: not needed, and passed, unless a test sets otherwise. */
	public static boolean realNameNeeded;
	public static LCMError realNameError;

	public interface EventHandler {
		void onInitComplete(LCMInitializer lcmInitialization);
		void onRemoteMessage(String message, String extras);
		void onSessionError(LCMError error);
		void onSessionUpdate(String token, User user);
		void onUpdate(LCMUpdater updater);
		void onAnnouncement(LCMAnnouncement announcement);
		void onActivation(LCMActivation activation);
		void onLogoutComplete(String extra);
		void onLoginComplete(String accessToken, User user);
		void onQuitComplete(String ext);
	}

	public interface OnRegisterPermissionListener {
		void onRegisterPermissionsComplete(String... permissions);
	}

	public interface OnRepayListener {
		void onComplete(String transactionId, JSONObject purchase);
		void onError(int errorCode, String errorMsg);
	}

	public interface OnRealNameListener {
		void onComplete(String data, LCMError lcmError);
	}

	public static void registerPermissions(Activity activity, Map<String, Boolean> permissions,
			OnRegisterPermissionListener listener) {
		listener.onRegisterPermissionsComplete(permissions.keySet().toArray(new String[0]));
	}

	public static void init(Activity activity, EventHandler handler) {
		eventHandler = handler;
		handler.onInitComplete(new LCMInitializer(null));
	}

	public static void login() {
		eventHandler.onLoginComplete(UUID.randomUUID().toString(), user);
	}

	public static void logout() {
		eventHandler.onLogoutComplete("");
	}

	/** The stand-in has no announcements: after login it answers that there is none. */
	public static void checkAnnouncement() {
		eventHandler.onAnnouncement(new LCMAnnouncement(false, true, null,
				new LCMError(LCMError.ErrorType.ANNOUNCEMENT_NONE_ERROR, "no announcement")));
	}

	/** No purchase is left unfinished here, so there is none to hand back. */
	public static void recover(Activity activity, List<VCBundle> bundles, OnRepayListener listener) {
		Log.i(TAG, "recover " + bundles.size() + " bundles");
	}

	public static boolean isUserNeedRealNameRegister(Activity activity) {
		return realNameNeeded;
	}

	public static void doRealNameAuth(Activity activity, OnRealNameListener listener) {
		listener.onComplete("", realNameError);
	}

	public static void setExtra(String eventName, String jsonData) {
		Log.i(TAG, "setExtra " + eventName + " " + jsonData);
	}

	public static void showMenubar(Activity activity, int pos) {
		Log.i(TAG, "showMenubar " + pos);
	}

	public static void hideMenubar(Activity activity) {
		Log.i(TAG, "hideMenubar");
	}

	public static void showCS(Activity activity) {
		Log.i(TAG, "showCS");
	}

	public static void pause(Activity activity) {
		Log.i(TAG, "pause");
	}

	public static void resume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent " + intent);
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged " + newConfig);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
				+ " " + Arrays.toString(grantResults));
	}
}
