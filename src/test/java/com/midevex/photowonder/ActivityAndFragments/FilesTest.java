/*
 * Robolectric tests of saved pictures. Each runs with Ui.networkDown called, write-storage
 * permission granted, and a blank 100×100 previewBitmap. One saves twice from EditingActivity's
 * menu and checks that a MainActivity built earlier lists both files and opens ShareActivity with
 * the tapped path. The other checks the intent that ShareActivity's share button sends and what
 * its delete button does.
 */
package com.midevex.photowonder.ActivityAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.midevex.photowonder.R;
import com.midevex.photowonder.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    @Before
    public void offlineWithStorage() {
        Ui.networkDown();
        // Granted for the whole application before any activity is built, so every screen has it
        // from creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FreeGrid_FramesActivity.previewBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void viewFilesListsEachSavedPicture() {
        // Built before any save, so its list starts empty with the placeholder showing. The later
        // saves must reach it without MainActivity being rebuilt.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView files = (RecyclerView) main.findViewById(R.id.card_recycler_view2);
        View empty = main.findViewById(R.id.image);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, files.getVisibility());

        EditingActivity editor = Robolectric.buildActivity(EditingActivity.class).setup().get();
        shadowOf(editor).clickMenuItem(R.id.Save);
        // Puts time between the two saves; the count of 2 below expects two separate entries.
        SystemClock.sleep(5);
        shadowOf(editor).clickMenuItem(R.id.Save);
        assertEquals(2, files.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, files.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // Row 1's extra must equal filePaths.get(1), so the rows and ViewFilesFragment.filePaths
        // keep the same order.
        Ui.tap(files, 1);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ViewFilesFragment.filePaths.get(1), share.getStringExtra("temp_savedPath"));
    }

    @Test
    public void shareSendsThePictureAndDeleteRemovesIt() throws Exception {
        Ui.forgetFileProviderRoots();
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Wonder");
        folder.mkdirs();
        File picture = new File(folder, "suits-1.jpg");
        new FileOutputStream(picture).close();
        // Added with false before the screen opens, so delete has an entry to remove.
        ViewFilesFragment.update(picture.getPath(), false);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("temp_savedPath", picture.getPath())).setup().get();

        share.findViewById(R.id.share).performClick();
        // Share goes through a chooser, so the started intent carries the ACTION_SEND intent
        // inside EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", as ShareActivity builds it. The
        // "external" segment and the path after it come from the FileProvider mapping, and the
        // space is encoded as %20.
        assertEquals("content://com.midevex.photowonder.provider/external/Photo%20Wonder/suits-1.jpg", stream.toString());

        // Delete must remove the file, drop the path from filePaths and finish the screen.
        share.findViewById(R.id.delete).performClick();
        assertFalse(picture.exists());
        assertFalse(ViewFilesFragment.filePaths.contains(picture.getPath()));
        assertTrue(share.isFinishing());
    }
}
