/*
 * Shared base for the app's screens. Navigation goes by fragment class name: launchSubActivity
 * sends the name as the intent action, and replaceFragment instantiates that class into
 * R.id.container, tagged with the same name. Screens may call the showMenu methods at any time.
 * The requested visibility is recorded in menuShown and replayed when onCreateOptionsMenu runs.
 * Toolbar items are routed to whichever fragment currently fills the container, and static fields
 * carry the selected frame and the banner height between screens.
 */
package com.zero.RamadanCameraPhotoEditor.baseclass;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.model.Frame;
import com.zero.RamadanCameraPhotoEditor.ui.BaseCollageFragment;
import com.zero.RamadanCameraPhotoEditor.ui.DoneFragment;
import com.zero.RamadanCameraPhotoEditor.ui.MainActivity;
import com.zero.RamadanCameraPhotoEditor.ui.ProEdit;
import com.zero.RamadanCameraPhotoEditor.ui.SubActivity;

/**
 * Base of both activities: fragment navigation by class name, the connectivity check and the
 * options menu whose items the screens show and hide.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The frame handed from one screen to the next for editing.
     */
    public static Frame selectedFrame;
    /**
     * The banner's height in pixels, kept free below the picture.
     */
    public static int adViewHeight;
    /**
     * This is null until onCreateOptionsMenu runs, and every method that touches an item checks it
     * first.
     */
    private Menu menu;
    /**
     * Visibility asked for before the menu existed (a fragment's view is made before the menu).
     */
    private final SparseBooleanArray menuShown = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value is set again on each activity creation and is in pixels for the current
        // display density.
        adViewHeight = getResources().getDimensionPixelSize(R.dimen.ad_height);
    }

    /**
     * Opens SubActivity; the fragment's class name travels as the intent action.
     */
    public void launchSubActivity(String fragmentName, Bundle bundle) {
        Intent intent = new Intent(this, SubActivity.class);
        // The class name is carried in the action, which leaves the extras free for the bundle's
        // own keys.
        intent.setAction(fragmentName);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Shows the named fragment in the container, tagged with its class name. A back stack name
     * also adds the change to the back stack.
     */
    public void replaceFragment(String fragmentName, String backStackName, Bundle bundle) {
        // Fragment.instantiate creates the class by reflection, with the bundle as its arguments.
        // The name must be a Fragment subclass with a public no-argument constructor, or
        // instantiate throws.
        Fragment fragment = Fragment.instantiate(this, fragmentName, bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Whatever fragment is in the container is removed. Tagging with the class name lets
        // findFragmentByTag look the fragment up by that name.
        transaction.replace(R.id.container, fragment, fragmentName);
        if (backStackName != null) {
            // Without a back stack name the change cannot be undone with Back.
            transaction.addToBackStack(backStackName);
        }
        // commit is asynchronous, so the new fragment is not yet attached when this method
        // returns.
        transaction.commit();
    }

    public boolean checkInternet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why info is
        // checked before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        // Replays every visibility recorded before the menu existed; keyAt and valueAt walk the
        // sparse array pair by pair.
        for (int i = 0; i < menuShown.size(); i++) {
            menu.findItem(menuShown.keyAt(i)).setVisible(menuShown.valueAt(i));
        }
        return true;
    }

    public void showMenuDone(boolean show) {
        showMenuItem(R.id.done, show);
    }

    public void showMenuHome(boolean show) {
        showMenuItem(R.id.home, show);
    }

    public void showMenuReset(boolean show) {
        showMenuItem(R.id.reset, show);
    }

    public void showMenuDelete(boolean show) {
        showMenuItem(R.id.delete, show);
    }

    private void showMenuItem(int id, boolean show) {
        // The request is recorded even when the menu exists, so a recreated menu gets the latest
        // state.
        menuShown.put(id, show);
        if (menu != null) {
            menu.findItem(id).setVisible(show);
        }
    }

    /**
     * Icon changes are not recorded in menuShown, so a call made before the menu exists has no
     * effect.
     */
    public void setDoneIconSave() {
        if (menu != null) {
            menu.findItem(R.id.done).setIcon(R.drawable.ic_save);
        }
    }

    public void setDoneIconDone() {
        if (menu != null) {
            menu.findItem(R.id.done).setIcon(R.drawable.ic_done);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment now in the container decides what an item does. If that fragment is of the
        // wrong type, the item is still consumed and nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        switch (item.getItemId()) {
            case R.id.done:
                if (fragment instanceof ProEdit) {
                    ((ProEdit) fragment).onDoneClick();
                } else if (fragment instanceof BaseCollageFragment) {
                    ((BaseCollageFragment) fragment).onDoneClick();
                }
                return true;
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it are finished and it comes forward instead of a second copy
                // starting.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return true;
            case R.id.reset:
                if (fragment instanceof ProEdit) {
                    ((ProEdit) fragment).onReset();
                }
                return true;
            case R.id.delete:
                if (fragment instanceof DoneFragment) {
                    ((DoneFragment) fragment).delete();
                }
                return true;
            // This is the toolbar's up arrow, distinct from the app's own R.id.home item even
            // though both are named home.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
