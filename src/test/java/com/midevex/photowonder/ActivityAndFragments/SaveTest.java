/*
 * Robolectric tests, with native graphics so that bitmaps hold real pixels, of saving from the
 * editing screen. Before each test a 1000 by 1000 orange photo is put in
 * FreeGrid_FramesActivity.previewBitmap, and category 3 with frame index 3 is chosen through
 * AppCache; this is the static state the editor starts from. A save writes a JPEG into a folder on
 * external storage, lists it in the files page and opens the share screen. A folder that cannot be
 * written into gives an error message instead. When connected, each third save shows a rate dialog
 * in place of the share screen, until its never-show choice is taken.
 */
package com.midevex.photowonder.ActivityAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;

import com.midevex.photowonder.R;
import com.midevex.photowonder.Ui;
import com.midevex.photowonder.classes.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Before
    public void orangePhotoUnderGlowFrameFour() {
        Bitmap photo = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(255, 128, 0));
        FreeGrid_FramesActivity.previewBitmap = photo;
        AppCache.category = 3;
        AppCache.index = 3;
    }

    /**
     * Idles after setup so anything the editor posted to the main looper has run before a test
     * saves.
     */
    private EditingActivity openEditor() {
        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        Ui.idle();
        return editor;
    }

    /** Saves, a moment after any earlier save, and returns what it opened. */
    private static Intent save(EditingActivity editor) {
        SystemClock.sleep(5);
        shadowOf(editor).clickMenuItem(R.id.Save);
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * JPEG is lossy, so each colour channel is compared with a tolerance of 12 rather than
     * exactly.
     */
    private static void assertNear(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void saveWritesTheFramedPictureAndOpensShare() {
        Ui.networkDown();
        EditingActivity editor = openEditor();
        Intent share = save(editor);

        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries the saved path. The file must sit in the Photo Wonder folder,
        // be named suits- followed by digits and .jpg, and be listed in
        // ViewFilesFragment.filePaths.
        String path = share.getStringExtra("temp_savedPath");
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Wonder");
        assertEquals(folder, new File(path).getParentFile());
        assertTrue(new File(path).getName().matches("suits-\\d+\\.jpg"));
        assertTrue(ViewFilesFragment.filePaths.contains(path));

        // The options filled in by decodeFile report the mime type of the file that was actually
        // written.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The corner pixel must be near 0x8E24AA and the centre near the photo's orange, so the
        // saved picture differs from the bare photo at its edge but keeps it in the middle.
        assertNear(0x8E24AA, saved.getPixel(2, 2));
        assertNear(Color.rgb(255, 128, 0), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void aSaveThatCannotBeWrittenSaysSoAndOpensNothing() throws Exception {
        Ui.networkDown();
        EditingActivity editor = openEditor();
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Wonder");
        // delete returning true shows the folder already existed and was empty once the editor
        // opened. A plain file of the same name in its place makes the save unable to write.
        assertTrue(folder.delete() && folder.createNewFile());
        assertNull(save(editor));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whenConnectedTheThirdSaveAsksForARating() {
        // Without a networkDown call, the default network is connected.
        EditingActivity editor = openEditor();
        assertEquals(ShareActivity.class.getName(), save(editor).getComponent().getClassName());
        assertEquals(ShareActivity.class.getName(), save(editor).getComponent().getClassName());
        // Saves one and two open the share screen, and save three opens nothing and shows the rate
        // dialog. Its rate button opens this app's store page.
        assertNull(save(editor));
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.ivRateUs).performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals("market://details?id=com.midevex.photowonder", store.getDataString());

        save(editor);
        save(editor);
        assertNull(save(editor));
        // After save six, with checkActivities on and no store app installed, the rate click must
        // start nothing without failing.
        shadowOf(editor.getApplication()).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivRateUs).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());

        save(editor);
        save(editor);
        assertNull(save(editor));
        // At save nine, the never-show button must store never_show as true in the preferences
        // named after the package.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNeverShow).performClick();
        assertTrue(editor.getSharedPreferences(editor.getPackageName(), 0).getBoolean("never_show", false));

        // After that, save twelve opens the share screen again, and the latest dialog, the one
        // from save nine, is no longer showing.
        save(editor);
        save(editor);
        assertEquals(ShareActivity.class.getName(), save(editor).getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
