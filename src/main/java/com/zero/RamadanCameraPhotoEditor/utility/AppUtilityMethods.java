/*
 * Screen measurements and sharing helpers behind one lazily created instance. Measurements come
 * from the context's resources and theme. Each shareImageOnX method passes a package name and a
 * display name to shareOn, which reuses getShareIntent and either starts that app or shows a
 * snackbar. shareImage sends the same intent through the system chooser. openPrivacyPolicy opens a
 * link only when some app can handle it.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.zero.RamadanCameraPhotoEditor.R;

import java.io.File;

public class AppUtilityMethods {
    private static AppUtilityMethods appUtilityMethods;

    private AppUtilityMethods() {
    }

    /**
     * Created on the first call and kept in a static field for the life of the process.
     */
    public static AppUtilityMethods getInstance() {
        if (appUtilityMethods == null) {
            appUtilityMethods = new AppUtilityMethods();
        }
        return appUtilityMethods;
    }

    public DisplayMetrics getDisplayMatrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The theme's action bar size in px, 0 when the theme does not define one.
     */
    public int getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // Example: an actionBarSize of 56dp at density 3.0 gives 168 px.
            return TypedValue.complexToDimensionPixelSize(typedValue.data, getDisplayMatrics(context));
        }
        return 0;
    }

    public void showSnakeBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public void shareImage(Activity activity, String path, View view) {
        activity.startActivity(Intent.createChooser(getShareIntent(activity, path),
                activity.getString(R.string.share)));
    }

    public void shareImageOnInstagram(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.instagram.android", "Instagram");
    }

    public void shareImageOnFacebook(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.facebook.katana", "Facebook");
    }

    public void shareImageOnTwitter(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.twitter.android", "Twitter");
    }

    public void shareImageOnAllo(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.google.android.apps.fireball", "Allo");
    }

    public void shareImageOnMail(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.google.android.gm", "Gmail");
    }

    public void shareImageOnWhatsApp(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.whatsapp", "WhatsApp");
    }

    public void shareImageOnMessanger(Activity activity, String path, ImageView view) {
        shareOn(activity, path, view, "com.facebook.orca", "Messenger");
    }

    public void openPrivacyPolicy(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without this check, startActivity would throw ActivityNotFoundException when nothing can
        // open the link.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * The image goes out as a content Uri of the app's FileProvider, readable by the receiver.
     */
    private Intent getShareIntent(Activity activity, String path) {
        // The authority must equal the provider declared for the app, and the file must lie under
        // one of its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // This flag gives the receiver temporary read access to the content Uri; without it, the
        // receiving app could not open the image.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private void shareOn(Activity activity, String path, View view, String packageName, String appName) {
        Intent intent = getShareIntent(activity, path);
        intent.setPackage(packageName);
        // resolveActivity returns null when the package is not installed or does not take image
        // sends. Only then is the snackbar shown, with appName filled into app_not_installed.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            showSnakeBar(view, activity.getString(R.string.app_not_installed, appName));
        }
    }
}
