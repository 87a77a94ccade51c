// Stand-in for com.android.billingclient.api.SkuDetails (Play Billing 3.x, not served here).
// Not the library: written from the callers, which reach its members under their shortened
// names, kept here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product on sale, as the store describes it in JSON.
 */
public class SkuDetails {
    /** The JSON as given. */
    public final String a;
    /** The JSON. */
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        this.a = json;
        this.b = new JSONObject(json);
    }

    /** The product id. */
    public String a() {
        return b.optString("productId");
    }

    /** The product type ("inapp" or "subs"). */
    public String b() {
        return b.optString("type");
    }

    /** The package the product belongs to. */
    public String c() {
        return b.optString("packageName");
    }
}
