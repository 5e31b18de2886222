// Stand-in for Google Mobile Ads' AdMobAdapter (not served by any registry): the key of the AdMob network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
