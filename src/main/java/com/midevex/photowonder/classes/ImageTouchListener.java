/*
 * Keeps a gesture mode and two matrices. Each move starts again from savedMatrix, captured when
 * the gesture began, and applies the whole translation or scale since then, so rounding does not
 * build up over many events. The result is written back to the ImageView after every event, and
 * true is returned so the view keeps receiving the rest of the gesture.
 */
package com.midevex.photowonder.classes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's picture under one finger and zooms it between two, through the view's
 * image matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {
    /**
     * NONE ignores moves, DRAG pans, ZOOM scales.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger spacing when the second finger landed; used as the divisor for the zoom scale.
     */
    private float startDistance = 1f;

    /**
     * Straight-line distance between the first two pointers, so the event must hold at least two.
     */
    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts from the view's current matrix, so a new gesture continues from where the
                // last one left the picture.
                matrix.set(imageView.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Fingers 10 px apart or closer start no pinch and mode stays DRAG, so a near-zero
                // divisor never drives the scale.
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; a finger still down moves nothing until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // Fingers 40 px apart at the start and 80 px now give scale 2, applied about
                    // the midpoint recorded when the pinch began.
                    float scale = distance(event) / startDistance;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
        }
        imageView.setImageMatrix(matrix);
        return true;
    }
}
