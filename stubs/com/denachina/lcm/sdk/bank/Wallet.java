// Stand-in for the LCM SDK's wallet (a billing service that isn't here): 0 paid and 0 free, hidden,
// unless a test sets balances, visibility or an error.
package com.denachina.lcm.sdk.bank;

import android.content.Context;

import com.denachina.lcm.sdk.LCMError;

public class Wallet {
	public static Wallet current = new Wallet(0, 0);
	public static boolean visible;
	public static LCMError error;

	private final int paidBalance;
	private final int freeBalance;

	public interface WalletCallback {
		void onComplete(Wallet wallet, LCMError lcmError);
	}

	public interface OnShowBalanceCallback {
		void onComplete(Wallet wallet, boolean visible, LCMError lcmError);
	}

	public Wallet(int paidBalance, int freeBalance) {
		this.paidBalance = paidBalance;
		this.freeBalance = freeBalance;
	}

	public int getPaidBalance() {
		return paidBalance;
	}

	public int getFreeBalance() {
		return freeBalance;
	}

	public static void getCurrentBalance(Context context, WalletCallback callback) {
		callback.onComplete(error == null ? current : null, error);
	}

	public static void isShowBalance(Context context, OnShowBalanceCallback callback) {
		callback.onComplete(current, visible, error);
	}
}
