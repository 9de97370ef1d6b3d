/*
 * Stand-in for the in-app billing helper's purchase (see IabHelper): the SKU bought.
 */
package com.sylazo.android.inappbilling.util;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
