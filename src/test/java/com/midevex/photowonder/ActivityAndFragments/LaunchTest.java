/*
 * Robolectric tests of start-up with the network down. The splash screen hands over to the main
 * screen, which asks for storage write permission, and the answer decides what the main screen
 * shows. A grant gives the view pager its two tabs. A refusal shows a dialog: its negative button
 * closes the screen, and its positive button opens the app's system settings page, after which
 * coming back with the permission granted fills the pager. MainActivity.viewPager is static, so
 * the tests read it from the class.
 */
package com.midevex.photowonder.ActivityAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevex.photowonder.R;
import com.midevex.photowonder.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void networkDown() {
        Ui.networkDown();
    }

    /**
     * Runs the splash screen, checks that it started the main screen and is finishing, then builds
     * the main screen from that intent and checks that its first permission request is for
     * storage. Started activities are cleared, so later reads of getNextStartedActivity see only
     * what the test itself triggers. The controller is returned so a test can drive the lifecycle
     * afterwards.
     */
    private ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        assertEquals(STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main).clearNextStartedActivities();
        return controller;
    }

    /**
     * Plays the user's answer to the permission request. A grant is also recorded in the
     * application, so later permission checks agree with the callback. The callback runs with
     * request code 0, and the looper is then idled so any work it posted has run.
     */
    private void answer(MainActivity main, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(main.getApplication()).grantPermissions(STORAGE);
        }
        main.onRequestPermissionsResult(0, new String[]{STORAGE}, new int[]{result});
        Ui.idle();
    }

    @Test
    public void grantedStorageShowsTheTabsAndTheFramesPage() {
        MainActivity main = launch().get();
        answer(main, PackageManager.PERMISSION_GRANTED);

        // The tab strip's first child holds one view per tab, so its children 0 and 1 are the two
        // tab titles.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals("Frames", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("View Files", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // Clicking the second tab must move the static pager to page 1.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        RecyclerView frames = (RecyclerView) main.findViewById(R.id.card_recycler_view);
        assertEquals(6, frames.getAdapter().getItemCount());
    }

    @Test
    public void refusedStorageAsksAgainThroughTheAppSettings() {
        MainActivity main = launch().get();
        answer(main, PackageManager.PERMISSION_DENIED);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        // The refusal dialog's negative button must end the main screen.
        assertTrue(main.isFinishing());

        // A fresh launch that is refused again must leave the pager with no adapter until storage
        // is granted.
        ActivityController<MainActivity> controller = launch();
        main = controller.get();
        answer(main, PackageManager.PERMISSION_DENIED);
        assertEquals(null, MainActivity.viewPager.getAdapter());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent must point at this app's own package details page.
        assertEquals("package:com.midevex.photowonder", settings.getDataString());

        // Stopping the screen, granting the permission while it is stopped and then restarting
        // plays out a return from the settings page. On resume the screen must find the permission
        // held and give the pager both pages.
        controller.pause().stop();
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        controller.restart().resume();
        Ui.idle();
        assertEquals(2, MainActivity.viewPager.getAdapter().getCount());
    }
}
