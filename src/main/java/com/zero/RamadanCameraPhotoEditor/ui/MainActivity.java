/*
 * Launcher activity that turns a home button tap into an editor opened on one gallery image.
 * checkPermission records which button was tapped, then either picks at once or waits for
 * onRequestPermissionsResult. pickImage starts the system picker. onActivityResult turns the
 * returned Uri into a file path and wraps it as a one-item list under Constants.SELECTED_IMAGES.
 * It then launches PhotoMagezineFrag or ProEdit in a sub-activity, chosen by the stored selection.
 */
package com.zero.RamadanCameraPhotoEditor.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zero.RamadanCameraPhotoEditor.R;
import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;
import com.zero.RamadanCameraPhotoEditor.utility.Constants;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher: shows HomeFrag, asks for storage access, picks an image and opens the chosen editor
 * on it.
 */
public class MainActivity extends BaseActivity {
    /**
     * Distinct request codes keep the permission callback and the picker result apart.
     */
    public static final int REQUEST_PERMISSION = 201;
    public static final int REQUEST_PICK_IMAGE = 202;
    AdView adView;
    /**
     * "PIPCAMERA" or "STICKERS", the button the picked image is for.
     */
    private String selection;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy's wrapper lets its configured fonts apply to views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        setSupportActionBar(toolbar);
        // Only a fresh start adds HomeFrag; after recreation the fragment manager restores the
        // fragments that were showing.
        if (savedInstanceState == null) {
            replaceFragment(HomeFrag.class.getName(), null, null);
        }
    }

    public void showAdView() {
        // Relies on BaseActivity.checkInternet: when it reports false the banner is set to GONE
        // and takes no space.
        adView.setVisibility(checkInternet() ? View.VISIBLE : View.GONE);
    }

    public void checkPermission(String selection) {
        // Stored before asking because, when permission is missing, the answer arrives later in
        // onRequestPermissionsResult, which picks without knowing which button was tapped.
        this.selection = selection;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, write access, is checked. A denial ends the flow silently and
        // selection stays as set.
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a Uri ends here without
        // starting anything.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = getPath(data.getData());
        if (path == null) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(Constants.SELECTED_IMAGES, images);
        // Any selection other than "PIPCAMERA", including null, opens ProEdit.
        if ("PIPCAMERA".equals(selection)) {
            launchSubActivity(PhotoMagezineFrag.class.getName(), bundle);
        } else {
            launchSubActivity(ProEdit.class.getName(), bundle);
        }
    }

    /**
     * The file path of a file: Uri, or the DATA column of a content: Uri.
     */
    private String getPath(Uri uri) {
        // A file: Uri already carries the path, so no content query is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider lacks
                // the DATA column. An empty cursor leaves path null, which onActivityResult treats
                // as a failed pick.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
