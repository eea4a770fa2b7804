/*
 * Tests the sticker and filter editor opened on a 400×300 image that is shown fitted at 320×240.
 * Each helper action is followed by 600 ms of main-looper time so animations finish before
 * visibility is checked. touch builds motion events sharing one down time and dispatches them to
 * the main layout, and drag sends down, two moves and up. In the filter, beauty and sticker panels
 * Done commits a preview and back drops it, and Done with no panel open saves.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.TestSupport;
import com.zero.RamadanCameraPhotoEditor.adapter.CategoryAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProEditTest {
    /**
     * The colour the sticker from category 2 shows at the sampled point once Done draws it into
     * the picture.
     */
    private static final int YELLOW = Color.rgb(242, 242, 60);
    private SubActivity act;
    /**
     * Down time of the gesture in progress, set on ACTION_DOWN and reused so the following events
     * belong to the same gesture.
     */
    private long down;

    @Before
    public void open() throws Exception {
        act = TestSupport.openEditor(R.id.stickers, TestSupport.writeImage("p.png", 400, 300));
    }

    private <T extends View> T v(int id) {
        return act.findViewById(id);
    }

    private void anim() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        v(id).performClick();
        anim();
    }

    private void menuDone() {
        act.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        anim();
    }

    private void back() {
        act.onBackPressed();
        anim();
    }

    private Bitmap shownBitmap() {
        return ((BitmapDrawable) ((ImageView) v(R.id.mainimageview)).getDrawable()).getBitmap();
    }

    /** The shown picture at a quarter of its width, mid height: red in the source. */
    private int shown() {
        Bitmap b = shownBitmap();
        return b.getPixel(b.getWidth() / 4, b.getHeight() / 2);
    }

    /**
     * Scrolls and lets the animation run first, since a holder exists only for a laid-out
     * position.
     */
    private View item(int rvId, int pos) {
        RecyclerView rv = v(rvId);
        rv.scrollToPosition(pos);
        anim();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private void tapFilter(int pos) {
        item(R.id.rvFilters, pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A filter counts as selected when its overlay is visible; item scrolls it into view first, so
     * any of the 41 positions can be checked.
     */
    private boolean marked(int pos) {
        return item(R.id.rvFilters, pos).findViewById(R.id.filter_thumb_selected).getVisibility() == VISIBLE;
    }

    /**
     * Returns null while the name label is hidden, so a test can tell that no filter name is
     * showing.
     */
    private String name() {
        TextView t = v(R.id.textnew);
        return t.getVisibility() == VISIBLE ? t.getText().toString() : null;
    }

    private boolean touch(int action, float x, float y) {
        if (action == ACTION_DOWN) {
            down = SystemClock.uptimeMillis();
        }
        // Each event is stamped 20 ms ahead and the clock then advances 20 ms, so successive
        // events carry increasing times, as a fling or tap detector expects.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis() + 20, action, x, y, 0);
        SystemClock.sleep(20);
        return v(R.id.mainlayout).dispatchTouchEvent(e);
    }

    private void drag(float x0, float x1, float y) {
        touch(ACTION_DOWN, x0, y);
        touch(ACTION_MOVE, (x0 + x1) / 2, y);
        touch(ACTION_MOVE, x1, y);
        touch(ACTION_UP, x1, y);
    }

    private void addSticker(int cat, int pos) {
        item(R.id.rvFramesCategory, cat).findViewById(R.id.item_name).performClick();
        anim();
        assertEquals(VISIBLE, v(R.id.liststicker).getVisibility());
        item(R.id.rvFrames, pos).performClick();
        anim();
        ViewGroup layer = v(R.id.stickertext);
        // The host draws no frames: end the entry animation and draw once, as a screen would.
        layer.getChildAt(layer.getChildCount() - 1).clearAnimation();
        snap(R.id.stickertext);
    }

    private Bitmap snap(int id) {
        View view = v(id);
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    @Test
    public void showsFittedPhotoAndHoldToCompareShowsOriginal() {
        // 400×300 fits into 320×240 and keeps the 4:3 ratio.
        assertEquals(320, v(R.id.mainlayout).getWidth());
        assertEquals(240, v(R.id.mainlayout).getHeight());
        assertEquals(Color.RED, shown());
        click(R.id.filter);
        tapFilter(5);
        int grey = shown();
        assertNotEquals(Color.RED, grey);
        View cmp = v(R.id.imgCompare);
        View.OnTouchListener l = shadowOf(cmp).getOnTouchListener();
        // Holding the compare button shows the unfiltered original, and lifting restores the
        // filtered picture.
        l.onTouch(cmp, MotionEvent.obtain(0, 0, ACTION_DOWN, 5, 5, 0));
        assertEquals(Color.RED, shown());
        l.onTouch(cmp, MotionEvent.obtain(0, 10, ACTION_UP, 5, 5, 0));
        assertEquals(grey, shown());
    }

    @Test
    public void filterListPreviewsDoneCommitsBackDrops() {
        click(R.id.filter);
        // 41 filters at positions 0 to 40; the last one is checked for its thumbnail resource and
        // its name.
        assertEquals(41, ((RecyclerView) v(R.id.rvFilters)).getAdapter().getItemCount());
        View last = item(R.id.rvFilters, 40);
        assertEquals(R.mipmap.filter_thumb_xpror, shadowOf(((ImageView) last.findViewById(R.id.filter_thumb_image)).getDrawable()).getCreatedFromResId());
        assertEquals(act.getString(R.string.filter_xproii), ((TextView) last.findViewById(R.id.filter_thumb_name)).getText().toString());
        tapFilter(5);
        assertEquals(act.getString(R.string.filter_blackcat), name());
        int grey = shown();
        assertEquals(Color.red(grey), Color.blue(grey));
        assertNotEquals(Color.RED, grey);
        menuDone();
        assertEquals(GONE, v(R.id.rvFilters).getVisibility());
        assertEquals(VISIBLE, v(R.id.bottomlayout).getVisibility());
        click(R.id.filter);
        // A second filter previewed and then dropped by back; the committed grey remains and the
        // mark stays on 5, not 17.
        tapFilter(17);
        assertNotEquals(grey, shown());
        back();
        assertEquals(GONE, v(R.id.rvFilters).getVisibility());
        assertEquals(grey, shown());
        click(R.id.filter);
        assertTrue(marked(5));
        assertFalse(marked(17));
    }

    @Test
    public void swipeStepsThroughFiltersWrappingAtBothEnds() {
        click(R.id.filter);
        // A left swipe steps one filter forward and a right swipe one back, wrapping at both ends.
        // From 0, left gives 1; two rights go 1 to 0 to 40; another right gives 39, which tints
        // the red source to (204,0,0); two lefts go 40 then 0, the plain source.
        drag(260, 60, 120);
        assertEquals(act.getString(R.string.filter_fairytale), name());
        drag(60, 260, 120);
        drag(60, 260, 120);
        assertEquals(act.getString(R.string.filter_xproii), name());
        assertTrue(marked(40));
        drag(60, 260, 120);
        assertEquals(Color.rgb(204, 0, 0), shown());
        drag(260, 60, 120);
        drag(260, 60, 120);
        assertEquals(Color.RED, shown());
        assertTrue(marked(0));
        back();
        drag(60, 260, 120);
        // Once back has closed the panel, swiping no longer changes the filter.
        assertEquals(Color.RED, shown());
    }

    @Test
    public void beautyLevelPreviewsDoneCommitsBackDrops() {
        click(R.id.beauty);
        assertEquals(VISIBLE, v(R.id.fragment_beauty_skin_seekbar).getVisibility());
        // Level 3 lifts the red source to (255,24,24) and level 1 to (255,32,32). Only the chosen
        // level's circle uses circle2, and the others use circle1.
        click(R.id.beauty3);
        TestSupport.idle();
        assertEquals(Color.rgb(255, 24, 24), shown());
        int[] ids = {R.id.beauty0, R.id.beauty1, R.id.beauty2, R.id.beauty3, R.id.beauty4, R.id.beauty5};
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 3 ? R.mipmap.circle2 : R.mipmap.circle1, shadowOf(v(ids[i]).getBackground()).getCreatedFromResId());
        }
        menuDone();
        assertEquals(GONE, v(R.id.fragment_beauty_skin_seekbar).getVisibility());
        assertEquals(Color.rgb(255, 24, 24), shown());
        click(R.id.beauty);
        click(R.id.beauty1);
        TestSupport.idle();
        assertEquals(Color.rgb(255, 32, 32), shown());
        // Back after previewing level 1 restores the committed level 3 picture.
        back();
        assertEquals(GONE, v(R.id.fragment_beauty_skin_seekbar).getVisibility());
        assertEquals(Color.rgb(255, 24, 24), shown());
    }

    @Test
    public void stickerIsAddedMovedAndDrawnIntoThePicture() {
        click(R.id.stickers);
        assertEquals(12, ((RecyclerView) v(R.id.rvFramesCategory)).getAdapter().getItemCount());
        addSticker(2, 0);
        assertEquals(3, ((RecyclerView) v(R.id.rvFrames)).getAdapter().getItemCount());
        ViewGroup layer = v(R.id.stickertext);
        assertEquals(1, layer.getChildCount());
        assertEquals(GONE, v(R.id.liststicker).getVisibility());
        // Dragging moves the sticker 80 px left. Done then draws it into the shown bitmap and
        // empties the layer, so the sample point turns yellow while the source stays red at
        // (146,186).
        drag(160, 80, 120);
        menuDone();
        assertEquals(0, layer.getChildCount());
        assertEquals(GONE, v(R.id.rvFramesCont).getVisibility());
        assertEquals(YELLOW, shown());
        assertEquals(Color.RED, shownBitmap().getPixel(146, 186));
    }

    @Test
    public void categoryTapAfterInsertOpensTheTappedRow() {
        click(R.id.stickers);
        ProEdit edit = (ProEdit) act.getSupportFragmentManager().findFragmentById(R.id.container);
        CategoryAdapter categories = (CategoryAdapter) ((RecyclerView) v(R.id.rvFramesCategory)).getAdapter();
        item(R.id.rvFramesCategory, 2);
        // Inserting a row at 0 shifts the bound rows down. Tapping the row now at position 3 must
        // record 3 in both the fragment and the adapter, which means the position is read at tap
        // time rather than kept from binding.
        categories.add(0, new ColorDrawable(Color.GRAY));
        anim();
        item(R.id.rvFramesCategory, 3).findViewById(R.id.item_name).performClick();
        anim();
        assertEquals(3, edit.positioncategory);
        assertEquals(3, categories.selectedPosition);
    }

    @Test
    public void oneStickerInEditAndDeleteHandleRemovesIt() {
        click(R.id.stickers);
        addSticker(2, 0);
        addSticker(2, 1);
        ViewGroup layer = v(R.id.stickertext);
        View second = layer.getChildAt(1);
        // The drag moves only the sticker being edited, the last one added, and blue marks its
        // edit frame, which moves from x 226 to 306. A tap on the other sticker moves the frame
        // back to 226, so only one sticker is edited at a time. The tap at (100,60) then hits that
        // sticker's delete handle, leaving the second sticker alone.
        drag(160, 240, 120);
        Bitmap b = snap(R.id.stickertext);
        assertNotEquals(Color.BLUE, b.getPixel(226, 186));
        assertEquals(Color.BLUE, b.getPixel(306, 186));
        touch(ACTION_DOWN, 110, 120);
        touch(ACTION_UP, 110, 120);
        b = snap(R.id.stickertext);
        assertEquals(Color.BLUE, b.getPixel(226, 186));
        assertNotEquals(Color.BLUE, b.getPixel(306, 186));
        touch(ACTION_DOWN, 100, 60);
        touch(ACTION_UP, 100, 60);
        assertEquals(1, layer.getChildCount());
        assertEquals(second, layer.getChildAt(0));
    }

    @Test
    public void backClosesStickerListThenDropsStickersThenLeaves() {
        click(R.id.stickers);
        addSticker(2, 0);
        item(R.id.rvFramesCategory, 3).findViewById(R.id.item_name).performClick();
        anim();
        back();
        assertEquals(GONE, v(R.id.liststicker).getVisibility());
        assertEquals(VISIBLE, v(R.id.rvFramesCont).getVisibility());
        assertEquals(1, ((ViewGroup) v(R.id.stickertext)).getChildCount());
        back();
        assertEquals(GONE, v(R.id.rvFramesCont).getVisibility());
        assertEquals(0, ((ViewGroup) v(R.id.stickertext)).getChildCount());
        assertEquals(VISIBLE, v(R.id.bottomlayout).getVisibility());
        assertEquals(Color.RED, shown());
        assertFalse(act.isFinishing());
        back();
        assertTrue(act.isFinishing());
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void doneWithNoPanelSavesScansAndOpensShare() {
        click(R.id.beauty);
        click(R.id.beauty5);
        TestSupport.idle();
        // The first Done commits the beauty level and closes the panel; the second, with no panel
        // open, saves and opens the share screen.
        menuDone();
        menuDone();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), next.getAction());
        String path = next.getStringExtra("frameLayout");
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The picture is saved at the source's 400 pixel width, not the fitted 320. At level 5 the
        // sampled green is expected near 40, within 6.
        assertEquals(400, saved.getWidth());
        assertEquals(40, Color.green(saved.getPixel(100, 150)), 6);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(path, scan.getData().getPath());
    }
}
