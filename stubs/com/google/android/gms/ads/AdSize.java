/*
 * Stand-in for Google Mobile Ads, which no registry here serves: an ad size constant only.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
