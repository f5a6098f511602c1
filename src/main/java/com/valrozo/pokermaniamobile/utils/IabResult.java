package com.valrozo.pokermaniamobile.utils;

/**
 * The outcome of a billing operation: the store's response code (0 is OK) and a message.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message + " (response: " + response + ")";
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isFailure() {
		return mResponse != 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage;
	}
}
