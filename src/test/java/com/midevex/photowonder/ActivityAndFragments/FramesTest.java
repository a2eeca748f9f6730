/*
 * Robolectric tests, run offline with storage write permission already granted, that follow a
 * picture from the main screen's category list to a frame grid, then through the chooser dialog to
 * the crop screen. The chosen category and frame travel through the static AppCache.category and
 * AppCache.index fields. The picked picture travels through CropData.uri. So the tests set or read
 * these fields instead of passing extras.
 */
package com.midevex.photowonder.ActivityAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

    @Before
    public void offlineWithStorage() {
        // Clearing the active network lets every test here run with no connection.
        Ui.networkDown();
        // The permission is granted before any activity starts, so each screen built here finds it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void tappingTheThirdCategoryOpensItsFrameGrid() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView categories = (RecyclerView) main.findViewById(R.id.card_recycler_view);
        assertEquals(6, categories.getAdapter().getItemCount());

        // Ui.tap idles the main looper and sends a down and an up at the centre of row 2, which is
        // the third row because positions count from zero. It idles again, so the click handler
        // has run before the started intent is read.
        Ui.tap(categories, 2);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeGrid_FramesActivity.class.getName(), next.getComponent().getClassName());
        // The grid is built from the intent the main screen started, so the state set by the tap
        // is what gives it the "Stars Frames" title and ten frames.
        FreeGrid_FramesActivity grid = Robolectric.buildActivity(FreeGrid_FramesActivity.class, next).setup().get();
        assertEquals("Stars Frames", ((Toolbar) grid.findViewById(R.id.toolbar)).getTitle());
        assertEquals(10, ((RecyclerView) grid.findViewById(R.id.bggrid)).getAdapter().getItemCount());
    }

    /**
     * Sets category 3 before the grid is built, taps the frame at the given position and checks
     * that the tap stored that position in AppCache.index. Callers then take the chooser from
     * ShadowDialog.getLatestDialog().
     */
    private FreeGrid_FramesActivity chooserForFrame(int frame) {
        AppCache.category = 3;
        FreeGrid_FramesActivity grid = Robolectric.buildActivity(FreeGrid_FramesActivity.class).setup().get();
        Ui.tap((RecyclerView) grid.findViewById(R.id.bggrid), frame);
        assertEquals(frame, AppCache.index);
        return grid;
    }

    @Test
    public void galleryAndCameraPicturesOpenTheCropScreen() throws Exception {
        // Needed before the camera step below, whose output uri comes from FileProvider and must
        // resolve against this test's own storage folder.
        Ui.forgetFileProviderRoots();
        FreeGrid_FramesActivity grid = chooserForFrame(4);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.openGallery).performClick();
        Intent pick = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.fromFile(new File("/sdcard/photo.jpg"));
        // Feeds RESULT_OK back to the pick intent, with picked as its data, as the gallery would.
        // The grid must then start the crop screen and leave that uri in CropData.uri.
        shadowOf(grid).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(CropImageActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(picked, CropData.uri);

        // Registers an app for ACTION_IMAGE_CAPTURE before the camera button is pressed.
        Ui.cameraInstalled();
        grid = chooserForFrame(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.openCamera).performClick();
        Intent capture = shadowOf(grid).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.midevex.photowonder.provider/external/frame.jpg", output.toString());

        // A cancelled capture must start nothing.
        shadowOf(grid).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(grid).getNextStartedActivity());
        // The system may rebuild the screen while the camera app is open; the result reaches the new one.
        grid = Robolectric.buildActivity(FreeGrid_FramesActivity.class).setup().get();
        // This OK result carries no data intent, so the rebuilt grid has to know the file on its
        // own. The crop screen must get the plain file uri of frame.jpg in external storage, not
        // the content uri handed to the camera.
        shadowOf(grid).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(CropImageActivity.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "frame.jpg")), CropData.uri);
    }
}
