// Stand-in for com.android.billingclient.api.ProxyBillingActivity (Play Billing 3.x, not served
// here). Not the library: an empty activity, since no purchase flow can start here.
package com.android.billingclient.api;

import android.app.Activity;

/**
 * The activity that would show the store's purchase screen.
 */
public class ProxyBillingActivity extends Activity {
}
