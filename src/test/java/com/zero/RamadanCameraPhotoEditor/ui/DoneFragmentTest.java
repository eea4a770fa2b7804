package com.zero.RamadanCameraPhotoEditor.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoneFragmentTest {
    private SubActivity activity;
    private String path;

    @Before
    public void setUp() throws Exception {
        SubActivity editor = TestSupport.openEditor(R.id.stickers, TestSupport.writeImage("a.png", 60, 40));
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.done));
        activity = TestSupport.followTo(editor);
        path = activity.getIntent().getStringExtra("frameLayout");
        while (shadowOf(activity).getNextStartedActivity() != null) ;
        // FileProvider keeps its path strategies in a static map, which outlives the per-test
        // application; clearing it by reflection makes each test build its URIs from its own
        // application.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Idles the main looper in finally so posted work such as a snackbar still runs if the click
     * throws. It then returns the next started intent, or null when none was started.
     */
    private Intent click(int id) {
        try {
            activity.findViewById(id).performClick();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Registers an activity named pkg plus ".Main" with a DEFAULT-category filter for the action
     * and an optional MIME type or scheme. Intents aimed at that package or scheme then resolve;
     * without it the target counts as not installed.
     */
    private void install(String pkg, String action, String type, String scheme) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(action);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) f.addDataType(type);
        if (scheme != null) f.addDataScheme(scheme);
        pm.addIntentFilterForActivity(c, f);
    }

    /**
     * Expects a stream URI from the app's FileProvider authority with read permission granted. It
     * compares the bytes readable through the content resolver with the saved file's length to
     * confirm the intent carries that same picture.
     */
    private void assertSharesPicture(Intent send) throws Exception {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zero.RamadanCameraPhotoEditor.fileprovider", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertEquals(new File(path).length(), in.available());
        }
    }

    private void assertLeftWithSlide(SubActivity a) {
        assertTrue(a.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void showsSavedPictureWithoutActionBarAndWithBanner() {
        ImageView image = activity.findViewById(R.id.imageView);
        // The picture loads asynchronously, so this idles up to 20 times until a drawable with a
        // positive width appears; if it never does, the asserts below fail.
        for (int i = 0; i < 20 && (image.getDrawable() == null || image.getDrawable().getIntrinsicWidth() <= 0); i++) {
            TestSupport.idle();
        }
        assertTrue(new File(path).isFile());
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void shareOpensChooserWithPicture() throws Exception {
        Intent chooser = click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSharesPicture((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void eachAppButtonSendsPictureToItsApp() throws Exception {
        // ids and pkgs are parallel arrays: button i must send to package i, and each package is
        // installed just before its click.
        int[] ids = {R.id.shareInsta, R.id.shareFacebook, R.id.shareTwitter, R.id.shareallo, R.id.shareMail,
                R.id.sharewhatsapp, R.id.sharemessanger};
        String[] pkgs = {"com.instagram.android", "com.facebook.katana", "com.twitter.android",
                "com.google.android.apps.fireball", "com.google.android.gm", "com.whatsapp", "com.facebook.orca"};
        for (int i = 0; i < ids.length; i++) {
            install(pkgs[i], Intent.ACTION_SEND, "image/*", null);
            Intent send = click(ids[i]);
            assertEquals(pkgs[i], send.getPackage());
            assertSharesPicture(send);
        }
    }

    @Test
    public void missingAppShowsSnackbarAndSendsNothing() {
        // No target app is registered here, so the button starts nothing and instead shows a
        // snackbar naming the missing app.
        assertNull(click(R.id.shareInsta));
        TextView bar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Instagram is not installed", bar.getText().toString());
    }

    @Test
    public void feedbackMailsFeedbackAddress() {
        Intent chooser = click(R.id.feedback);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(View.GONE, activity.findViewById(R.id.reviewlayout).getVisibility());
    }

    @Test
    public void reviewOpensStoreOrToastsWithoutOne() throws Exception {
        // With activity checking on, starting an intent that no installed app handles throws, and
        // the review button must answer with a toast and hide the panel. Once an app with the
        // market scheme is installed, the same button opens the store page for this package.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.review);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.reviewlayout).getVisibility());
        install("com.android.vending", Intent.ACTION_VIEW, null, "market");
        Intent store = click(R.id.review);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zero.RamadanCameraPhotoEditor", store.getDataString());
    }

    @Test
    public void cancelHidesReviewPanel() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewlayout).getVisibility());
        assertNull(click(R.id.cancel));
        assertEquals(View.GONE, activity.findViewById(R.id.reviewlayout).getVisibility());
    }

    @Test
    public void backButtonAndSystemBackLeaveWithSlide() {
        click(R.id.back);
        assertLeftWithSlide(activity);
        // A second activity built from the same intent, so system back is tested on a screen that
        // the back button has not already finished.
        SubActivity other = Robolectric.buildActivity(SubActivity.class, activity.getIntent()).setup().get();
        other.onBackPressed();
        assertLeftWithSlide(other);
    }

    @Test
    public void homeReturnsToMainActivity() {
        Intent home = click(R.id.btnDone);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP returns to the existing home activity and removes the screens above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void privacyOpensPolicyPage() throws Exception {
        install("com.browser", Intent.ACTION_VIEW, null, "https");
        Intent page = click(R.id.privacy);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://policy.example/privacy", page.getDataString());
    }
}
