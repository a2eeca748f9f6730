/*
 * Robolectric tests of the connected main screen against a local HTTP server that serves two app
 * lists as XML. The server starts on a free port before each test and stops after it. openMain
 * points the activity's two list URLs at the server before setup and then waits for the lists to
 * load. The tests cover: installed apps left out of the promoted list, the exit dialog, the
 * banners, the menu's store and privacy items, and the offline paths. MainActivity.appList and
 * AppCache.undownloadedApps are static, so they are cleared before each test and no earlier run
 * leaves entries behind.
 */
package com.midevex.photowonder.ActivityAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.midevex.photowonder.R;
import com.midevex.photowonder.Ui;
import com.midevex.photowonder.classes.AppCache;
import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
    /**
     * Created per test in localAppsServer and stopped in stopServer.
     */
    HttpServer server;

    /**
     * Builds an apps document with one app element per name. Each holds the name, a store URL
     * whose package is "app." plus the name, an image URL on port 1 of the loopback address (not
     * this server) and a label. For "two" the package is app.two, which is the package marked
     * installed below.
     */
    private static String apps(String... names) {
        StringBuilder xml = new StringBuilder("<apps>");
        for (String name : names) {
            xml.append("<app><name>").append(name).append("</name><url>market://details?id=app.").append(name)
                    .append("</url><image>http://127.0.0.1:1/").append(name).append(".png</image><label>new</label></app>");
        }
        return xml.append("</apps>").toString();
    }

    /**
     * Registers a handler that answers every request under path with status 200, the body's UTF-8
     * byte count as the length and then the body itself. Closing the response stream in the
     * try-with-resources ends the exchange.
     */
    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Before
    public void localAppsServer() throws Exception {
        // Port 0 lets the system pick a free port, which openMain reads back from getAddress. A
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/pf2.xml", apps("one", "two", "three", "four", "five"));
        serve("/update.xml", apps("two", "six"));
        server.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marks app.two installed, so its entries must be dropped from both lists. Of one to five
        // in pf2.xml four remain, and of two and six in update.xml only six remains.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "app.two";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "app.two";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        MainActivity.appList.clear();
        AppCache.undownloadedApps.clear();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * The URLs are set on the built but not yet created activity, so they are in place when setup
     * runs its creation.
     */
    private MainActivity openMain() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        controller.get().primaryXmlUrl = local + "/pf2.xml";
        controller.get().updateXmlUrl = local + "/update.xml";
        MainActivity main = controller.setup().get();
        // Waits for loading by idling the main looper and sleeping 50 ms, up to 100 times (about
        // five seconds). It stops once the second list has entries, or straight away when the
        // activity reports no connection, since then nothing will arrive.
        for (int i = 0; i < 100 && main.isConnected && AppCache.undownloadedApps.isEmpty(); i++) {
            Ui.idle();
            Thread.sleep(50);
        }
        return main;
    }

    @Test
    public void promotedAppsLeaveOutInstalledOnesAndShowOnExit() throws Exception {
        // An activity that is only built, not set up, keeps its default list URLs, which must both
        // use https.
        MainActivity unopened = Robolectric.buildActivity(MainActivity.class).get();
        assertTrue(unopened.primaryXmlUrl.startsWith("https://") && unopened.updateXmlUrl.startsWith("https://"));
        MainActivity main = openMain();
        // Five served entries minus the installed app.two leave four, starting with "one". Two and
        // six minus app.two leave only "six".
        assertEquals(4, MainActivity.appList.size());
        assertEquals("one", MainActivity.appList.get(0).getAppName());
        assertEquals(1, AppCache.undownloadedApps.size());
        assertEquals("six", AppCache.undownloadedApps.get(0).getAppName());

        // While connected, back opens the exit dialog of promoted apps. fourthText shows "five",
        // the fourth of one, three, four and five, and firstImage opens app one's store page.
        main.onBackPressed();
        Ui.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("five", ((TextView) exit.findViewById(R.id.fourthText)).getText().toString());
        exit.findViewById(R.id.firstImage).performClick();
        assertEquals("market://details?id=app.one", shadowOf(main).getNextStartedActivity().getDataString());
        // getGlobalVisibleRect returns true only when the view is laid out and visible on screen.
        assertTrue(exit.findViewById(R.id.exitImage).getGlobalVisibleRect(new Rect()));
        assertTrue(exit.findViewById(R.id.cancelImage).getGlobalVisibleRect(new Rect()));
        // Cancel must close the dialog and keep the activity running; a second back followed by
        // exit finishes it.
        exit.findViewById(R.id.cancelImage).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannersTakeTheirPlacesWhenConnected() throws Exception {
        MainActivity main = openMain();
        // When connected, the banner area is visible and an AdView has been added as the first
        // child of each banner container, both on the main screen and on the frame grid.
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_lay).getVisibility());
        assertTrue(((ViewGroup) main.findViewById(R.id.banner_main)).getChildAt(0) instanceof AdView);
        FreeGrid_FramesActivity grid = Robolectric.buildActivity(FreeGrid_FramesActivity.class).setup().get();
        assertTrue(((ViewGroup) grid.findViewById(R.id.banner_frame)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineBackJustCloses() throws Exception {
        // Offline, isConnected is false, so openMain skips its wait and back finishes at once,
        // with no app list loaded.
        Ui.networkDown();
        MainActivity main = openMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(MainActivity.appList.isEmpty());
    }

    @Test
    public void menuOpensStoreLinksWhenConnectedAndPrivacy() throws Exception {
        MainActivity main = openMain();
        // The more item opens a store search, and action_like opens this app's own store page.
        shadowOf(main).clickMenuItem(R.id.more);
        assertEquals("market://search?q=pub:Example+Publisher", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf(main).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=com.midevex.photowonder", shadowOf(main).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that no installed app resolves throws. No
        // store app is installed, so the second like click must cope with that failure without
        // finishing the activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(main).clickMenuItem(R.id.action_like);
        assertFalse(main.isFinishing());
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        // The privacy item must open PrivacyActivity, whose WebView then loads the privacy page.
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        assertEquals("https://apps.example/appprivacy.html",
                shadowOf((WebView) page.findViewById(R.id.webvw_show)).getLastLoadedUrl());
    }

    @Test
    public void offlineMenuSaysThereIsNoInternet() throws Exception {
        // Offline, the more item starts nothing and shows a no-connection dialog instead, and
        // opening the privacy screen shows a toast.
        Ui.networkDown();
        MainActivity main = openMain();
        shadowOf(main).clickMenuItem(R.id.more);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        AlertDialog noInternet = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(noInternet.isShowing());
        assertEquals("Sorry No Internet Connection please try again later",
                shadowOf(noInternet).getMessage().toString());

        Robolectric.buildActivity(PrivacyActivity.class).setup();
        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
