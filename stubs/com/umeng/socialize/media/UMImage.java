// Stand-in for Umeng share's image: a local file or an address.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final String source;

    public UMImage(Context context, File file) {
        this.source = file.getPath();
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }
}
