/*
 * Checks how AppActivity answers the LCM session events given to the handler kept by AppCase.
 * These are login, token renewal and logout, the user details kept for the game, the dialog each
 * session error opens, and announcements before and after login. Push messages, updates,
 * activation and quitting are checked too. Results are read from the log tags, the latest dialog
 * or toast, and AppActivity's statics.
 */
package cn.mobage.g12000128;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Toast;

import com.denachina.lcm.sdk.LCMError.ErrorType;
import com.denachina.lcm.sdk.activation.LCMActivation;
import com.denachina.lcm.sdk.announcement.LCMAnnouncement;
import com.denachina.lcm.sdk.bank.Wallet;
import com.denachina.lcm.sdk.update.LCMUpdater;
import com.denachina.lcm.sdk.user.User;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 9: login and session, session errors, announcements, push, update, quit and account. */
public class SessionTest extends AppCase {
	/**
	 * Each retry dialog must show the text for its type and must not be cancelable.
	 */
	private void assertRetryDialog(ErrorType type, String text) {
		lcm.onSessionError(error(type));
		assertEquals(text, message(dialog()));
		assertFalse(shadowOf(dialog()).isCancelable());
	}

	@Test
	public void loginSessionUpdateAndLogout() {
		String first = AppActivity.getLAccessToken();
		// A new login brings a new random token, so it must differ from the one given at the
		// start.
		AppActivity.lcmLogin();
		assertNotEquals(first, AppActivity.getLAccessToken());
		// Index 0 is the login of the start and index 1 is this one.
		assertEquals("nativeMobageLoginComplete", log("Cocos2dxHelper").get(1));
		lcm.onSessionUpdate("renewed", new User(42));
		// An update with an empty token must be ignored, user included, so the token and id stay
		// "renewed" and 42.
		lcm.onSessionUpdate("", new User(7));
		assertEquals("renewed", AppActivity.getLAccessToken());
		assertEquals("42", AppActivity.getLIdFromUser());
		AppActivity.lcmLogout();
		assertTrue(log("AppActivity").contains("onLogoutComplete:"));
		assertEquals("nativeMobageLogout", game());
	}

	@Test
	public void accountForTheGameHidesTheTokenInTheLog() {
		User user = new User(42);
		lcm.onLoginComplete("secret-token", user);
		assertEquals("secret-token", AppActivity.getLAccessToken());
		assertEquals(user.toString(), AppActivity.getLUserStringInfo());
		assertEquals("42", AppActivity.getLIdFromUser());
		AppActivity.continueProcessing();
		// The logged error message must be masked as "***", and the token must appear nowhere in
		// the AppActivity log.
		String logged = String.join("\n", log("AppActivity"));
		assertTrue(logged.contains("errorMsg:***"));
		assertFalse(logged.contains("secret-token"));
	}

	@Test
	public void sessionErrorsShowTheirDialogs() {
		lcm.onSessionError(error(ErrorType.AUTH_SESSION_OCCUPIED));
		// This error opens no dialog, and none has been shown since the start, so the latest
		// dialog is null.
		assertNull(dialog());

		lcm.onSessionError(error(ErrorType.AUTH_USER_FREEZE_TEMPORARY));
		// The title, the message built from two strings and the close button's label all come from
		// the app's string resources.
		assertEquals(activity.getString(R.string.freezing_message), shadowOf(dialog()).getTitle());
		assertEquals(activity.getString(R.string.freezing_txt) + activity.getString(R.string.freezing_temporary),
				message(dialog()));
		assertEquals(activity.getString(R.string.freezing_close), dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Closing the freeze dialog must end the app with status 0.
		assertExits(() -> click(dialog(), AlertDialog.BUTTON_POSITIVE));
		lcm.onSessionError(error(ErrorType.AUTH_USER_FREEZE_PERMANENT));
		assertEquals(activity.getString(R.string.freezing_txt) + activity.getString(R.string.freezing_permanent),
				message(dialog()));

		lcm.onSessionError(error(ErrorType.AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT));
		assertEquals("没有谷歌账号，请先登录谷歌账号", message(dialog()));

		assertRetryDialog(ErrorType.AUTH_STORE_CREDENTIAL_ERROR, "登录失败，请重试！");
		// An error type with no text of its own gets the network text.
		assertRetryDialog(ErrorType.BANK_PURCHASE_CANCEL, "连接服务器失败，请检查网络重试！");
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		// Two messages: the login of the start plus one more from the retry.
		assertEquals(2, log("Cocos2dxHelper").size());
	}

	@Test
	public void announcementsBeforeAndAfterLogin() {
		// With these arguments the default UI is shown and the game keeps its login; the next,
		// forced case passes its JSON to the game side and ends by hiding the splash.
		lcm.onAnnouncement(new LCMAnnouncement(true, true, "{}", null));
		assertTrue(log("LCMSDK").contains("LCMAnnouncement.showDefaultUI"));
		assertEquals("nativeMobageLoginComplete", game());
		lcm.onAnnouncement(new LCMAnnouncement(true, false, "{\"forced\":1}", null));
		assertEquals("nativeshowForceUpdateForbidden {\"forced\":1}", game());
		assertEquals("hideSplash", last("LCMSDK"));

		Wallet.current = new Wallet(1, 2);
		// After this error type the wallet is not read, so the total stays "0" although the wallet
		// holds 1 + 2. Recover does not run again either, and the count of 1 is the start's.
		lcm.onAnnouncement(new LCMAnnouncement(false, true, null, error(ErrorType.AUTH_STORE_TYPE_ERROR)));
		assertEquals("0", AppActivity.getLTotalBalance());
		assertEquals(1, count("LCMSDK", "recover"));
		// ANNOUNCEMENT_ERROR goes on as normal: the wallet is read, giving 1 + 2 = 3, and recover
		// runs a second time.
		lcm.onAnnouncement(new LCMAnnouncement(false, true, null, error(ErrorType.ANNOUNCEMENT_ERROR)));
		assertEquals("3", AppActivity.getLTotalBalance());
		assertEquals(2, count("LCMSDK", "recover"));
		Wallet.current = new Wallet(4, 0);
		// With no error the wallet is read again, giving 4, and the default UI is shown once more.
		lcm.onAnnouncement(new LCMAnnouncement(false, true, null, null));
		assertEquals("4", AppActivity.getLTotalBalance());
		assertEquals(2, count("LCMSDK", "LCMAnnouncement.showDefaultUI"));
	}

	@Test
	public void pushMessageShowsALongToast() {
		// The toast joins the message and the extras on two lines.
		lcm.onRemoteMessage("hello", "{\"k\":1}");
		assertEquals("message: hello\nextras: {\"k\":1}", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void updateAndActivationShowTheDefaultUi() {
		lcm.onUpdate(new LCMUpdater());
		lcm.onActivation(new LCMActivation());
		assertTrue(log("LCMSDK").contains("LCMUpdater.showDefaultUI"));
		assertTrue(log("LCMSDK").contains("LCMActivation.showDefaultUI"));
	}

	@Test
	public void quitUpdatesTheGameAndEndsTheApp() {
		// Quitting must send the extra data to the game side, finish the activity and exit with
		// status 0.
		assertExits(() -> lcm.onQuitComplete(""));
		assertEquals("nativeMobageUpdateExtraData", game());
		assertTrue(activity.isFinishing());
	}
}
