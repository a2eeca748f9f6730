/*
 * Robolectric tests, with native graphics, of the crop screen, which reads its picture from
 * CropData.uri. One test writes a two-colour PNG and drags the crop rectangle across the CropView.
 * It checks that Done puts the chosen part into FreeGrid_FramesActivity.previewBitmap, then opens
 * the editor with CLEAR_TOP and finishes. The other test points at a file that does not exist and
 * expects a message and a finished screen.
 */
package com.midevex.photowonder.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.midevex.photowonder.ActivityAndFragments.EditingActivity;
import com.midevex.photowonder.ActivityAndFragments.FreeGrid_FramesActivity;
import com.midevex.photowonder.R;
import com.midevex.photowonder.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * Sends a down at the start point, one move to the end point and an up there, 10 ms apart, so
     * the view sees a single straight drag between the two points.
     */
    private static void drag(CropImageActivity.CropView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void theChosenPartGoesToTheEditor() throws Exception {
        // 200 x 100: red on the left half, blue on the right.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        int[] blue = new int[100 * 100];
        Arrays.fill(blue, Color.BLUE);
        // Offset 0 and stride 100 copy the 100 by 100 block to x 100, y 0, which is the right
        // half.
        photo.setPixels(blue, 0, 100, 100, 0, 100, 100);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropData.uri = Uri.fromFile(file);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        // Idles so anything the screen posts after setup has run before the view's size is read.
        Ui.idle();
        CropImageActivity.CropView view = (CropImageActivity.CropView) crop.findViewById(R.id.cropView);
        // The picture fills the width; the rectangle starts a tenth in from each side of it.
        float scale = view.getWidth() / 200f;
        // The picture is centred vertically, so picture pixel (x, y) sits at view point (x *
        // scale, top + y * scale).
        float top = (view.getHeight() - 100 * scale) / 2;
        float cx = view.getWidth() / 2f, cy = view.getHeight() / 2f;
        // Moved as far left as it goes, then its bottom-right corner pulled in by 40 picture pixels.
        drag(view, cx, cy, cx - 100 * scale, cy);
        // The rectangle starts at x 20 to 180 and y 10 to 90. The first drag shifts it by 20, not
        // 100, to x 0 to 160. This one moves its corner at (160, 90) to (120, 70), which leaves x
        // 0 to 120 and y 10 to 70.
        drag(view, 160 * scale, top + 90 * scale, 120 * scale, top + 70 * scale);
        crop.findViewById(R.id.done).performClick();

        Bitmap cropped = FreeGrid_FramesActivity.previewBitmap;
        assertEquals(120, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        // The crop is 120 by 60 from the left edge, so crop x 90 lies in the red half and x 110
        // lies past x 100 in the blue half.
        assertEquals(Color.RED, cropped.getPixel(90, 30));
        assertEquals(Color.BLUE, cropped.getPixel(110, 30));
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditingActivity.class.getName(), editor.getComponent().getClassName());
        // The editor must start with CLEAR_TOP set, and the crop screen must finish.
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void anUnreadablePictureEndsWithAMessage() {
        // No file of this name was written, so the picture cannot be read during setup.
        CropData.uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "missing.jpg"));
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        assertEquals("The picture could not be opened", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }
}
