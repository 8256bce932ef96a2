package com.pelnefen.treasure.logger.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String sku, token;

	Purchase(String purchaseData) throws JSONException {
		JSONObject o = new JSONObject(purchaseData);
		sku = o.getString("productId");
		token = o.optString("purchaseToken");
	}

	public String getSku() {
		return sku;
	}

	String getToken() {
		return token;
	}
}
