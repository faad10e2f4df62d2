// Stand-in for Google Play Billing's purchase: one purchase of the account, read from its JSON.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    /** The purchase's original JSON. */
    public final String a;
    /** The same JSON, parsed. */
    public final JSONObject c;

    public Purchase(String originalJson) throws JSONException {
        this.a = originalJson;
        this.c = new JSONObject(originalJson);
    }

    /** The ids of the products bought. */
    public List<String> getProducts() {
        List<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        }
        return products;
    }

    /** 1 purchased, 2 pending. */
    public int getPurchaseState() {
        return c.optInt("purchaseState");
    }
}
