/*
 * Hosts a two-tab pager (frames and saved files) that is attached only once storage permission is
 * granted, and, when online, downloads two XML app lists over Volley to fill the exit dialog's
 * four promotional slots and a shared cache. onCreate runs initViews, which records connectivity
 * and screen size, stores the names of installed non-system packages in AppCache, starts the first
 * XML request, and then either asks for the storage permission (API 23 and up) or attaches the
 * pager at once. pagerSetting is reached from checkPermission, onRequestPermissionsResult, or
 * onResume after a trip to the app settings screen marked by returnedFromSettings. The XML
 * callback runs in two stages: stage 0 fills appList and starts the second request, and stage 1
 * fills AppCache.undownloadedApps. Back shows the exit dialog when connected and finishes directly
 * when not.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.midevex.photowonder.R;
import com.midevex.photowonder.classes.AppCache;
import com.midevex.photowonder.classes.AppInfo;
import com.midevex.photowonder.classes.ConnectionChecker;
import com.midevex.photowonder.classes.PagerSlidingTabStrip;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("NewApi")
public class MainActivity extends AppCompatActivity {

    /**
     * Set in initViews; getInstalledApps and the Glide calls read it, so getInstalledApps fails
     * with a NullPointerException if it runs before initViews.
     */
    static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static ViewPager viewPager;
    /**
     * Static list filled by the stage-0 XML response; the exit dialog reads its first four
     * entries.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * Static and created lazily on first use in xmlParsingUsingVolley, so it is shared by every
     * instance of this activity.
     */
    static RequestQueue requestQueue;
    private Dialog exitDialog;
    private int exitDialogWidth, exitDialogHeight;
    private PagerSlidingTabStrip tabStrip;

    int windowWidth, windowHeight;
    Animation pulseAnimation;
    TabPagerAdapter pagerAdapter;
    ConnectionChecker networkChecker;
    /**
     * Read once in initViews and not refreshed; it decides whether store links, the exit dialog,
     * the banner and the XML download are used.
     */
    boolean isConnected;
    Toolbar toolbar;
    /**
     * A compile-time constant, which lets onRequestPermissionsResult use it as a switch case
     * label.
     */
    private final int storagePermissionRequestCode = 0;
    /**
     * Set just before the app settings screen opens, so that onResume rechecks the permission
     * exactly once on return.
     */
    boolean returnedFromSettings = false;
    String primaryXmlUrl = "https://apps.example/pf2.xml";
    String updateXmlUrl = "https://apps.example/update.xml";
    /**
     * 0 while the primary list is handled and 1 for the update list; the stage-0 callback
     * increments it once, and it selects which fields are read and where the results go.
     */
    int xmlStage = 0;

    /**
     * Scales by the screen's horizontal physical dpi rather than the density bucket: with xdpi
     * 320, 5 dp gives round(5 * 320 / 160) = 10 px.
     */
    private int scaleByDensity(int dp, Context context) {
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /** Opens the store or web link; without an app that handles it, nothing opens. */
    private void startActivityIfHandled(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {}
    }

    /**
     * Returns the text of the first child node of the first matching descendant; if the tag is
     * absent, item(0) is null and the call throws, which onResponse catches, dropping the whole
     * response.
     */
    private String getElementText(String tag, Element root) {
        return root.getElementsByTagName(tag).item(0).getChildNodes().item(0).getNodeValue();
    }

    /**
     * The titles array drives getCount, so titles and the getItem cases must stay in step.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = {"Frames", "View Files"};
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // any out-of-range position falls back to SuitsFragment.
            switch (position) {
                case 0:
                    return new SuitsFragment();

                case 1:
                    return new ViewFilesFragment();

                default:
                    return new SuitsFragment();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens a store search for the publisher; startActivityIfHandled does nothing if no app
        // can handle the market scheme.
        if (id == R.id.more) {
            if (isConnected) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:Example+Publisher"));
                startActivityIfHandled(intent);
            } else {
                showNoInternetDialog();
            }
            return true;
        } else if (id == R.id.action_like) {
            if (isConnected) {
                // Builds the store details link from this app's own package name.
                String url = "market://details?id=" + getPackageName();
                startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            } else {
                showNoInternetDialog();
            }
            return true;
        }

        else if(id==R.id.action_privacy){
            // Unlike the two branches above, this one does not return true and continues on to
            // super.onOptionsItemSelected.
            Intent privacy_intent=new Intent(this,PrivacyActivity.class);
            startActivity(privacy_intent);
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons only dismiss. The message is wrapped in a font tag so its text renders black
     * whatever the dialog theme.
     */
    public void showNoInternetDialog() {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                this);

        // set dialog message
        alertDialogBuilder
                .setMessage( Html.fromHtml("<font color='#000000'>Sorry No Internet Connection please try again later</font>"))
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public  void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
        // create alert dialog
        alertDialogBuilder.create();
        // show() builds the dialog from the builder and displays it.
        alertDialogBuilder.show();
    }

    /**
     * Sizes every part from the window: exitDialogWidth is the width less a tenth and
     * exitDialogHeight is the height less a twenty-fourth, so a 1080x1920 window gives 972 and
     * 1840.
     */
    private void showExitDialog() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_layout);

        windowWidth = getResources().getDisplayMetrics().widthPixels;
        windowHeight = getResources().getDisplayMetrics().heightPixels;

        exitDialogWidth = windowWidth - windowWidth / 10;
        exitDialogHeight = windowHeight - windowHeight / 24;

        LinearLayout linEx = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams layEx = linEx.getLayoutParams();
        // With a height of 1840 this is (int)(1840 / 1.4) = 1314.
        layEx.height = (int) (exitDialogHeight / 1.4);

        LinearLayout linRec = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linRec.getLayoutParams().width = exitDialogWidth;
        // Integer division happens first: 1840 / 12 = 153, so 153*4 + 184 + (int)(153*0.5) = 612 +
        // 184 + 76 = 872.
        linRec.getLayoutParams().height = (exitDialogHeight / 12) * 4 + (exitDialogHeight / 10) + (int) (exitDialogHeight / 12 * 0.5);

        LinearLayout linBtn = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linBtn.getLayoutParams().width = exitDialogWidth;
        // With 1840 this is 153 * 6 = 918.
        linBtn.getLayoutParams().height = exitDialogHeight / 12 * 6;

        RelativeLayout reallay = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        reallay.getLayoutParams().width = exitDialogWidth;
        // With 1840 this is (int)(122 * 1.5) = 183.
        reallay.getLayoutParams().height = (int) ((exitDialogHeight / 15) * 1.5);

        RelativeLayout reallay2 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        reallay2.getLayoutParams().width = exitDialogWidth;
        reallay2.getLayoutParams().height = (int) ((exitDialogHeight / 15) * 1.5);

        View viewbtn = exitDialog.findViewById(R.id.view2);
        viewbtn.getLayoutParams().width = exitDialogWidth;
        viewbtn.getLayoutParams().height = (exitDialogHeight / 11);

        ImageView imageView1 = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Each icon is square, a third of the dialog width less 20 px: 972 / 3 - 20 = 304.
        imageView1.getLayoutParams().width = (exitDialogWidth / 3) - 20;
        imageView1.getLayoutParams().height = (exitDialogWidth / 3) - 20;

        ImageView imageView2 = (ImageView) exitDialog.findViewById(R.id.secondImage);
        imageView2.getLayoutParams().width = (exitDialogWidth / 3) - 20;
        imageView2.getLayoutParams().height = (exitDialogWidth / 3) - 20;

        ImageView imageView3 = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        imageView3.getLayoutParams().width = (exitDialogWidth / 3) - 20;
        imageView3.getLayoutParams().height = (exitDialogWidth / 3) - 20;

        ImageView imageView4 = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        imageView4.getLayoutParams().width = (exitDialogWidth / 3) - 20;
        imageView4.getLayoutParams().height = (exitDialogWidth / 3) - 20;

        Button btnExit = (Button) exitDialog.findViewById(R.id.exitImage);
        // Buttons are a quarter of the width wide and a sixth high: 243 by 162 for a width of 972.
        btnExit.getLayoutParams().width = exitDialogWidth / 4;
        btnExit.getLayoutParams().height = exitDialogWidth / 6;

        Button btnCancel = (Button) exitDialog.findViewById(R.id.cancelImage);
        btnCancel.getLayoutParams().width = exitDialogWidth / 4;
        btnCancel.getLayoutParams().height = exitDialogWidth / 6;

        // One Animation instance drives all four icons, so they pulse in step.
        imageView1.startAnimation(pulseAnimation);
        imageView2.startAnimation(pulseAnimation);
        imageView3.startAnimation(pulseAnimation);
        imageView4.startAnimation(pulseAnimation);

        TextView text1 = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView text2 = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView text3 = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView text4 = (TextView) exitDialog.findViewById(R.id.fourthText);

        // Names and images are filled only when at least four apps arrived; otherwise the layout's
        // own defaults stay.
        if (appList != null && appList.size() >= 4) {
            text1.setText(appList.get(0).getAppName());
            text2.setText(appList.get(1).getAppName());
            text3.setText(appList.get(2).getAppName());
            text4.setText(appList.get(3).getAppName());
        }

        if (appList != null && appList.size() >= 4) {
            Glide.with(appContext)
                    .load(appList.get(0).getImgUrl())
                    .placeholder(R.drawable.ic_stub).into(imageView1);
            Glide.with(appContext)
                    .load(appList.get(1).getImgUrl())
                    .placeholder(R.drawable.ic_stub).into(imageView2);
            Glide.with(appContext)
                    .load(appList.get(2).getImgUrl())
                    .placeholder(R.drawable.ic_stub).into(imageView3);
            Glide.with(appContext)
                    .load(appList.get(3).getImgUrl())
                    .placeholder(R.drawable.ic_stub).into(imageView4);
            imageView1.startAnimation(pulseAnimation);
            imageView2.startAnimation(pulseAnimation);
            imageView3.startAnimation(pulseAnimation);
            imageView4.startAnimation(pulseAnimation);
        }
        // Links are attached only when online with four entries. Each listener checks the size
        // again at click time because appList is static and is cleared and refilled by every
        // stage-0 response.
        if (isConnected) {
            if(appList != null && appList.size() >=4) {
                imageView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 1) {
                            startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(0).getAppUrl())));
                        }
                    }
                });
                imageView2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 2) {
                            startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(1).getAppUrl())));
                        }
                    }
                });
                imageView3.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 3) {
                            startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(2).getAppUrl())));
                        }
                    }
                });
                imageView4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (appList != null && appList.size() >= 4) {
                            startActivityIfHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(appList.get(3).getAppUrl())));
                        }
                    }
                });
            }
        }


        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        // Exit dismisses the dialog before finishing, so the dialog is not left attached to a
        // finishing activity.
        btnExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        // Not cancelable, so back and outside taps do nothing; only Exit and Cancel close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    /**
     * Sets a 5 dp spacer, shows the banner container, builds a BANNER-size AdView with the unit id
     * from resources, adds it to the frame and starts loading. Any exception, such as a missing
     * view, is logged and the banner is skipped.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bannerspace_main);
            relativeLayout.getLayoutParams().height = scaleByDensity(5, this);
            RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.banner_lay);
            bannerLayout.setVisibility(View.VISIBLE);
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(this.getResources().getString(R.string.Banner_Ad_id));
            FrameLayout mframe = (FrameLayout) findViewById(R.id.banner_main);
            mframe.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            Log.e("Error ", " Error in Display App " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // The frames tab's image file is deleted on both exit paths before anything else.
        if(SuitsFragment.suitsImageFile != null && SuitsFragment.suitsImageFile.exists()){
            SuitsFragment.suitsImageFile.delete();
        }
        // Online, the dialog's Exit button finishes the activity; offline, the saved file path
        // list is cleared, with any exception swallowed, before finishing.
        if (isConnected) {
            showExitDialog();
        } else {
            try {
                ViewFilesFragment.filePaths.clear();
            } catch (Exception e) {}
            finish();
        }
    }

    /**
     * Non-cancelable, so the user must choose between opening the app settings and finishing.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
        permissionDialog.setCancelable(false);
        permissionDialog.setTitle("App requires Storage permissions to work perfectly..!");

        permissionDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Set before leaving so that onResume knows to recheck the permission when
                        // the user returns.
                        returnedFromSettings = true;
                        dialog.dismiss();
                        Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                        // The settings screen is started in a new task, separate from this
                        // activity's task.
                        myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(myAppSettings);
                    }
                });

        permissionDialog.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        permissionDialog.show();

    }

    /**
     * Returns the package names whose ApplicationInfo lacks FLAG_SYSTEM; flags 0 asks the package
     * manager for no extra detail.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> installedAppInfo = new ArrayList<>();
        List<PackageInfo> packs = appContext.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                installedAppInfo.add(p.packageName);
            }
        }
        return installedAppInfo;
    }

    public static boolean isSystemPackage(PackageInfo p) {
        return ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * When not granted, it only starts the system request and returns false; the pager is then
     * attached in onRequestPermissionsResult. When granted, it attaches the pager at once and
     * returns true.
     */
    public boolean checkPermission(){
        int permissionCheckStorage = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if(permissionCheckStorage != PackageManager.PERMISSION_GRANTED){

            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},storagePermissionRequestCode);
            return false;
        }else{
            pagerSetting();
            return true;
        }
    }
    /**
     * Treats the text after the first '=' in each app URL as its package name, so a URL ending in
     * "details?id=a.b.c" gives "a.b.c". It keeps the apps whose package is not in
     * AppCache.installedPackages. A URL with no '=' throws, which the XML callback catches. An
     * empty input gives an empty list.
     */
    public static ArrayList<AppInfo> loadUndownloadedApps(ArrayList<AppInfo> allApps) {
        ArrayList<AppInfo> appsTodownload = new ArrayList<>();
        if (allApps.size() > 0) {
            for (int i = 0; i < allApps.size(); i++) {
                String[] packageName = allApps.get(i).getAppUrl().split("=");
                Log.e("info ", "URl==>" + packageName[1]);
                if (!AppCache.installedPackages.contains(packageName[1])) {
                    appsTodownload.add(allApps.get(i));
                }
            }
        }
        return appsTodownload;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case storagePermissionRequestCode: {
                // An empty grantResults, which happens when the request is interrupted, is treated
                // as a denial and shows the permission dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pagerSetting();
                } else {
                    showPermissionDialog();
                }
                break;
            }

        }
    }

    /**
     * Order matters here: appContext must be set before getInstalledApps, installedPackages before
     * the XML request whose callback filters against it, and pagerAdapter, viewPager and tabStrip
     * before checkPermission, which may call pagerSetting.
     */
    public void initViews(){
        setContentView(R.layout.activity_main);
        appContext = this;
        networkChecker = new ConnectionChecker(this);
        isConnected = networkChecker.isConnectingToInternet();
        // Scales between 100% and 90% around the view's centre for 300 ms each way, repeating
        // forever with reversal, so one full pulse lasts 600 ms.
        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        AppCache.installedPackages = getInstalledApps();
        // The download is asynchronous, so appList may still be empty when the exit dialog opens,
        // and the dialog then shows its defaults.
        if (isConnected) {
            xmlParsingUsingVolley(primaryXmlUrl);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setTextColor(Color.RED);
        tabStrip.setShouldExpand(true);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        // Below API 23, storage permission is granted at install time, so the pager is attached
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else pagerSetting();


        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        if (isConnected) {

            loadBannerAd();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the first resume after the settings screen; then it either prompts again or
        // attaches the pager.
        if(returnedFromSettings) {
            returnedFromSettings = false;
            int permissionCheckStorage = ContextCompat.checkSelfPermission(this,android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permissionCheckStorage != PackageManager.PERMISSION_GRANTED){
                showPermissionDialog();
            }else{
                pagerSetting();
            }

        }
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }
    /**
     * Can run more than once, for example after a return from settings; each call sets the adapter
     * again. 4 dp becomes 12 px at density 3.0.
     */
    public void pagerSetting() {
        viewPager.setAdapter(pagerAdapter);
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        tabStrip.setViewPager(viewPager);
    }
    /**
     * Fetches the XML as a string. The response and error callbacks arrive on the main thread, and
     * stage 0 chains the stage-1 request from inside its own callback.
     */
    public void xmlParsingUsingVolley(String xmlurl) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, xmlurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                            // refuse DOCTYPE declarations where the parser supports it
                            try {
                                // This feature name is specific to the Apache parser; a parser
                                // that does not support it throws ParserConfigurationException,
                                // which is ignored, and parsing continues without it.
                                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException ignored) {
                            }
                            dbFactory.setExpandEntityReferences(false);
                            DocumentBuilder db = dbFactory.newDocumentBuilder();
                            InputSource inStream = new InputSource();
                            inStream.setCharacterStream(new StringReader(response));
                            org.w3c.dom.Document doc = db.parse(inStream);
                            // Every app element anywhere in the document becomes an entry. Each
                            // one needs name, url and image, plus label in stage 1, or the whole
                            // response is discarded.
                            NodeList nodes = doc.getElementsByTagName("app");
                            ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
                            allApps.clear();
                            for (int x = 0; x < nodes.getLength(); x++) {
                                Element element = (Element) nodes.item(x);
                                AppInfo appInfo = new AppInfo();
                                appInfo.setAppName(getElementText("name", element));
                                appInfo.setAppUrl(getElementText("url", element));
                                appInfo.setImgUrl(getElementText("image", element));
                                switch (xmlStage) {
                                    case 1:
                                        appInfo.setAppLabel(getElementText("label", element));
                                        break;
                                }
                                allApps.add(appInfo);
                            }
                            // load list of undownloaded apps in undownloadedList
                            ArrayList<AppInfo> undownloadedList = loadUndownloadedApps(allApps);
                            // Stage 0 keeps only the apps not yet installed when at least four
                            // remain, and otherwise the full list: with 10 apps of which 7 are
                            // installed, 3 remain, so all 10 are kept. Stage 1 stores the filtered
                            // list with no such fallback. If stage 0 fails, stage 1 never runs.
                            switch (xmlStage) {
                                case 0:
                                    appList.clear();
                                    if (undownloadedList.size() >= 4) {
                                        appList.addAll(undownloadedList);
                                    } else {
                                        appList.addAll(allApps);
                                    }
                                    xmlStage++;
                                    xmlParsingUsingVolley(updateXmlUrl);
                                    break;
                                case 1:
                                    AppCache.undownloadedApps.clear();
                                    AppCache.undownloadedApps.addAll(undownloadedList);
                                    break;
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and lost connections are logged, and no error triggers a
                        // retry.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Log.e(" Internet problem ", " Loading....................");
                        }
                    }
                });
        // The queue is built with the application context.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }
}
