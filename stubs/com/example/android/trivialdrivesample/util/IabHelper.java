package com.example.android.trivialdrivesample.util;

import android.content.Context;

/**
 * Stand-in for the app store's billing helper, which can't be had here. It answers unpaid;
 * only a test's own call to setPaid makes it answer paid.
 */
public class IabHelper {
	static boolean paid = false;

	public IabHelper(Context c) {
	}

	public static void setPaid(boolean p) {
		paid = p;
	}

	/** Asks the store to buy sku; true when it was bought. */
	public boolean purchase(String sku) {
		return paid;
	}
}
