// Stand-in for Google Mobile Ads' banner size.
package com.google.android.gms.ads;

/**
 * Rejects -1 and -2, which Google's AdSize accepts.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    final int width;
    final int height;

    public AdSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid ad size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
    }
}
