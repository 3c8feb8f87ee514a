// Stand-in for the LCM SDK's bundles of virtual currency (a billing service that isn't here). Unpaid:
// a purchase answers BANK_PURCHASE_CANCEL unless a test sets another answer.
package com.denachina.lcm.sdk.bank;

import android.app.Activity;
import android.util.Log;

import com.denachina.lcm.sdk.LCMError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VCBundle {
	/** The bundles on sale: none unless a test sets them. */
	public static List<VCBundle> bundles = new ArrayList<VCBundle>();
	/** The purchase's answer; null is a paid purchase. */
	public static LCMError purchaseError = new LCMError(LCMError.ErrorType.BANK_PURCHASE_CANCEL, "unpaid");

	private final String sku;
	private final int value;

	public interface VCBundleCallback {
		void onComplete(List<VCBundle> vcBundleList, LCMError lcmError);
	}

	public interface PurchaseCallback {
		void onComplete(Wallet wallet, JSONObject purchase, String gpExtraJson, LCMError lcmError);
	}

	public VCBundle(String sku, int value) {
		this.sku = sku;
		this.value = value;
	}

	public String getSku() {
		return sku;
	}

	public int getValue() {
		return value;
	}

	public static void getAsList(Activity activity, VCBundleCallback callback) {
		callback.onComplete(new ArrayList<VCBundle>(bundles), null);
	}

	public void purchase(Activity activity, String memo, PurchaseCallback callback) {
		Log.i("LCMSDK", "purchase " + sku + " memo " + memo);
		callback.onComplete(Wallet.current, null, null, purchaseError);
	}
}
