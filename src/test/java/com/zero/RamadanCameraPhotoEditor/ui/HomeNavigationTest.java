/*
 * Covers the home screen and the routes from it into the editors. setUp takes the App instance and
 * writes a 400×300 test image, while startHome, openEditor and followTo come from TestSupport.
 * shown returns the fragment in the container, which tells which screen a SubActivity hosts, since
 * several flows share that activity. visible reads a toolbar menu item's visibility, used to check
 * which actions each screen offers.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.utility.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static com.zero.RamadanCameraPhotoEditor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeNavigationTest {
    private App app;
    private String image;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        image = writeImage("pick.png", 400, 300);
    }

    private static Fragment shown(android.support.v4.app.FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean visible(Activity a, int id) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        return menu.findItem(id).isVisible();
    }

    @Test
    public void startShowsHomeWithFontStickersAndBanner() {
        // Before any activity starts, the App must already hold 12 sticker categories, each with
        // at least two entries and a drawable.
        assertEquals(12, app.listarray.size());
        for (int i = 0; i < 12; i++) {
            assertTrue(app.listarray.get(i).size() >= 2);
            assertNotNull(app.drawablearray.get(i));
        }
        MainActivity home = startHome();
        assertTrue(shown(home) instanceof HomeFrag);
        assertFalse(home.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());
        TextView privacy = home.findViewById(R.id.privacy);
        // TypefaceUtils caches loaded typefaces, so assertSame passes only if the privacy text
        // uses exactly that font asset.
        assertSame(TypefaceUtils.load(home.getAssets(), "fonts/HelveticaNeueLTStd-Th.otf"), privacy.getTypeface());
    }

    @Test
    public void startWithoutConnectionHidesBanner() {
        // Clearing the active network makes the start behave as offline; the banner must then be
        // hidden.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, startHome().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void privacyOpensPolicyOnlyWhenAnAppCanShowIt() {
        MainActivity home = startHome();
        View privacy = home.findViewById(R.id.privacy);
        privacy.performClick();
        // With no app able to open the policy link, the click must start nothing rather than fail.
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "browser.Main";
        // Registers a handler only for this exact view intent, so the second click resolves it and
        // starts an intent with the same action and data.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, info);
        privacy.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(view.getData(), started.getData());
    }

    @Test
    public void pipCameraAsksPermissionThenPicksAndOpensPhotoMagezine() {
        MainActivity home = startHome();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.pipcamera).performClick();
        // One click both requests permissions and starts a picker for result under the same
        // request code; the following null check shows that only one such start was queued.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(request.requestCode, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        // Denying both permissions must start nothing. Only a granted result, after the app really
        // holds the permissions, starts the ACTION_PICK picker.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivityForResult());

        shadowOf(app).grantPermissions(request.requestedPermissions);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        Uri content = Uri.parse("content://gallery/images/7");
        // The picked content URI resolves through a cursor whose DATA column holds the test
        // image's file path, so the editor must receive that filesystem path rather than the URI.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{image}});
        shadowOf(home.getContentResolver()).setCursor(content, cursor);
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(content));
        SubActivity sub = followTo(home);
        Fragment frag = shown(sub);
        assertTrue(frag instanceof PhotoMagezineFrag);
        assertEquals(Collections.singletonList(image), frag.getArguments().getStringArrayList(Constants.SELECTED_IMAGES));
    }

    @Test
    public void stickersWithPermissionPicksAndOpensProEdit() {
        Fragment frag = shown(openEditor(R.id.stickers, image));
        assertTrue(frag instanceof ProEdit);
        assertEquals(Collections.singletonList(image), frag.getArguments().getStringArrayList(Constants.SELECTED_IMAGES));
    }

    @Test
    public void menuDoneSavesToShareScreenWhoseUpArrowLeaves() {
        SubActivity edit = openEditor(R.id.stickers, image);
        assertTrue(visible(edit, R.id.done));
        // In the editor only Done shows; on the share screen Done is hidden and home appears, and
        // the home item finishes the activity.
        assertFalse(visible(edit, R.id.home) || visible(edit, R.id.reset) || visible(edit, R.id.delete));
        assertTrue(shadowOf(edit).clickMenuItem(R.id.done));
        SubActivity share = followTo(edit);
        assertTrue(shown(share) instanceof DoneFragment);
        assertFalse(visible(share, R.id.done));
        assertTrue(visible(share, R.id.home));
        assertTrue(shadowOf(share).clickMenuItem(android.R.id.home));
        assertTrue(share.isFinishing());
    }

    @Test
    public void backLeavesProEditForHomeAndFinishesPhotoMagezine() {
        SubActivity edit = openEditor(R.id.stickers, image);
        // Back from the sticker editor starts the home activity with CLEAR_TOP, while back from
        // the pip editor only finishes it.
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        SubActivity pip = openEditor(R.id.pipcamera, image);
        pip.onBackPressed();
        assertTrue(pip.isFinishing());
    }
}
