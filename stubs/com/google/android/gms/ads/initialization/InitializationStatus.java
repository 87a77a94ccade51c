// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads,
// not served here). Not the library: the callers read nothing of it.
package com.google.android.gms.ads.initialization;

/**
 * The outcome of initialising the ads.
 */
public interface InitializationStatus {
}
