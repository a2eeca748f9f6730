/*
 * Shows a two-column grid of frame images for the category held in AppCache.category, then lets
 * the user supply a photo for the tapped frame from the camera or the gallery. initViews, run from
 * onCreate, decodes the category's ten drawables into the static bitmaps list and hands it to a
 * RecyclerView adapter. A tap stores the position in AppCache.index and selectedPosition and
 * opens createDialog, whose two options start the camera or gallery for a result. onActivityResult
 * puts the chosen image's Uri into CropData.uri and starts CropImageActivity, so the camera path
 * relies on cameraFile still pointing at the captured file when the result arrives.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.midevex.photowonder.R;
import com.midevex.photowonder.adapters.BitmapAdapter;
import com.midevex.photowonder.classes.AppCache;
import com.midevex.photowonder.classes.ConnectionChecker;
import com.midevex.photowonder.classes.RecyclerItemClickListener;
import com.midevex.photowonder.crop.CropData;
import com.midevex.photowonder.crop.CropImageActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;

import java.io.File;
import java.util.ArrayList;

/**
 * The static fields belong to the class rather than to an instance, so their values persist while
 * the process lives, even if the activity is recreated.
 */
@SuppressLint("NewApi")
public class FreeGrid_FramesActivity extends AppCompatActivity {

    /**
     * frame.jpg at the storage root, set in initViews and again whenever the camera option is
     * tapped; onActivityResult turns it into the crop Uri.
     */
    public static File cameraFile;
    /**
     * Pixel size of the default display, filled in initViews and used by createDialog to scale its
     * tiles.
     */
    public static int screenWidth, screenHeight;
    public static int selectedPosition;
    public static Bitmap previewBitmap;
    /**
     * Static list that initViews clears before refilling, so opening the screen again does not
     * append a second set; index i matches grid position i.
     */
    static ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public static int  unusedCount;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    LinearLayout openGalleryLayout;
    LinearLayout openCameraLayout;
    Uri cameraUri;
    Context context;
    Toolbar toolbar;
    ConnectionChecker connectionChecker;
    boolean isConnected;

  /**
   * Six parallel arrays of ten drawables, one per category; initViews iterates using
   * snowfallIds.length for every category, so the other arrays must be at least that long.
   */
  int[] snowfallIds = {R.drawable.snowfall1, R.drawable.snowfall2, R.drawable.snowfall3, R.drawable.snowfall4,
          R.drawable.snowfall5, R.drawable.snowfall6, R.drawable.snowfall7, R.drawable.snowfall8, R.drawable.snowfall9,
          R.drawable.snowfall10};
    int[] natureIds = {R.drawable.nature1, R.drawable.nature2, R.drawable.nature3, R.drawable.nature4, R.drawable.nature5,
            R.drawable.nature6, R.drawable.nature7, R.drawable.nature8, R.drawable.nature9, R.drawable.nature10};
    int[] starsIds = {R.drawable.stars1, R.drawable.stars2, R.drawable.stars3, R.drawable.stars4, R.drawable.stars5,
            R.drawable.stars6, R.drawable.stars7, R.drawable.stars8, R.drawable.stars9, R.drawable.stars10};
    int[] glowIds = {R.drawable.glow1, R.drawable.glow2, R.drawable.glow3, R.drawable.glow4, R.drawable.glow5,
            R.drawable.glow6, R.drawable.glow7, R.drawable.glow8, R.drawable.glow9, R.drawable.glow10};
    int[] wavesIds = {R.drawable.waves1, R.drawable.waves2, R.drawable.waves3, R.drawable.waves4, R.drawable.waves5,
            R.drawable.waves6, R.drawable.waves7, R.drawable.waves8, R.drawable.waves9, R.drawable.waves10};
    int[] effectiveIds = {R.drawable.effective1, R.drawable.effective2, R.drawable.effective3, R.drawable.effective4,
            R.drawable.effective5, R.drawable.effective6, R.drawable.effective7, R.drawable.effective8,
            R.drawable.effective9, R.drawable.effective10};

    RecyclerView recyclerView;
    /**
     * Request codes that let onActivityResult tell the camera result from the gallery result; any
     * two distinct values work.
     */
    int cameraRequestCode = 121;
    int galleryRequestCode = 212;

    /**
     * Scales by the screen's physical horizontal dots per inch over the baseline density of 160,
     * e.g. dp 5 on a screen with xdpi 320 gives round(5 * 2.0) = 10 pixels.
     */
    private int dpToPixels(int dp, Context context)
    {
        return Math.round(dp * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Only called when initViews found a connection; any exception, such as a missing view or an
     * ad setup failure, is logged so the rest of the screen still opens.
     */
    private void loadBanner()
    {
        try
        {
            RelativeLayout rlb=(RelativeLayout)findViewById(R.id.bannerspace_frame);
            rlb.getLayoutParams().height=dpToPixels(5,FreeGrid_FramesActivity.this);


            RelativeLayout rl=(RelativeLayout)findViewById(R.id.banner_lay);
            rl.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);

            // The ad unit id comes from a string resource and has to be set before loadAd is
            // called.
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner_frame);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        }
        catch (Exception e)
        {
            Log.e("Error ", " Error in Display App " + e.getMessage());
        }
    }


    /**
     * Builds a fresh dialog on every grid tap; it uses context and screenWidth, so initViews must
     * have run first. With screenWidth 1080 each option tile is 360 pixels tall and each icon 180
     * pixels square.
     */
    public void createDialog() {
        dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.opencaremagarllerylayout, null);

        dialogBuilder.setView(dialoglayout);
     dialogBuilder.setTitle( Html.fromHtml("<font color='#141414'>Choose</font>"));

        openCameraLayout = (LinearLayout) dialoglayout.findViewById(R.id.openCamera);
        openCameraLayout.getLayoutParams().height = screenWidth / 3;
        openGalleryLayout = (LinearLayout) dialoglayout.findViewById(R.id.openGallery);
        openGalleryLayout.getLayoutParams().height = screenWidth / 3;

        ImageView cameraImage = (ImageView) dialoglayout.findViewById(R.id.cameraimg);
        cameraImage.getLayoutParams().width=screenWidth/6;
        cameraImage.getLayoutParams().height=screenWidth/6;

        ImageView galleryImage= (ImageView) dialoglayout.findViewById(R.id.galleryimg);
        galleryImage.getLayoutParams().width=screenWidth/6;
        galleryImage.getLayoutParams().height=screenWidth/6;

        dialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();}});

        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The negative button only exists once the dialog is shown, so its text colour is set from
        // the show listener rather than straight after create.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button cancel = FreeGrid_FramesActivity.this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancel.setTextColor(Color.parseColor("#141414"));
            }
        });
        dialog.show();
        openCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The camera writes to frame.jpg at the external storage root, the file chosen in
                // initViews.
                File appDirectory = new File(Environment.getExternalStorageDirectory()+File.separator);
                cameraFile=new File(appDirectory,"frame.jpg");
                cameraUri = Uri.fromFile(cameraFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


                // Below Android N a file Uri is passed as it is; from N on, handing a file Uri to
                // another app throws, so the path is wrapped by a FileProvider whose authority is
                // the package name plus ".provider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                {
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                }
                else
                {
                    File photo = new File(cameraUri.getPath());
                    Uri imageUri = FileProvider.getUriForFile(context,
                            context.getPackageName() + ".provider", photo);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }
                // Lets the receiving camera app read the content Uri that the FileProvider
                // returns.
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // If no app can handle image capture nothing is started, and since the dialog is
                // already dismissed the tap has no visible effect.
                if (cameraIntent.resolveActivity(context.getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, cameraRequestCode);
                }

            }
        });

        openGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The gallery returns the picked image as a content Uri in the result Intent's
                // data.
                Intent gallery=new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery,galleryRequestCode);
            }
        });

    }

    /**
     * Order matters: setContentView comes before any findViewById, context and the screen size are
     * set before a tap can reach createDialog, and the toolbar is looked up before the loop sets
     * its title.
     */
    public void initViews() {
        setContentView(R.layout.freegrid_frames);
        connectionChecker=new ConnectionChecker(this);
        isConnected =connectionChecker.isConnectingToInternet();



        context=this;
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth=dm.widthPixels;
        screenHeight=dm.heightPixels;

        if (isConnected) {
            loadBanner();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        File myDir = new File(Environment.getExternalStorageDirectory()+File.separator+getString(R.string.app_name)+File.separator);
        if(myDir.exists())
        {
            myDir.delete();
        }
        myDir.mkdirs();
        // The file the camera option writes, so a result that reaches a rebuilt screen still finds
        // the photo.
        cameraFile =new File(Environment.getExternalStorageDirectory()+File.separator, "frame.jpg");

        recyclerView = (RecyclerView) findViewById(R.id.bggrid);
        recyclerView.setHasFixedSize(true);
        // Two vertical columns, with items of unequal height packed into a staggered layout.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        bitmaps.clear();

        // inSampleSize 2 halves each dimension, so an 800x1200 drawable decodes to 400x600 and
        // uses a quarter of the memory. A category outside 0 to 5 adds nothing and leaves the grid
        // empty.
        for (int x = 0; x < snowfallIds.length; x++) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            // Set on every pass but always to the same value; AppCache.category must also be a
            // valid index into AppCache.titles.
            toolbar.setTitle(AppCache.titles[AppCache.category]);
            if (AppCache.category == 0)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), snowfallIds[x], options));
            else if (AppCache.category == 1)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), natureIds[x], options));
            else if (AppCache.category == 2)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), starsIds[x], options));
            else if (AppCache.category == 3)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), glowIds[x], options));
            else if (AppCache.category == 4)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), wavesIds[x], options));
            else if (AppCache.category == 5)
                bitmaps.add(BitmapFactory.decodeResource(getResources(), effectiveIds[x], options));
       }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The up arrow just closes this screen and returns to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BitmapAdapter bitmapAdapter = new BitmapAdapter(this, bitmaps);
        recyclerView.setAdapter(bitmapAdapter);
        // A tap records the position in both AppCache.index and selectedPosition before the
        // source dialog opens.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {
                Log.i("8****","Position==>"+position);
                AppCache.index=position;

                Log.e("8****","Position==>"+position);
                selectedPosition = position;
                createDialog();

            }

        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==cameraRequestCode&&  resultCode == Activity.RESULT_OK)
        {
            CropData.uri = Uri.fromFile(cameraFile);
            Intent i = new Intent(context,CropImageActivity.class);
            // CLEAR_TOP means that if CropImageActivity is already in the task, the activities
            // above it are closed and that instance is brought forward.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        else if(requestCode == galleryRequestCode &&  resultCode == Activity.RESULT_OK) {
            try
            {
                Intent i = new Intent(context,CropImageActivity.class);
                CropData.uri = data.getData();

                if (CropData.uri != null)
                {
                    startActivity(i);
                }
            }
            catch (Exception e)
            {
              e.printStackTrace();
                Log.e("Image  Error","****"+ e.getMessage());
            }
        }
    }

    /**
     * All setup is delegated to initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

}
