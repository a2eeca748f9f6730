/*
 * Decodes the picture at CropData.uri at a reduced size and shows it in CropView. Done stores the
 * cropped bitmap in FreeGrid_FramesActivity.previewBitmap and returns to EditingActivity. CropView
 * keeps two rectangles in view coordinates: imageRect, where the fitted picture is drawn, and
 * cropRect, which touches move or resize and which each move clamps to imageRect. getCroppedBitmap
 * maps cropRect back to bitmap pixels through the fit scale. If decoding fails, a message is shown
 * and the screen closes before any layout is set.
 */
package com.midevex.photowonder.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.midevex.photowonder.ActivityAndFragments.EditingActivity;
import com.midevex.photowonder.ActivityAndFragments.FreeGrid_FramesActivity;
import com.midevex.photowonder.R;

import java.io.InputStream;

/**
 * Shows the picture at CropData.uri with a rectangle the user moves and resizes; Done hands the
 * part inside it to the editor as FreeGrid_FramesActivity.previewBitmap.
 */
public class CropImageActivity extends AppCompatActivity {
    /** Longest side a picture is decoded at, so large camera photos fit in memory. */
    private static final int MAX_SIDE = 2048;
    CropView cropView;

    /**
     * Decodes in two passes. The first reads only the size, the loop picks a sample size, and the
     * second pass decodes at that size. If the first pass cannot read a size, outWidth and
     * outHeight are -1, the loop does not run, and the second pass is tried at full size.
     */
    private Bitmap decode() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(CropData.uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inSampleSize = 1;
        // Doubling keeps the sample size a power of two. Example: a 6000×4000 photo gives 6000,
        // then 3000, then 1500, so the sample size is 4 and the bitmap is 1500×1000.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(CropData.uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions from decode are printed and end in the same null check as a picture that
        // would not decode.
        Bitmap bitmap = null;
        try {
            bitmap = decode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "The picture could not be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.crop_image);
        cropView = (CropView) findViewById(R.id.cropView);
        cropView.setBitmap(bitmap);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap travels in a static field, not in the intent. CLEAR_TOP closes the
                // screens above an EditingActivity that is already in the task.
                FreeGrid_FramesActivity.previewBitmap = cropView.getCroppedBitmap();
                Intent intent = new Intent(CropImageActivity.this, EditingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Draws the picture fitted into the view and the crop rectangle over it. A touch near a corner
     * drags that corner, a touch inside the rectangle moves it.
     */
    public static class CropView extends View {
        private Bitmap bitmap;
        /** Where the picture is drawn, in view pixels. */
        private RectF imageRect = new RectF();
        /**
         * Crop rectangle in view pixels; it becomes picture pixels only in getCroppedBitmap.
         */
        private RectF cropRect = new RectF();
        private Paint paint = new Paint();
        private float lastX, lastY;
        /**
         * Index of the dragged corner, or -1 for none: 0 top-left, 1 top-right, 2 bottom-left, 3
         * bottom-right. Even indices move the left edge, and indices below 2 move the top edge.
         */
        private int corner = -1;
        /**
         * True when the touch began inside the rectangle but away from every corner.
         */
        private boolean moving;
        /**
         * Size of each corner's touch zone and the smallest side the rectangle can shrink to: 24
         * dp in pixels.
         */
        private float touchSize;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            touchSize = 24 * getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            paint.setColor(Color.WHITE);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // The bitmap must be set before the view first gets a size, because onSizeChanged and
            // onDraw both use it; onCreate sets it right after setContentView.
            requestLayout();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The smaller ratio makes the whole picture fit, centred. Example: a 1000×500 picture
            // in a 500×800 view gives scale min(0.5, 1.6) = 0.5 and a 500×250 image starting at y
            // 275. The crop starts inset by 50 and 25 px, which leaves it 400×200.
            float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            float width = bitmap.getWidth() * scale, height = bitmap.getHeight() * scale;
            imageRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            cropRect.set(imageRect);
            cropRect.inset(width / 10, height / 10);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, imageRect, null);
            canvas.drawRect(cropRect, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    corner = -1;
                    float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                            {cropRect.left, cropRect.bottom}, {cropRect.right, cropRect.bottom}};
                    for (int i = 0; i < corners.length; i++) {
                        // The loop does not break, so when corner zones overlap on a small
                        // rectangle, the last matching index wins.
                        if (Math.abs(x - corners[i][0]) < touchSize && Math.abs(y - corners[i][1]) < touchSize) {
                            corner = i;
                        }
                    }
                    // A touch outside the rectangle and away from the corners sets neither flag,
                    // so the following moves do nothing.
                    moving = corner == -1 && cropRect.contains(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance moved since the previous event. lastX and lastY are updated after
                    // every event, including ACTION_DOWN, so the first move is measured from the
                    // touch point.
                    float dx = x - lastX, dy = y - lastY;
                    if (moving) {
                        // Limits the step to the room left inside imageRect: with 5 px free on the
                        // right, a dx of 20 becomes 5.
                        dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
                        dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
                        cropRect.offset(dx, dy);
                    } else if (corner != -1) {
                        // The dragged edge follows the finger but keeps at least touchSize from
                        // the opposite edge and stays within imageRect.
                        if (corner % 2 == 0) {
                            cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - touchSize));
                        } else {
                            cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + touchSize));
                        }
                        if (corner < 2) {
                            cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - touchSize));
                        } else {
                            cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + touchSize));
                        }
                    }
                    invalidate();
                    break;
            }
            lastX = x;
            lastY = y;
            return true;
        }

        /** The part of the picture inside the rectangle, in the picture's own pixels. */
        Bitmap getCroppedBitmap() {
            // Picture pixels per view pixel, the inverse of the fit scale; height uses it too,
            // because the fit keeps proportions. In the onSizeChanged example this is 2: the
            // 400×200 rectangle at offset (50, 25) maps to left 100, top 50 and 800×400 pixels.
            float scale = bitmap.getWidth() / imageRect.width();
            int left = Math.round((cropRect.left - imageRect.left) * scale);
            int top = Math.round((cropRect.top - imageRect.top) * scale);
            // Taking the smaller value keeps rounding from reaching past the bitmap's right or
            // bottom edge.
            int width = Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - left);
            int height = Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - top);
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
