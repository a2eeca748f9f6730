/*
 * Lets the user pick a backdrop drawable from one of six built-in categories, pick a photo from
 * the camera or gallery, drag a text label, and save the composed screen as a JPEG. Category
 * buttons each install a new FrameAdapter, which writes the chosen id array into currentIds so
 * that the item-click handler and the adapter read the same array. Camera and gallery results go
 * to CropImageActivity through the static CropData.uri. Any bitmap available when the screen is
 * created is shown in cropImage on each resume. Saving draws mainLayout into a bitmap, writes it,
 * and broadcasts a media scan. It then shows an interstitial, a rate dialog or ShareActivity, in
 * that order of preference.
 */
package com.midevex.photowonder.ActivityAndFragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.photowonder.R;
import com.midevex.photowonder.classes.AppCache;
import com.midevex.photowonder.classes.ClipArt;
import com.midevex.photowonder.classes.ConnectionChecker;
import com.midevex.photowonder.classes.ImageTouchListener;
import com.midevex.photowonder.classes.RecyclerItemClickListener;
import com.midevex.photowonder.crop.CropData;
import com.midevex.photowonder.crop.CropImageActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The activity holds the editor's UI state. Several fields are static, so their values outlive a
 * single instance and can be read by other classes without a reference to it.
 */
@SuppressLint("NewApi")
public class EditingActivity extends AppCompatActivity{
	RecyclerView recyclerView;
	/**
	 * Each category array has ten entries. AppCache.index and adapter positions are used directly
	 * as indexes into these arrays, so they must stay within 0 to 9.
	 */
	int[] snowfallIds = { R.drawable.snowfall1, R.drawable.snowfall2,R.drawable.snowfall3,R.drawable.snowfall4, R.drawable.snowfall5,
			R.drawable.snowfall6,R.drawable.snowfall7,R.drawable.snowfall8, R.drawable.snowfall9,R.drawable.snowfall10 };
	int[] natureIds = { R.drawable.nature1, R.drawable.nature2,R.drawable.nature3,R.drawable.nature4, R.drawable.nature5,
			R.drawable.nature6,R.drawable.nature7,R.drawable.nature8, R.drawable.nature9,R.drawable.nature10 };
	int[] starsIds = { R.drawable.stars1, R.drawable.stars2,R.drawable.stars3,R.drawable.stars4, R.drawable.stars5,
			R.drawable.stars6,R.drawable.stars7,R.drawable.stars8, R.drawable.stars9,R.drawable.stars10 };
	int[] glowIds = { R.drawable.glow1, R.drawable.glow2,R.drawable.glow3,R.drawable.glow4, R.drawable.glow5,
			R.drawable.glow6,R.drawable.glow7,R.drawable.glow8, R.drawable.glow9,R.drawable.glow10 };
	int[] wavesIds = { R.drawable.waves1, R.drawable.waves2,R.drawable.waves3,R.drawable.waves4, R.drawable.waves5,
			R.drawable.waves6,R.drawable.waves7,R.drawable.waves8, R.drawable.waves9,R.drawable.waves10 };
    int[] effectiveIds = { R.drawable.effective1, R.drawable.effective2,R.drawable.effective3,R.drawable.effective4, R.drawable.effective5,
            R.drawable.effective6,R.drawable.effective7,R.drawable.effective8, R.drawable.effective9,R.drawable.effective10 };

	/**
	 * Holds the array of the most recently built FrameAdapter. The item-click handler and
	 * onBindViewHolder both index it. It is null until a category button has been pressed.
	 */
	int[] currentIds;
    ImageView cropImage;
	ImageView previewImage;
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Each category button sets these to true and -1. Because no adapter position equals -1, every
     * badge is hidden until an item is tapped and selectedPosition takes that item's position.
     */
    public static boolean itemSelected;
    public static int selectedPosition;
    /**
     * Set in onCreate and again on each camera choice, always to frame.jpg at the root of external
     * storage. The camera result reads it back to build the crop URI.
     */
    public static File tempFile;
    /**
     * Filled from the display metrics in onCreate and used for nearly every size in the screen.
     * For example, a 1080-pixel width makes each tool button 1080 / 6 = 180 pixels square.
     */
    public static int screenWidth, screenHeight;
    Button effectiveButton;
    AlertDialog.Builder dialogBuilder;
    Uri cameraUri;
    AlertDialog dialog;
    LinearLayout openCameraLayout, openGalleryLayout;
    /**
     * These two codes are compared against requestCode in onActivityResult to tell a camera result
     * from a gallery result.
     */
    int cameraRequestCode = 121;
    int galleryRequestCode = 212;
    ImageView effectiveImage;
    boolean active = true;
    static RelativeLayout mainLayout;
    int blueColor = Color.BLUE;
    int greenColor = Color.GREEN;
    int textSize = 30;

    File saveFile,saveDir ;
    String savedPath;
    boolean normalSet;
    boolean alternateSet;
    RelativeLayout galleryLayout;
    FrameAdapter adapter;
    Button suitButton,frame4Button,frame5Button,frame6Button,galleryButton,patternButton;
    Context context;
    Bitmap previewBitmap;
    /**
     * Set to true just before CropImageActivity is started from a camera or gallery result.
     */
    public static boolean cropPending;
    ImageView line,line1,line2,line3, line4;
    Toolbar toolbar;
    HorizontalScrollView horizontalScroll;
    LinearLayout mainLinear;
    TextView textView;
    String currentFrame;
    /**
     * Read once in onCreate. save() uses this stored value, so a connection that changes while the
     * screen is open is not seen.
     */
    boolean connected;
    ConnectionChecker connectionChecker;
    SharedPreferences prefs;
    InterstitialAd saveInterstitial;
    /**
     * Counts saves made while connected. It is reset to 0 only when the rate dialog is shown at
     * exactly 3.
     */
    int saveCount;

    /**
     * Broadcasts a media-scanner request for the saved file so that apps reading the media store
     * can list the new JPEG.
     */
    private void scanFile(File f){
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uriFilePath = Uri.fromFile(f);
		mediaScanIntent.setData(uriFilePath);
		this.sendBroadcast(mediaScanIntent);
	}

	float[] touchValues = null;
    /**
     * Reads the static mainLayout, so it needs onCreate to have run first. It calls disableAll on
     * every direct child that is a ClipArt and skips all other children, including the draggable
     * TextView.
     */
    public static void disableall() {
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            if (mainLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) mainLayout.getChildAt(i)).disableAll();
            }
        }
    }

	/**
	 * Builds and shows the camera-or-gallery chooser. Both option rows are sized from screenWidth,
	 * so screenWidth must already be set.
	 */
	public void createDialog() {
	dialogBuilder = new AlertDialog.Builder(context);
	View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.opencaremagarllerylayout, null);
	dialogBuilder.setView(dialogView);
	dialogBuilder.setTitle(Html.fromHtml("<font color='#141414'>Choose</font>"));
	openCameraLayout = (LinearLayout) dialogView.findViewById(R.id.openCamera);
	// Each row is a third of the screen width, for example 360 pixels on a 1080-pixel screen. Each
	// icon is a sixth, 180 pixels.
	openCameraLayout.getLayoutParams().height = screenWidth / 3;
	openGalleryLayout = (LinearLayout) dialogView.findViewById(R.id.openGallery);
	openGalleryLayout.getLayoutParams().height = screenWidth / 3;
	ImageView cameraimg = (ImageView) dialogView.findViewById(R.id.cameraimg);
	cameraimg.getLayoutParams().width = screenWidth / 6;
	cameraimg.getLayoutParams().height = screenWidth / 6;
	ImageView galleryimg = (ImageView) dialogView.findViewById(R.id.galleryimg);
	galleryimg.getLayoutParams().width = screenWidth / 6;
	galleryimg.getLayoutParams().height = screenWidth / 6;
	// Cancel also returns the gallery button to its off drawable. The two option rows set it to on
	// instead.
	dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		galleryButton.setBackgroundResource(R.drawable.galleryoff);
			}
		});
	dialog = dialogBuilder.create();
	dialog.setCanceledOnTouchOutside(false);
	// AlertDialog.getButton returns a button only after the dialog is shown, which is why the
	// negative button is recoloured inside the show listener.
	dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
		Button btnNegative = EditingActivity.this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		btnNegative.setTextColor(Color.parseColor("#141414"));
			}
            });
	dialog.show();
	// The click listeners are attached after show() because the rows belong to the already
	// inflated dialogView. Either row dismisses the dialog before it starts the next activity.
	openCameraLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
		dialog.dismiss();
		galleryButton.setBackgroundResource(R.drawable.galleryon);

		File storageDir=new File(Environment.getExternalStorageDirectory() + File.separator);
		// tempFile is static and is also set to this file in onCreate, so the camera result finds
		// the photo even on a screen rebuilt while the camera was open.
		tempFile = new File(storageDir, "frame.jpg");

		cameraUri = Uri.fromFile(tempFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Before Android N a plain file URI is passed to the camera. From N on, handing a file URI
		// to another app throws, so a FileProvider content URI with the authority
		// "<package>.provider" is used instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
		} else {
                File file = new File(cameraUri.getPath());
		Uri photoURI = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
		}
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// When no app can handle the capture intent, nothing starts and no result arrives. The
		// gallery button keeps its on drawable.
		if (intent.resolveActivity(context.getPackageManager()) != null) {
				startActivityForResult(intent, cameraRequestCode);
		}
	    }
	});

	// The gallery pick returns the picked image's content URI in the result data. onActivityResult
	// forwards that URI to cropping.
	openGalleryLayout.setOnClickListener(new View.OnClickListener() {
	    @Override
			public void onClick(View v) {
		dialog.dismiss();
		galleryButton.setBackgroundResource(R.drawable.galleryon);
		Intent galleryIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		startActivityForResult(galleryIntent, galleryRequestCode);

				}
			});
	}


	 /**
	  * Swallows any exception from disableall, such as one thrown while mainLayout is still null,
	  * so button handlers can call it unconditionally.
	  */
	 public void disable() {
	try {
			disableall();
	}catch (Exception e) {}
	 }

	 /**
	  * Shows a custom yes/no dialog sized to screenWidth / 1.2 wide, for example 900 pixels on a
	  * 1080 screen. Because it is not cancelable, the back key does not dismiss it, and only the
	  * two buttons close it. "Yes" finishes the activity.
	  */
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void exitalert() {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_title);
			dialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
			dialog.show();
			dialog.setCancelable(false);
			TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
			txt_title.setText("Do you want to exit?");
			Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
			btn_cancel.setText("No");
			Button btn_exit = (Button) dialog.findViewById(R.id.btn_exit);
			btn_exit.setText("Yes");
			btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				EditingActivity.this.finish();
					}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
					}
			});

	}

	/**
	 * Acts only on RESULT_OK. Both sources store the image URI in the static CropData.uri and open
	 * CropImageActivity. Any exception, such as a gallery result with null data, is caught, and
	 * nothing is started.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			try {
				Intent intent;
				// Only the gallery branch adds FLAG_ACTIVITY_CLEAR_TOP. The camera branch builds
				// its URI from tempFile and ignores data, because the camera wrote to the output
				// file it was given.
				if (requestCode == galleryRequestCode) {
					CropData.uri = data.getData();
					intent = new Intent(EditingActivity.this,CropImageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				} else if (requestCode == cameraRequestCode && resultCode == RESULT_OK) {
					CropData.uri = Uri.fromFile(tempFile);
					intent = new Intent(EditingActivity.this,CropImageActivity.class);
				} else {
					return;
				}
				// Set only on the paths that go on to start cropping. The unmatched-request branch
				// returns before reaching it.
				cropPending = true;
					startActivity(intent);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * The back key never closes the screen directly. It always goes through the exit confirmation.
	 */
	@Override
	public void onBackPressed() {
		exitalert();

	}
    /**
     * Sets up the toolbar, sizes every control from the display width, adds the draggable label,
     * shows the initial backdrop, and wires all buttons. The order matters: screenWidth must be
     * read before any sizing, and mainLayout must be found before the TextView is added or
     * disableall can run.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, so all the width-based sizes computed below are portrait
		// widths.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.new_edittext);
		context = EditingActivity.this;

		toolbar=(Toolbar)findViewById(R.id.editToolbar);
		toolbar.setTitle(getResources().getString(R.string.edit));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //  Finding net connection
        connectionChecker = new ConnectionChecker(getApplicationContext());
        connected = connectionChecker.isConnectingToInternet();

        //  Preferences Rate us
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        suitButton = (Button) findViewById(R.id.suit);
        galleryButton = (Button) findViewById(R.id.gallry);
        patternButton = (Button) findViewById(R.id.pattern);
        frame4Button = (Button) findViewById(R.id.frame4);
        frame5Button = (Button) findViewById(R.id.fraem5);
        frame6Button = (Button) findViewById(R.id.frame6);
        effectiveButton = (Button) findViewById(R.id.btn_effective);

        DisplayMetrics displaysize = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysize);
        screenWidth = displaysize.widthPixels;
        screenHeight = displaysize.heightPixels;
        // Read once here. onResume later reuses this field, so a bitmap published after this point
        // is not picked up by this instance.
        previewBitmap=FreeGrid_FramesActivity.previewBitmap;

        //  layout initialization...
        mainLinear=(LinearLayout)findViewById(R.id.mainlinew);
        LinearLayout galleryItem1 = (LinearLayout) findViewById(R.id.gallay);
        horizontalScroll=(HorizontalScrollView) findViewById(R.id.hs);
        mainLinear.getLayoutParams().width = screenWidth;
        // The button strip is a quarter of the screen width tall, for example 270 pixels on a
        // 1080-pixel screen. Each indicator line is a sixth of the width.
        mainLinear.getLayoutParams().height = screenWidth / 4;

        line = (ImageView) findViewById(R.id.line);
        line.getLayoutParams().width = screenWidth / 6;

        line1 = (ImageView) findViewById(R.id.line1);
        line1.getLayoutParams().width = screenWidth / 6;

        line2 = (ImageView) findViewById(R.id.line2);
        line2.getLayoutParams().width = screenWidth / 6;

        line3 = (ImageView) findViewById(R.id.line3);
        line3.getLayoutParams().width = screenWidth / 6;

        line4 = (ImageView) findViewById(R.id.line4);
        line4.getLayoutParams().width = screenWidth / 6;

        effectiveImage=(ImageView)findViewById(R.id.img_effective);
        effectiveImage.getLayoutParams().width = screenWidth / 6;

        suitButton.getLayoutParams().width = screenWidth / 6;
        suitButton.getLayoutParams().height = screenWidth / 6;
        galleryButton.getLayoutParams().width = screenWidth / 6;
        galleryButton.getLayoutParams().height = screenWidth / 6;
        patternButton.getLayoutParams().width = screenWidth / 6;
        patternButton.getLayoutParams().height = screenWidth / 6;
        frame4Button.getLayoutParams().width = screenWidth / 6;
        frame4Button.getLayoutParams().height = screenWidth / 6;
        frame5Button.getLayoutParams().width = screenWidth / 6;
        frame5Button.getLayoutParams().height = screenWidth / 6;
        frame6Button.getLayoutParams().width = screenWidth / 6;
        frame6Button.getLayoutParams().height = screenWidth / 6;
        effectiveButton.getLayoutParams().width = screenWidth / 6;
        effectiveButton.getLayoutParams().height = screenWidth / 6;

        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_layout);
        galleryLayout.getLayoutParams().width = screenWidth;
        galleryLayout.getLayoutParams().height = screenWidth / 3;
        // An alpha of 80 out of 255 makes the strip's background mostly see-through.
        galleryLayout.getBackground().setAlpha(80);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mainLayout=(RelativeLayout)findViewById(R.id.main_layout);
        previewImage = (ImageView) findViewById(R.id.suits);
        // An empty label is added on top of mainLayout, so it becomes part of the saved image.
        // setTextSize with one argument uses scaled pixels.
        textView=new TextView(this);
        textView.setTextSize(textSize);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin=10;
        params.topMargin=10;
        params.bottomMargin=-10;
        params.rightMargin=-10;
        textView.setLayoutParams(params);
        mainLayout.addView(textView);

        // Drags the label by rewriting its RelativeLayout margins from raw screen coordinates. The
        // touch is always consumed, and the parent is redrawn.
        textView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				// On down and up, the finger's offset from the label's top-left margin is
				// recorded. For example, a raw X of 300 with leftMargin 10 gives dragOffsetX 290.
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
				dragOffsetX=X-layoutParams.leftMargin;
				dragOffsetY=Y-layoutParams.topMargin;
				break;
				// When a second finger lifts, touchValues is cleared, and nothing else changes.
				case MotionEvent.ACTION_POINTER_UP:
				touchValues = null;
				break;
				// Continuing the example, a move to raw X 350 sets leftMargin to 350 - 290 = 60,
				// so the label keeps the same point under the finger.
				case MotionEvent.ACTION_MOVE:
				layoutParams.leftMargin = X - dragOffsetX;
				layoutParams.topMargin = Y - dragOffsetY;
				layoutParams.rightMargin = -250;
				layoutParams.bottomMargin = -250;
				view.setLayoutParams(layoutParams);
				break;
            }
				mainLayout.invalidate();
				return true;
            }
        });

		// The body does not depend on i, so it sets the same image snowfallIds.length (10) times.
		// AppCache.category picks the category (0 to 5) and AppCache.index must be 0 to 9, the length
		// of every id array, or the lookup throws. Any other category only shows a toast.
		for (int i = 0; i < snowfallIds.length; i++) {
			if(AppCache.category==0){
			previewImage.setImageResource(snowfallIds[AppCache.index]);
			}else if(AppCache.category==1){
			previewImage.setImageResource(natureIds[AppCache.index]);
			}else if(AppCache.category==2){
			previewImage.setImageResource(starsIds[AppCache.index]);
			}else if(AppCache.category==3){
			previewImage.setImageResource(glowIds[AppCache.index]);
			}else if(AppCache.category==4){
			previewImage.setImageResource(wavesIds[AppCache.index]);
			}else if(AppCache.category==5){
                previewImage.setImageResource(effectiveIds[AppCache.index]);
            }else{
			Toast.makeText(getApplicationContext(), "no images", Toast.LENGTH_SHORT).show();
			}
        }

		// The crop image gets its own touch listener. onResume fills it from previewBitmap when
		// that bitmap is non-null.
		cropImage = (ImageView) findViewById(R.id.crpImage);
		cropImage.setOnTouchListener(new ImageTouchListener());

		File f = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + getString(R.string.app_name) + File.separator);
		if (f.exists()) {
			f.delete();
		}
		f.mkdirs();
		// The file the camera option writes, so a result that reaches a rebuilt screen still finds
		// the photo.
		tempFile = new File(Environment.getExternalStorageDirectory() + File.separator, "frame.jpg");
		// A horizontal list shows the thumbnails of the current category. No adapter is set until
		// a category button is pressed.
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

		recyclerView.setHasFixedSize(true);

		// A tap on a thumbnail records its position as selected, clears ClipArt state through
		// disable, and shows currentIds[position] as the backdrop.
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(EditingActivity.this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
			@SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {
            // notifyDataSetChanged only schedules a rebind for the next layout pass. That pass
            // runs after the assignments below, so it sees the new selectedPosition and shows the
            // badge on the tapped cell.
            adapter.notifyDataSetChanged();
            Log.i("8****", "Position==>" + position);
            itemSelected=true;
            selectedPosition=position;
				if(currentFrame.equalsIgnoreCase("frame1")) {
					disable();
                  previewImage.setImageResource(currentIds[position]);
                      } else {
                          disable();
                          previewImage.setImageResource(currentIds[position]);
                      }
            }
            }));

		// Creates the save folder if it is absent. save() writes every JPEG here.
		saveDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
		if (!saveDir.exists()) {
			saveDir.mkdirs();
        }
		Log.e("msg", "file name" +  saveDir);

		// Each category button follows the same pattern. It resets the selection, restores all
		// other buttons to their unselected drawables, loads its own id array into a new adapter,
		// and toggles its indicator line. A first tap shows the line and the thumbnail strip; a
		// second tap, when the line is already visible, hides both and restores the button's
		// unselected drawable.
		suitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelected=true;
				selectedPosition=-1;
				disable();
				suitButton.setBackgroundResource(R.drawable.coloursel);
				patternButton.setBackgroundResource(R.drawable.magic);
				frame4Button.setBackgroundResource(R.drawable.out);
				frame5Button.setBackgroundResource(R.drawable.season);
				frame6Button.setBackgroundResource(R.drawable.shiny);
				galleryButton.setBackgroundResource(R.drawable.galleryoff);
				effectiveButton.setBackgroundResource(R.drawable.effective);

				// Here the adapter is installed before the toggle. In the sibling buttons it comes
				// after; the final state is the same either way.
				currentFrame = "frame1";
					adapter = new FrameAdapter(snowfallIds,screenWidth,screenHeight);
					recyclerView.setAdapter(adapter);
				normalSet=true;
				if (line.getVisibility() == View.INVISIBLE) {
				line.setVisibility(View.VISIBLE);
					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
                    effectiveImage.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.VISIBLE);
				} else {
					line.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.GONE);
					suitButton.setBackgroundResource(R.drawable.colour);
				}
			}
			});

		// Clears ClipArt state, hides the thumbnail strip if it is showing, and opens the
		// camera-or-gallery chooser.
		galleryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			disable();
				galleryButton.setBackgroundResource(R.drawable.galleryon);
				if (galleryLayout.isShown()) {
				galleryLayout.setVisibility(View.GONE);
				}

				createDialog();
			}
		});
		// Shows the nature category. The sibling handlers below map frame4Button to stars,
		// frame5Button to glow, frame6Button to waves, and effectiveButton to the effective set.
		patternButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			itemSelected=true;
			selectedPosition=-1;
			disable();
			suitButton.setBackgroundResource(R.drawable.colour);
			patternButton.setBackgroundResource(R.drawable.magicsel);
			galleryButton.setBackgroundResource(R.drawable.galleryoff);
				frame4Button.setBackgroundResource(R.drawable.out);
                effectiveButton.setBackgroundResource(R.drawable.effective);
				frame5Button.setBackgroundResource(R.drawable.season);
				frame6Button.setBackgroundResource(R.drawable.shiny);
				if (line1.getVisibility() == View.INVISIBLE) {
				line1.setVisibility(View.VISIBLE);
					line.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
                    effectiveImage.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.VISIBLE);
				} else {
				line1.setVisibility(View.INVISIBLE);
				galleryLayout.setVisibility(View.GONE);
					patternButton.setBackgroundResource(R.drawable.magic);
				}
				currentFrame = "frame2";
				adapter = new FrameAdapter(natureIds, screenWidth,screenHeight);
				recyclerView.setAdapter(adapter);
			normalSet=true;
			}
		});

		// Works like the pattern button, with line2 as its indicator and starsIds as its array.
		frame4Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelected=true;
				selectedPosition=-1;
				disable();
				suitButton.setBackgroundResource(R.drawable.colour);
				patternButton.setBackgroundResource(R.drawable.magic);
				frame4Button.setBackgroundResource(R.drawable.outsel);
				frame5Button.setBackgroundResource(R.drawable.season);
				frame6Button.setBackgroundResource(R.drawable.shiny);
                effectiveButton.setBackgroundResource(R.drawable.effective);
				galleryButton.setBackgroundResource(R.drawable.galleryoff);
				if (line2.getVisibility() == View.INVISIBLE) {
				line2.setVisibility(View.VISIBLE);
					line1.setVisibility(View.INVISIBLE);
					line.setVisibility(View.INVISIBLE);
					line3.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
                    effectiveImage.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.VISIBLE);
				} else {
				line2.setVisibility(View.INVISIBLE);
				galleryLayout.setVisibility(View.GONE);
				frame4Button.setBackgroundResource(R.drawable.out);
				}
				currentFrame = "frame3";
                adapter = new FrameAdapter(starsIds, screenWidth,screenHeight);
                recyclerView.setAdapter(adapter);
			normalSet=true;
			}
		});

	// Works like the previous buttons, with line3 as its indicator and glowIds as its array.
	// Unlike the first three, it sets alternateSet.
	frame5Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelected=true;
				selectedPosition=-1;
				disable();
				suitButton.setBackgroundResource(R.drawable.colour);
				patternButton.setBackgroundResource(R.drawable.magic);
				frame4Button.setBackgroundResource(R.drawable.out);
				frame5Button.setBackgroundResource(R.drawable.seasonsel);
				frame6Button.setBackgroundResource(R.drawable.shiny);
                effectiveButton.setBackgroundResource(R.drawable.effective);
				galleryButton.setBackgroundResource(R.drawable.galleryoff);
				if (line3.getVisibility() == View.INVISIBLE) {
				line3.setVisibility(View.VISIBLE);
				line.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.INVISIBLE);
					line1.setVisibility(View.INVISIBLE);
					line4.setVisibility(View.INVISIBLE);
                    effectiveImage.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.VISIBLE);
				} else {
					line3.setVisibility(View.INVISIBLE);
                    galleryLayout.setVisibility(View.GONE);
					frame5Button.setBackgroundResource(R.drawable.season);
				}
				currentFrame = "frame4";
                adapter = new FrameAdapter(glowIds,screenWidth,screenHeight);
                recyclerView.setAdapter(adapter);
                alternateSet=true;

            }
		});

        // Works like the previous buttons, with line4 as its indicator and wavesIds as its array.
        frame6Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemSelected=true;
				selectedPosition=-1;
				disable();
				suitButton.setBackgroundResource(R.drawable.colour);
				patternButton.setBackgroundResource(R.drawable.magic);
				frame4Button.setBackgroundResource(R.drawable.out);
				frame5Button.setBackgroundResource(R.drawable.season);
                effectiveButton.setBackgroundResource(R.drawable.effective);
				frame6Button.setBackgroundResource(R.drawable.shinysel);
				galleryButton.setBackgroundResource(R.drawable.galleryoff);
				if (line4.getVisibility() == View.INVISIBLE) {
				line4.setVisibility(View.VISIBLE);
				line.setVisibility(View.INVISIBLE);
				line2.setVisibility(View.INVISIBLE);
				line3.setVisibility(View.INVISIBLE);
				line1.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.VISIBLE);
                    effectiveImage.setVisibility(View.INVISIBLE);
				} else {
					line4.setVisibility(View.INVISIBLE);
					galleryLayout.setVisibility(View.GONE);
					frame6Button.setBackgroundResource(R.drawable.shiny);
				}
				currentFrame = "frame5";
                adapter = new FrameAdapter(wavesIds,screenWidth,screenHeight);
                recyclerView.setAdapter(adapter);
                alternateSet=true;

            }
    });

        // This toggle tests effectiveImage instead of a line. Showing it hides all five lines, so
        // exactly one indicator is visible after a first tap.
        effectiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemSelected=true;
                selectedPosition=-1;
                disable();
                suitButton.setBackgroundResource(R.drawable.colour);
                patternButton.setBackgroundResource(R.drawable.magic);
                frame4Button.setBackgroundResource(R.drawable.out);
                frame5Button.setBackgroundResource(R.drawable.season);
                frame6Button.setBackgroundResource(R.drawable.shiny);
                galleryButton.setBackgroundResource(R.drawable.galleryoff);
                effectiveButton.setBackgroundResource(R.drawable.effectivesel);

                currentFrame = "frame6";
                adapter = new FrameAdapter(effectiveIds,screenWidth,screenHeight);
                recyclerView.setAdapter(adapter);
                normalSet=true;
                if (effectiveImage.getVisibility() == View.INVISIBLE) {
                    line.setVisibility(View.INVISIBLE);
                    line1.setVisibility(View.INVISIBLE);
                    line2.setVisibility(View.INVISIBLE);
                    line3.setVisibility(View.INVISIBLE);
                    line4.setVisibility(View.INVISIBLE);
                    galleryLayout.setVisibility(View.VISIBLE);
                    effectiveImage.setVisibility(View.VISIBLE);
                } else {
                    effectiveImage.setVisibility(View.INVISIBLE);
                    galleryLayout.setVisibility(View.GONE);
                    effectiveButton.setBackgroundResource(R.drawable.effective);
                }
            }
        });

        //  Ad Load
        if (connected && SplashActivity.interstitialAd == null) {
            saveInterstitial = new InterstitialAd(this);
            saveInterstitial.setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));

            AdRequest adRequest = new AdRequest.Builder().build();
            saveInterstitial.loadAd(adRequest);

            // Closing this ad clears the reference, so it is shown at most once per activity
            // instance, and then opens ShareActivity for the file just saved.
            saveInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                    saveInterstitial = null;
                    startIntent();
                }
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }





	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.edit_menu, menu);
		return true;
	}

	/**
	 * Up navigation finishes the screen without confirmation. Save runs the whole save-and-share
	 * flow.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.Save:
				save();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

    /**
     * Pushes previewBitmap into cropImage on each resume, including the first, when the bitmap
     * exists.
     */
    @Override
	protected void onResume() {
		if (previewBitmap  != null) {
					cropImage.setImageBitmap(previewBitmap);
		}
		super.onResume();
	}


    /**
     * Inner adapter that shows one thumbnail cell per id. Each cell is screenWidth / 4 wide and
     * screenHeight / 6 tall, for example 270 by 320 on a 1080 by 1920 screen.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        int screenWidth, screenHeight;
        /**
         * The constructor stores the id array into the activity's currentIds field, not into the
         * adapter. Creating a new adapter therefore also changes which array the outer click
         * handler indexes.
         */
        public FrameAdapter(int[] currentIds, int screenWidth, int screenHeight) {
            EditingActivity.this.currentIds = currentIds;
            this.screenHeight=screenHeight;
            this.screenWidth=screenWidth;
        }
        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            view.getLayoutParams().width = screenWidth / 4;
            view.getLayoutParams().height = screenHeight / 6;

            return new FrameViewHolder(view,screenWidth,screenHeight);
        }

        /**
         * The badge is sized to a seventh of the screen width, 154 pixels on a 1080 screen. Its
         * visibility is updated only while itemSelected is true; otherwise it keeps whatever state
         * the recycled view had.
         */
        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            holder.image.setImageResource(currentIds[position]);
            holder.badge.getLayoutParams().width = screenWidth / 7;
            holder.badge.getLayoutParams().height = screenWidth / 7;
            if (itemSelected) {
                if (position == selectedPosition) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context,"ime clicked now",Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * The count follows currentIds, which is ten for every category array.
         */
        @Override
        public int getItemCount() {
            return currentIds.length;
        }


        /**
         * Holds the thumbnail and the badge views of one cell. The size arguments are accepted but
         * not stored.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            ImageView image,badge;
            public FrameViewHolder(View itemView,int screenWidth,int screenHeight) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.imageview);
                badge = (ImageView) itemView.findViewById(R.id.ivPic2);
            }
        }
    }

    /**
     * Captures mainLayout, including the backdrop, the crop image and the label, writes it as a
     * JPEG named "suits-<milliseconds>.jpg" in saveDir, and then chooses what follows. For
     * example, when connected with no ad loaded, the first two saves open ShareActivity, and the
     * third shows the rate dialog instead unless "never_show" is set.
     */
    public void save() {
        try {
            // ClipArt children are disabled before the capture, so it runs after their disableAll
            // calls.
            disableall();
        } catch (Exception e) {}
        // Bitmap.createBitmap copies the drawing cache, so the saved image does not change when
        // the cache is later turned off or rebuilt.
        mainLayout.setDrawingCacheEnabled(true);
        final Bitmap savedBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
        String name = "suits" + "-" + System.currentTimeMillis() + ".jpg";
        saveFile = new File(saveDir, name);
        // When a file with that name already exists, it is deleted and nothing else happens: no
        // image is written and no ad or share follows.
        if (saveFile.exists()) {
            saveFile.delete();
        } else {
            try {
                Log.e("msg", "try statement");
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                // Quality 100 is the highest JPEG setting. A false return from compress is turned
                // into an IOException, so it takes the same failure path as a write error.
                if (!savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream))
                    throw new IOException("JPEG not written");
                Toast.makeText(this, "Image saved successfully", Toast.LENGTH_SHORT).show();
                // The success toast is shown before the stream is flushed and closed. A failure in
                // either step still reaches the catch, which deletes the partial file.
                fileOutputStream.flush();
                fileOutputStream.close();
                mainLayout.setDrawingCacheEnabled(false);
                savedPath = saveFile.getAbsolutePath();
                scanFile(saveFile);
                // Runs before the ad logic. If any step in this try throws, the rest is skipped,
                // the user is told and neither the ads nor ShareActivity follow.
                ViewFilesFragment.update(saveFile.getAbsolutePath(), false);
            } catch (Exception e) {
                saveFile.delete();
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // The ad and rate branches apply only when the connection was available at screen
            // creation. Offline saves always go straight to ShareActivity.
            if (connected){
                saveCount++;
                // SplashActivity's loaded ad takes priority. Its close listener opens
                // ShareActivity and then clears the shared reference, so that ad is shown once.
                if (SplashActivity.interstitialAd != null && SplashActivity.interstitialAd.isLoaded()) {
                    SplashActivity.interstitialAd.show();
                    SplashActivity.interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                            startIntent();
                            SplashActivity.interstitialAd = null;
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                    return;
                } else if (saveInterstitial != null && saveInterstitial.isLoaded()) {
                    saveInterstitial.show();
                    return;
                } else if(saveCount == 3 && !prefs.getBoolean("never_show", false)){
                    saveCount = 0;
                    showRateUsDialog();
                    return;
                }
            }
            // Reached when offline, or when connected with no loaded ad and no rate dialog due.
            startIntent();
        }
    }

    /**
     * Shows a non-cancelable rating dialog whose blocks are sized from screenHeight, for example
     * 1920 / 7 = 274 and 1920 / 9 = 213 pixels. Every control only dismisses it, except the rate
     * icon, which also opens the store page, and "never show", which also sets the flag that
     * save() checks.
     */
    public void showRateUsDialog()
    {
        try
        {

            final Dialog dialog = new Dialog(context);

            dialog.setContentView(R.layout.rateus_dialog_layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Because the dialog is not cancelable, the back key does not close it; only the close
            // icon and the three choices do.
            dialog.setCancelable(false);
            dialog.show();
            TextView tvTitle=(TextView) dialog.findViewById(R.id.tvTitle);
            Typeface custom_font = Typeface.createFromAsset(getAssets(),"font/Breakable.otf");
            tvTitle.setTypeface(custom_font);

            RelativeLayout rlImage=(RelativeLayout) dialog.findViewById(R.id.ratusImgLayout);
            RelativeLayout rlTitle=(RelativeLayout) dialog.findViewById(R.id.ratusTvLayout);

            rlTitle.getLayoutParams().height=screenHeight/7;
            rlImage.getLayoutParams().height=screenHeight/9;

            ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
            ImageView ivRateUs = (ImageView) dialog.findViewById(R.id.ivRateUs);
            TextView tvNeverShow = (TextView) dialog.findViewById(R.id.tvNeverShow);
            TextView tvWillDoLater = (TextView) dialog.findViewById(R.id.tvWillDoLater);

            ivClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

            ivRateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the store page for this package. Without an app that handles market:
                    // links, nothing opens.
                    String url = "market://details?id=" + getPackageName();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {}
                }
            });



            // commit writes the flag synchronously. Once set, save() never shows this dialog
            // again.
            tvNeverShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("never_show", true);
                    editor.commit();
                    dialog.dismiss();
                }
            });

            tvWillDoLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
        catch(Exception e)
        {
            Log.e("Error "," Errro"+e.getMessage());
            e.printStackTrace();
        }

    }


    /**
     * Opens ShareActivity with the path of the file just saved. It needs saveFile to have been set
     * by save().
     */
    public void startIntent()
    {
        Intent intent =new Intent(this,ShareActivity.class);
        intent.putExtra("index", 1);
        intent.putExtra("temp_savedPath", saveFile.getAbsolutePath());
        startActivity(intent);
    }



}
