/*
 * Robolectric tests of EditingActivity, opened with a blank 100×80 bitmap as the photo and frame
 * category 3, index 3. They cover the drag and pinch on the photo, switching the frame strip,
 * bringing in a new photo from the gallery or the camera through the crop screen, and the exit
 * dialog. touch builds multi-pointer MotionEvents from coordinate pairs. frameShown reads back
 * which drawable resource the frame view was loaded from.
 */
package com.midevex.photowonder.ActivityAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.photowonder.R;
import com.midevex.photowonder.Ui;
import com.midevex.photowonder.classes.AppCache;
import com.midevex.photowonder.crop.CropData;
import com.midevex.photowonder.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    EditingActivity editor;

    @Before
    public void openGlowFrameFour() {
        Ui.networkDown();
        // Static state that the editor reads as it is created, so it must be set before
        // buildActivity. titles[3] is "Glow Frames" and index 3 is its fourth frame, which the
        // first test checks as glow4.
        FreeGrid_FramesActivity.previewBitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        AppCache.category = 3;
        AppCache.index = 3;
        editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        Ui.idle();
    }

    private int frameShown() {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so the tests
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) editor.findViewById(R.id.suits)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Each x,y pair becomes a pointer with ids 0, 1 and so on. The obtain arguments after the
     * coordinates are meta state 0, button state 0, precision 1 and 1, then device, edge flags,
     * source and flags all 0.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void thePhotoMovesAndZoomsUnderTheChosenFrame() {
        ImageView photo = (ImageView) editor.findViewById(R.id.crpImage);
        assertSame(FreeGrid_FramesActivity.previewBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
        assertEquals(R.drawable.glow4, frameShown());

        // A drag from (10,10) to (60,40) moves the picture by (50,30); the expected values assume
        // the image matrix had no translation before.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 40));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 40));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(50f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);

        // A new ACTION_DOWN reloads both matrices from the view. Pointer index 1 in the action
        // bits marks a second finger landing 40 px away. Spreading to 80 px gives scale 2 about
        // the midpoint (120,100), assuming the starting scale was 1.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 140, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 100, 160, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void categoryButtonsSwitchTheFrameStrip() {
        View strip = editor.findViewById(R.id.gallery_layout);
        // The frame4 button opens the strip and a second click hides it. Tapping row 1 between the
        // two clicks shows stars2, not a glow frame, so the strip lists that button's frames.
        editor.findViewById(R.id.frame4).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        Ui.tap((RecyclerView) editor.findViewById(R.id.recycler_view), 1);
        assertEquals(R.drawable.stars2, frameShown());
        editor.findViewById(R.id.frame4).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void theGalleryButtonPicksANewPhotoThroughTheCropScreen() {
        // The gallery button opens a choice dialog, and openGallery starts ACTION_PICK. The picked
        // URI comes back through receiveResult, and the editor must store it in CropData.uri and
        // open CropImageActivity.
        editor.findViewById(R.id.gallry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openGallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(CropImageActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picked, CropData.uri);
    }

    @Test
    public void aCameraPhotoReachesTheCropScreenFromARebuiltEditor() throws Exception {
        // Ui.forgetFileProviderRoots and Ui.cameraInstalled are called before the camera button is
        // used.
        Ui.forgetFileProviderRoots();
        Ui.cameraInstalled();
        editor.findViewById(R.id.gallry).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivity();
        // The camera result goes to a newly built editor, not the one that started the camera, and
        // carries no data. That editor must still find the photo at frame.jpg in external storage.
        EditingActivity rebuilt = Robolectric.buildActivity(EditingActivity.class).setup().get();
        shadowOf(rebuilt).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(CropImageActivity.class.getName(), shadowOf(rebuilt).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "frame.jpg")), CropData.uri);
    }

    @Test
    public void backAsksBeforeClosing() {
        // Back opens a confirmation dialog instead of closing; only its exit button finishes the
        // activity.
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(editor.isFinishing());
    }
}
