// Stand-in for the LCM SDK's error (the service isn't here): a type, its code and a message.
package com.denachina.lcm.sdk;

public class LCMError {
	public enum ErrorType {
		AUTH_STORE_ACCOUNT_ERROR,
		AUTH_STORE_TYPE_ERROR,
		AUTH_STORE_CREDENTIAL_ERROR,
		AUTH_SESSION_OCCUPIED,
		AUTH_USER_FREEZE_TEMPORARY,
		AUTH_USER_FREEZE_PERMANENT,
		AUTH_CREDENTIAL_NO_GOOGLE_ACCOUNT,
		ANNOUNCEMENT_NONE_ERROR,
		ANNOUNCEMENT_ERROR,
		REAL_NAME_CANCEL_AND_CAN_SKIP,
		BANK_PURCHASE_NO_GOOGLE_ACCOUNT,
		BANK_PURCHASE_CANCEL,
		BANK_CREATE_ORDER_PAYMENT_OFF_ERROR,
		BANK_CREATE_ORDER_PURCHASE_INTERCEPT;

		public int getErrorCode() {
			return ordinal() + 1;
		}
	}

	private final ErrorType errorType;
	private final String errorMsg;

	public LCMError(ErrorType errorType, String errorMsg) {
		this.errorType = errorType;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorType.getErrorCode();
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public ErrorType getErrorType() {
		return errorType;
	}

	@Override
	public String toString() {
		return errorType + "(" + getErrorCode() + "): " + errorMsg;
	}
}
