/*
 * Base for the Robolectric tests. Before each test it resets the static answers of the LCM
 * classes, launches AppActivity through its full start, and keeps the event handler that the
 * activity registered. Subclasses drive the app by calling that handler or AppActivity's statics.
 * They then read the results from the shared log, which the helpers below filter by tag, and from
 * the latest alert dialog.
 */
package cn.mobage.g12000128;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.denachina.lcm.sdk.LCMError;
import com.denachina.lcm.sdk.LCMSDK;
import com.denachina.lcm.sdk.bank.VCBundle;
import com.denachina.lcm.sdk.bank.Wallet;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Launches AppActivity as Android does, with the LCM stand-in's answers at their defaults. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;
	/**
	 * Set from LCMSDK.eventHandler after setup has run init, so calling it plays an event from the
	 * service into the app.
	 */
	protected LCMSDK.EventHandler lcm;

	@Before
	public void launch() {
		// These statics outlive a single test, so they are reset here. The reset must come before
		// setup, because setup already runs the login and balance steps that read them.
		VCBundle.bundles = new ArrayList<VCBundle>();
		// A purchase answers BANK_PURCHASE_CANCEL unless a test sets another error, or null.
		VCBundle.purchaseError = error(LCMError.ErrorType.BANK_PURCHASE_CANCEL);
		Wallet.current = new Wallet(0, 0);
		Wallet.visible = false;
		Wallet.error = null;
		LCMSDK.realNameNeeded = false;
		LCMSDK.realNameError = null;
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		lcm = LCMSDK.eventHandler;
	}

	protected static LCMError error(LCMError.ErrorType type) {
		// The message is the type's name, so AUTH_STORE_TYPE_ERROR carries
		// "AUTH_STORE_TYPE_ERROR".
		return new LCMError(type, type.name());
	}

	/** The messages logged under a tag, in order. */
	protected static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The last message logged under a tag. */
	protected static String last(String tag) {
		List<String> messages = log(tag);
		// Null when nothing has been logged under the tag yet.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** What last reached the game's native bridge. */
	protected static String game() {
		return last("Cocos2dxHelper");
	}

	/** How many messages logged under a tag start with a prefix. */
	protected static long count(String tag, String prefix) {
		return log(tag).stream().filter(message -> message.startsWith(prefix)).count();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Running the main looper's queue lets work posted by the button finish before the test
		// checks its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what should end the app, and asserts that it calls System.exit. */
	protected static void assertExits(Runnable ending) {
		SecurityManager before = System.getSecurityManager();
		// This manager turns System.exit(status) into a SecurityException whose message is "exit
		// <status>". It allows every other permission, so the rest of the run, including restoring
		// the old manager, goes on as before.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		boolean exited = false;
		try {
			ending.run();
		} catch (SecurityException e) {
			// Only status 0 counts. A run that returns normally, or that exits with another
			// status, leaves exited false and fails the assert.
			exited = "exit 0".equals(e.getMessage());
		} finally {
			// Restored in finally, so a failing run does not leave exit blocked for later tests.
			System.setSecurityManager(before);
		}
		assertTrue("the app should end", exited);
	}
}
