/*
 * Detects horizontal swipes for any view that uses it as its touch listener. onTouch forwards
 * every event to a GestureDetector. Its fling callback checks that the motion was mostly
 * horizontal, long enough and fast enough, then calls onSwipeRight or onSwipeLeft by the sign of
 * the x distance.
 */
package com.zero.RamadanCameraPhotoEditor.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling into onSwipeLeft or onSwipeRight. Subclasses override the one they
 * need; both do nothing here.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    /**
     * Both thresholds are raw pixels (and pixels per second for velocity), not scaled by screen
     * density.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            /**
             * The down must be taken, or the detector never reports the fling.
             */
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Without the starting event no distance can be measured, so the fling is not
                // taken.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Example: dx 150, dy 40 and velocityX 500 pass every test and give a right swipe.
                // dx 80 fails the 100-pixel distance test.
                if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_THRESHOLD
                        && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Because onDown returns true, ACTION_DOWN is consumed, so the view keeps receiving the
        // rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
