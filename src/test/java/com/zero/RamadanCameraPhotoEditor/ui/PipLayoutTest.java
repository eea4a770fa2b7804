/*
 * Tests the picture-in-picture editor opened on an 800×300 photo. The fragment builds views from
 * the applied layout definition: frame 0 holds a touchable photo, and frame 1 holds the photo cut
 * by a mask and blurred. Layout coordinates live in a space 493 units wide, so pictureAt and the x
 * checks scale by the frame layout's real width over 493. green() accepts strongly green pixels,
 * which the tests read as the photo showing at that point.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.TestSupport;
import com.zero.RamadanCameraPhotoEditor.adapter.LayoutDefAdapter;
import com.zero.RamadanCameraPhotoEditor.component.BlurBuilder;
import com.zero.RamadanCameraPhotoEditor.component.TouchImageView;
import com.zero.RamadanCameraPhotoEditor.model.Frame;
import com.zero.RamadanCameraPhotoEditor.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PipLayoutTest {
    private String photo;
    private SubActivity activity;
    private PhotoMagezineFrag frag;

    @Before
    public void open() throws Exception {
        photo = TestSupport.writeImage("pip.png", 800, 300);
        show(TestSupport.openEditor(R.id.pipcamera, photo));
    }

    private void show(SubActivity a) {
        activity = a;
        frag = (PhotoMagezineFrag) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Frames come from oldSelectedLayoutDefinition, the layout currently applied, so after a tap
     * they belong to the newly picked layout.
     */
    private Frame frame(int i) {
        return frag.oldSelectedLayoutDefinition.frames.get(i);
    }

    private Bitmap shown(int i) {
        return ((BitmapDrawable) frame(i).imageView.getDrawable()).getBitmap();
    }

    /**
     * Renders the whole frame layout into a bitmap and samples it at design coordinates. For
     * example, at a width of 986 pixels s is 2, so (246, 322) samples pixel (492, 644).
     */
    private int pictureAt(float x, float y) {
        View v = frag.frameLayout;
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        float s = v.getWidth() / 493f;
        return b.getPixel((int) (x * s), (int) (y * s));
    }

    private void click(View v) {
        v.performClick();
        TestSupport.idle();
    }

    private static boolean green(int p) {
        return Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60;
    }

    @Test
    public void opensWithFirstLayoutApplied() {
        LayoutDefAdapter strip = (LayoutDefAdapter) frag.rvFrames.getAdapter();
        assertEquals(28, strip.getItemCount());
        assertSame(strip.layoutDefinitions.get(0), frag.oldSelectedLayoutDefinition);
        assertTrue(frame(0).imageView instanceof TouchImageView);
        // An x of 104 design units becomes 104 × width / 493 pixels, with a tolerance of one pixel
        // for rounding.
        assertEquals(104 * frag.frameLayout.getWidth() / 493f, frame(0).imageView.getX(), 1);
        assertTrue(green(pictureAt(246, 322)));
        // The background shows the masked bitmap blurred at radius 1, which is what a slider at 0
        // gives, because the radius is the progress plus one.
        assertTrue(shown(1).sameAs(BlurBuilder.blur(activity, frame(1).bitmap, 1)));
        assertEquals(0xffcc5b5b, pictureAt(2, 2)); // pip_fg_01 border over a transparent mask corner
    }

    @Test
    public void maskKeepsCoverScaledPhotoOnlyOnOpaqueShape() {
        // The masked bitmap is as wide as its view. Its corner and centre are fully transparent,
        // yet the photo shows at a tenth of its width, so only the mask's opaque shape keeps the
        // photo.
        Bitmap masked = frame(1).bitmap;
        assertEquals(frame(1).imageView.getWidth(), masked.getWidth());
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(0, Color.alpha(masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2)));
        assertTrue(green(masked.getPixel(masked.getWidth() / 10, masked.getHeight() / 2)));
    }

    @Test
    public void tappingLayoutRebuildsPicture() {
        Bitmap old = frame(1).bitmap;
        click(frag.rvFrames.getChildAt(1));
        assertSame(((LayoutDefAdapter) frag.rvFrames.getAdapter()).layoutDefinitions.get(1), frag.oldSelectedLayoutDefinition);
        // Switching layout recycles the previous masked bitmap and leaves exactly one child in the
        // frame layout, so old frame views are removed.
        assertTrue(old.isRecycled());
        assertEquals(1, frag.frameLayout.getChildCount());
        assertEquals(53 * frag.frameLayout.getWidth() / 493f, frame(0).imageView.getX(), 1);
        assertTrue(green(pictureAt(236, 457)));
    }

    @Test
    public void blurSliderReblursFromUnblurredImage() {
        Bitmap first = shown(1);
        frag.sbBlur.setProgress(20);
        // Progress 20 gives radius 21, blurred from the unblurred bitmap. That is why returning to
        // 0 reproduces the first picture exactly rather than blurring an already blurred one.
        assertTrue(shown(1).sameAs(BlurBuilder.blur(activity, frame(1).bitmap, 21)));
        assertFalse(shown(1).sameAs(first));
        frag.sbBlur.setProgress(0);
        assertTrue(shown(1).sameAs(first));
    }

    /**
     * Scrolls and idles first, because findViewHolderForAdapterPosition returns null for an item
     * that has no laid-out holder.
     */
    private void pickFilter(int position) {
        frag.rvFilters.scrollToPosition(position);
        TestSupport.idle();
        click(frag.rvFilters.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void tabsOpenFiltersThatChangeForegroundOrBackground() {
        click(frag.foreground);
        assertEquals(View.VISIBLE, frag.contFilter.getVisibility());
        Bitmap back = shown(1);
        pickFilter(5);
        int p = shown(0).getPixel(shown(0).getWidth() / 2, shown(0).getHeight() / 2);
        // Filter 5 turns the foreground grey, with red equal to green and above 100, and leaves
        // the background bitmap instance untouched.
        assertTrue(Color.red(p) > 100 && Color.red(p) == Color.green(p));
        assertSame(back, shown(1));
        click(frag.background);
        pickFilter(12);
        assertNotNull(frame(1).bitmapFilterApplied);
        // A background filter is stored in bitmapFilterApplied, and that result is what gets
        // blurred, so the masked area stops being green.
        assertFalse(green(frame(1).bitmapFilterApplied.getPixel(frame(1).bitmap.getWidth() / 10, frame(1).bitmap.getHeight() / 2)));
        assertTrue(shown(1).sameAs(BlurBuilder.blur(activity, frame(1).bitmapFilterApplied, 1)));
        click(frag.bPip);
        assertEquals(View.GONE, frag.contFilter.getVisibility());
        assertEquals(View.VISIBLE, frag.rvFrames.getVisibility());
    }

    @Test
    public void sameFilterPickedForEachLayerFiltersBoth() {
        click(frag.foreground);
        pickFilter(12);
        click(frag.background);
        pickFilter(12);
        assertNotNull(frame(1).bitmapFilterApplied);
    }

    @Test
    public void foregroundFilterRecyclesOldPictureOnlyOnceReplaced() {
        // Draws what is shown whenever a new picture comes, as a redraw in between would.
        ImageView screen = new ImageView(activity) {
            @Override
            public void setImageBitmap(Bitmap bm) {
                getDrawable().draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
                super.setImageBitmap(bm);
            }
        };
        // The replacement view draws its current drawable just before each new bitmap is set. If
        // the old bitmap were recycled before the swap, that draw would fail, so the asserts show
        // recycling waits until the picture is replaced.
        Bitmap old = frame(0).bitmap;
        screen.setImageDrawable(new BitmapDrawable(activity.getResources(), old));
        frame(0).imageView = screen;
        click(frag.foreground);
        pickFilter(5);
        assertTrue(old.isRecycled());
        assertFalse(shown(0).isRecycled());
    }

    @Test
    public void filteredLayoutIsRebuiltUnfilteredAfterSwitchingBack() {
        click(frag.background);
        pickFilter(12);
        click(frag.bPip);
        click(frag.rvFrames.getChildAt(1));
        click(frag.rvFrames.getChildAt(0));
        // Switching away and back rebuilds the layout from its definition, so the earlier
        // background filter is gone and the plain masked bitmap is blurred again.
        assertNull(frame(1).bitmapFilterApplied);
        assertTrue(shown(1).sameAs(BlurBuilder.blur(activity, frame(1).bitmap, 1)));
    }

    @Test
    public void doneSavesPictureScansItAndOpensShare() {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneFragment.class.getName(), share.getAction());
        String path = share.getStringExtra("frameLayout");
        // The picture must be saved in a PIPCamera folder under the public Pictures directory, at
        // the frame layout's width, followed by a media-scan broadcast for that exact file.
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), "PIPCamera");
        assertEquals(dir, new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(frag.frameLayout.getWidth(), saved.getWidth());
        float s = saved.getWidth() / 493f;
        assertTrue(green(saved.getPixel((int) (246 * s), (int) (322 * s))));
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(path)), scan.getData());
    }

    @Test
    public void imageCountWithoutLayoutsOnlyShowsSnackbar() {
        Intent intent = TestSupport.pickFromHome(TestSupport.startHome(), R.id.pipcamera, photo);
        // With two selected images the filtered catalogue has no categories, so nothing is laid
        // out, the tools hide, and a snackbar shows instead.
        intent.putStringArrayListExtra(Constants.SELECTED_IMAGES, new ArrayList<>(Arrays.asList(photo, photo)));
        show(Robolectric.buildActivity(SubActivity.class, intent).setup().get());
        TestSupport.idle();
        assertEquals(0, frag.frameLayout.getChildCount());
        assertEquals(View.GONE, frag.bottomTools.getVisibility());
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("todo: add frames", text.getText().toString());
    }

    @Test
    public void blurMixesAlphaWeightedColoursWithinRadiusBothWays() {
        // A 20×20 half-transparent blue bitmap with an opaque red 10×10 corner, blurred at radius
        // 2. The source must stay unchanged, and pixels beyond the radius from the boundary keep
        // their colour. The mirrored edge pixels (10,5) and (5,10) must match, with alpha between
        // the two inputs and red dominating, since colours are weighted by alpha.
        int halfBlue = Color.argb(128, 0, 0, 255);
        Bitmap src = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        src.eraseColor(halfBlue);
        for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) src.setPixel(x, y, Color.RED);
        Bitmap out = BlurBuilder.blur(activity, src, 2);
        assertEquals(halfBlue, src.getPixel(10, 5));
        assertEquals(Color.RED, out.getPixel(2, 2));
        assertEquals(halfBlue, out.getPixel(17, 17));
        int edge = out.getPixel(10, 5);
        assertEquals(edge, out.getPixel(5, 10));
        assertTrue(Color.alpha(edge) > 128 && Color.alpha(edge) < 255);
        assertTrue(Color.red(edge) > 128 && Color.blue(edge) < Color.red(edge));
    }
}
