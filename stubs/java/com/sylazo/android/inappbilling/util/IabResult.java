/*
 * Stand-in for the in-app billing helper's result (see IabHelper): a response code and message.
 */
package com.sylazo.android.inappbilling.util;

public class IabResult {
	private final int response;

	/**
	 * The message is dropped here, unlike the real result.
	 */
	public IabResult(int response, String message) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
