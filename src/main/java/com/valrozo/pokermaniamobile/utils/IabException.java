package com.valrozo.pokermaniamobile.utils;

/**
 * A failed billing operation, carrying its IabResult.
 */
public class IabException extends Exception {
	IabResult mResult;

	public IabException(int response, String message) {
		super(message);
		mResult = new IabResult(response, message);
	}

	public IabResult getResult() {
		return mResult;
	}
}
