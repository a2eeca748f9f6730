package com.midevex.photowonder.crop;

import android.net.Uri;

/**
 * The picture the crop screen opens, set by the screen that picked it.
 */
public class CropData {
    public static Uri uri;
}
