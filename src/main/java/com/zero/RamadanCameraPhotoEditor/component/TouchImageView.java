/*
 * An ImageView that positions its drawable with its own Matrix. fit resets that matrix whenever
 * the drawable or the view size changes, which discards any zoom or pan. onTouchEvent passes every
 * event to a ScaleGestureDetector for pinch zoom and handles one-finger drags itself. The moved
 * flag is set by passing the slop, by a second finger or by a pinch. On UP it decides whether the
 * touch counts as a tap.
 */
package com.zero.RamadanCameraPhotoEditor.component;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The PIP photo slot: the image starts centre-cropped to the view, pinching zooms it and dragging
 * moves it. A tap without movement still reaches the click listener through performClick.
 */
public class TouchImageView extends ImageView {
    /**
     * The same matrix is changed by fit, the pinch callback and the drag. Each change is pushed
     * with setImageMatrix.
     */
    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float downX, downY, lastX, lastY;
    private boolean moved;
    private int touchSlop;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView applies setImageMatrix only when the scale type is MATRIX.
        setScaleType(ScaleType.MATRIX);
        // The touch slop is a distance in pixels, scaled for the device, that a finger must travel
        // before a touch counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The image scales about the point between the fingers, so the spot under them
                // stays put. The factor is relative to the previous event, so 1.1 enlarges by 10%.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                // Any pinch marks the touch as moved, so lifting the fingers afterwards is not a
                // click.
                moved = true;
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // fit runs after super so that getDrawable already returns the new drawable.
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Scales the image to cover the view and centres it. Does nothing until both have a size.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Taking the larger ratio makes the image cover both axes. Example: a 600x400 view and a
        // 1200x600 image give max(0.5, 0.667) = 0.667. The image becomes 800x400, shifted to x
        // -100, y 0.
        float scale = Math.max(getWidth() / dw, getHeight() / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, including the ones the switch also handles.
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                // The flag is cleared at the start of each new touch.
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down becomes the drag pointer.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                // During a pinch, or with more than one finger down, dragging is skipped and only
                // the scale callback moves the image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    // Distance is measured from the down point, so slow drift past the slop also
                    // counts as a drag.
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    // lastX and lastY are updated on every move, even before the slop is passed,
                    // so the image does not jump by the built-up distance when the drag starts.
                    if (moved) {
                        matrix.postTranslate(x - lastX, y - lastY);
                        setImageMatrix(matrix);
                    }
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // performClick fires the click listener and lets accessibility services see
                    // the tap.
                    performClick();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }
}
