// Stand-in for Google Mobile Ads' InitializationStatus (not served by any registry).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
