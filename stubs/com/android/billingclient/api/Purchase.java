// Stand-in for com.android.billingclient.api.Purchase (Play Billing 3.x, not served here).
// Not the library: written from the callers, which reach its fields under their shortened
// names, kept here.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import e.b.a.a.g_2;

/**
 * A purchase, as the store describes it in JSON.
 */
public class Purchase {
    /** The purchase's JSON. */
    public final JSONObject c;

    /**
     * @param signature the store's signature of the JSON; not checked here
     */
    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
    }

    /**
     * The result of asking for the purchases: the list, or null when the asking failed.
     */
    public static class a {
        public final List<Purchase> a;

        /**
         * @param result how the asking went; the callers read only the list
         */
        public a(g_2 result, List<Purchase> purchases) {
            this.a = purchases;
        }
    }
}
