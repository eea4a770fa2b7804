/*
 * Helpers shared by the screen tests that drive the app the way a user would. writeImage puts a
 * known picture in the cache directory. startHome, pickFromHome and openEditor chain from
 * MainActivity through the storage grant, the picker and its result to the SubActivity that
 * MainActivity starts. followTo carries on from any activity to the next one it started. idle runs
 * after each step so posted work has finished before a test checks anything.
 */
package com.zero.RamadanCameraPhotoEditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.zero.RamadanCameraPhotoEditor.ui.MainActivity;
import com.zero.RamadanCameraPhotoEditor.ui.SubActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screen tests: a real picture on disk, and the app's own way from the home
 * screen to an editor.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Writes a w x h PNG: left half red, right half blue, a green square in the middle.
     */
    public static String writeImage(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Example: at 400x300 the red half spans x 0 to 200 and the blue half 200 to 400. The
        // green square, drawn last so it covers both, spans (150, 112.5) to (250, 187.5).
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(w * 3 / 8f, h * 3 / 8f, w * 5 / 8f, h * 5 / 8f, paint);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs the main looper until background work (filters, beauty, Glide) has posted its result.
     */
    public static void idle() {
        // Thirty rounds of idling with 10 ms sleeps give other threads about 300 ms to post back;
        // work slower than that is missed.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static MainActivity startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * From the home screen: grants storage, taps the button, answers the picker with the image,
     * and returns the intent that MainActivity starts.
     */
    public static Intent pickFromHome(MainActivity home, int buttonId, String imagePath) {
        // With both permissions granted, MainActivity.checkPermission calls pickImage at once
        // instead of requesting them and waiting for a callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(buttonId).performClick();
        idle();
        ShadowActivity shadow = shadowOf(home);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        // A file: Uri lets MainActivity.getPath return the path directly, with no content query
        // for the test environment to answer.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(imagePath))));
        // receiveResult delivers onActivityResult before returning, so the launched sub-activity
        // intent is already recorded here.
        Intent next = shadow.getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Opens SubActivity as MainActivity does for the given home button and picture.
     */
    public static SubActivity openEditor(int buttonId, String imagePath) {
        Intent intent = pickFromHome(startHome(), buttonId, imagePath);
        // The editor is built from the intent MainActivity produced, so its extras, including the
        // image list, are exactly what the app passes.
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    public static SubActivity followTo(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the activity started nothing.
        assertNotNull(intent);
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        idle();
        return activity;
    }
}
