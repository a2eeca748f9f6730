package com.midevex.photowonder.classes;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A piece placed over the picture in the editor; disableAll clears its selection so it is saved
 * without it.
 */
public class ClipArt extends RelativeLayout {

    public ClipArt(Context context) {
        super(context);
    }

    public void disableAll() {
        setSelected(false);
    }
}
