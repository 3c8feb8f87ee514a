/*
 * Checks how AppActivity handles the balance and purchases. This covers the wallet read after
 * login, the bundle lookup, the choice between paying from the balance and buying through LCM, the
 * optional real-name step, and how each answer reaches the game side. It also checks that menu
 * bar, customer service and extra data calls reach LCMSDK. Each case sets the VCBundle, Wallet and
 * LCMSDK statics first, then calls AppActivity's statics and reads the logs.
 */
package cn.mobage.g12000128;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.denachina.lcm.sdk.LCMError.ErrorType;
import com.denachina.lcm.sdk.LCMSDK;
import com.denachina.lcm.sdk.bank.VCBundle;
import com.denachina.lcm.sdk.bank.Wallet;

import java.util.Arrays;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

/** Jobs 10 to 13: balance, purchase, menu bar and customer service, extra data. */
public class PurchaseTest extends AppCase {
	/** Buys the 60 gem bundle with the stand-in's answer set to that error (null: paid). */
	private String buy(ErrorType answer) {
		VCBundle.purchaseError = answer == null ? null : error(answer);
		AppActivity.checkBalanceEnoughForPay("gem", "order-1");
		// The game side's last message is the purchase result.
		return game();
	}

	private void loginWith(Wallet wallet) {
		// A null entry comes before the 60 gem bundle, so the product lookup has to get past it.
		// The login that follows reads the bundles and the wallet again.
		VCBundle.bundles = Arrays.asList(null, new VCBundle("gem", 60));
		Wallet.current = wallet;
		AppActivity.lcmLogin();
	}

	@Test
	public void balanceIsReadAfterLoginAndZeroOnAWalletError() {
		Wallet.visible = true;
		loginWith(new Wallet(30, 20));
		// The total is paid plus free: 30 + 20 = 50.
		assertEquals("50", AppActivity.getLTotalBalance());
		assertEquals("30", AppActivity.getLPaidBalance());
		assertEquals("20", AppActivity.getLFreeBalance());
		assertTrue(AppActivity.getLIsShowBalance());
		// A wallet error zeroes all three balances but leaves the visibility flag as it was.
		Wallet.error = error(ErrorType.ANNOUNCEMENT_ERROR);
		AppActivity.lcmLogin();
		assertEquals("0", AppActivity.getLTotalBalance());
		assertEquals("0", AppActivity.getLPaidBalance());
		assertEquals("0", AppActivity.getLFreeBalance());
		assertTrue(AppActivity.getLIsShowBalance());
	}

	@Test
	public void purchaseResultsReachTheGame() {
		// Before loginWith no bundle is known, because AppCase set an empty list, so this purchase
		// ends as a cancel.
		AppActivity.checkBalanceEnoughForPay("gem", "order-0");
		assertEquals("nativeLCMPurchaseCancel", game());
		loginWith(new Wallet(10, 0));
		AppActivity.checkBalanceEnoughForPay("unknown", "order-0");
		assertEquals("nativeLCMPurchaseCancel", game());
		assertEquals("nativeLCMPurchaseCancel", buy(ErrorType.BANK_PURCHASE_CANCEL));
		assertTrue(log("LCMSDK").contains("purchase gem memo order-1"));
		assertEquals("nativeLCMPurchaseSuccess", buy(null));
		// Each error type maps to one of three game-side results: cancel, bank error or general
		// error. A missing store account also opens a dialog.
		assertEquals("nativeLCMPurchaseCancel", buy(ErrorType.BANK_CREATE_ORDER_PAYMENT_OFF_ERROR));
		assertEquals("nativeLCMPurchaseBankError", buy(ErrorType.BANK_CREATE_ORDER_PURCHASE_INTERCEPT));
		assertEquals("nativeLCMPurchaseError", buy(ErrorType.AUTH_STORE_TYPE_ERROR));
		assertEquals("nativeLCMPurchaseCancel", buy(ErrorType.BANK_PURCHASE_NO_GOOGLE_ACCOUNT));
		assertEquals("没有谷歌账号，请先登录谷歌账号", message(dialog()));
	}

	@Test
	public void enoughBalancePaysWithoutAPurchase() {
		// 40 + 20 = 60 covers the 60 gem price, so no purchase is made even though the purchase
		// answer is still set to cancel.
		loginWith(new Wallet(40, 20));
		assertEquals("nativeLCMPurchaseSuccess", buy(ErrorType.BANK_PURCHASE_CANCEL));
		assertEquals(0, count("LCMSDK", "purchase gem"));
	}

	@Test
	public void realNameAuthComesFirstWhenNeeded() {
		// An empty wallet forces a purchase, so the real-name step is reached.
		loginWith(new Wallet(0, 0));
		LCMSDK.realNameNeeded = true;
		// A real-name cancel that may be skipped still lets the purchase go ahead.
		LCMSDK.realNameError = error(ErrorType.REAL_NAME_CANCEL_AND_CAN_SKIP);
		assertEquals("nativeLCMPurchaseSuccess", buy(null));
		LCMSDK.realNameError = error(ErrorType.AUTH_STORE_ACCOUNT_ERROR);
		assertEquals("nativeLCMPurchaseCancel", buy(null));
		assertEquals("实名制认证失败，请重试", message(dialog()));
		// Only the first buy reached the purchase; the failed real-name step stopped the second.
		assertEquals(1, count("LCMSDK", "purchase"));
	}

	@Test
	public void menuBarAndCustomerServiceGoToLcm() {
		AppActivity.setLMenuBarVisible(true, 3);
		AppActivity.setLMenuBarVisible(false, 3);
		AppActivity.showLCustomerService();
		// Only the last three LCMSDK lines are compared, because the start logged others before
		// them.
		assertEquals(Arrays.asList("showMenubar 3", "hideMenubar", "showCS"),
				log("LCMSDK").subList(log("LCMSDK").size() - 3, log("LCMSDK").size()));
	}

	@Test
	public void extraDataGoesToLcm() {
		AppActivity.setLExtraData("levelUp", "{\"level\":5}");
		assertEquals("setExtra levelUp {\"level\":5}", last("LCMSDK"));
	}
}
