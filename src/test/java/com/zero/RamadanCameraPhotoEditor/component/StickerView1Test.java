/*
 * Drives StickerView1 with synthetic touches on a 200x200 view showing a 40x40 green image, then
 * draws it into a bitmap and checks pixels. The listener appends each callback name to calls, so a
 * test can assert which callbacks ran and in what order.
 */
package com.zero.RamadanCameraPhotoEditor.component;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerView1Test {
    private StickerView1 s;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        s = new StickerView1(RuntimeEnvironment.getApplication());
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        s.setImageDrawable(new BitmapDrawable(s.getResources(), green));
        s.layout(0, 0, 200, 200);
        s.setOperationListener(new StickerView1.OperationListener() {
            public void onDeleteClick() {
                calls.append("delete ");
            }

            public void onEdit(StickerView1 v) {
                calls.append("edit ");
            }

            public void onTop(StickerView1 v) {
                calls.append("top ");
            }
        });
        s.setInEdit(true);
        // Draws once before any touch, so every test begins from a view that has already drawn in
        // edit mode.
        snap();
    }

    private Bitmap snap() {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        return b;
    }

    private boolean touch(int action, float x, float y) {
        return s.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragMovesStickerAndTouchesOffItAreNotTaken() {
        // A press at (10, 100), outside the sticker, is refused and fires no callback; a press at
        // (100, 100), on it, fires onEdit then onTop.
        assertFalse(touch(ACTION_DOWN, 10, 100));
        assertEquals("", calls.toString());
        assertTrue(touch(ACTION_DOWN, 100, 100));
        assertEquals("edit top ", calls.toString());
        // A 40 px drag to the right moves the image. Afterwards x 170 is green and x 70 is empty,
        // and a press at 70 no longer hits.
        touch(ACTION_MOVE, 140, 100);
        touch(ACTION_UP, 140, 100);
        Bitmap b = snap();
        assertEquals(Color.GREEN, b.getPixel(170, 100));
        assertEquals(0, b.getPixel(70, 100));
        assertFalse(touch(ACTION_DOWN, 70, 100));
    }

    @Test
    public void deleteHandleWorksOnlyInEdit() {
        s.setInEdit(false);
        // (44, 44) lies on the delete handle. Out of edit mode the press is refused; in edit mode
        // it fires onDeleteClick.
        assertFalse(touch(ACTION_DOWN, 44, 44));
        s.setInEdit(true);
        assertTrue(touch(ACTION_DOWN, 44, 44));
        assertEquals("delete ", calls.toString());
    }

    @Test
    public void cornerHandleScalesAndRotatesAboutTheCentre() {
        assertTrue(touch(ACTION_DOWN, 150, 150));
        // Taking the centre at (100, 100), the finger moves from (50, 50) to (-70, 70) relative to
        // it. The angle turns 90 degrees and the distance grows from about 70.7 to 99, a scale of
        // about 1.4. No callback fires during the drag.
        touch(ACTION_MOVE, 30, 170);
        touch(ACTION_UP, 30, 170);
        Bitmap b = snap();
        assertEquals(Color.BLUE, b.getPixel(30, 170));
        assertEquals(Color.GREEN, b.getPixel(36, 100));
        assertEquals("", calls.toString());
    }
}
