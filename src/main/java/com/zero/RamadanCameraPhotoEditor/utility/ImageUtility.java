/*
 * Bitmap helpers behind one lazily created instance. They decode a picture downsampled and
 * upright, draw a view into a bitmap, write a JPEG to external storage, announce it to the media
 * scanner and delete a file. A typical save calls saveBitmap, then passes the returned path,
 * possibly null, to updateGallery, which ignores null.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtility {
    private static ImageUtility imageUtility;

    private ImageUtility() {
    }

    public static ImageUtility getInstance() {
        if (imageUtility == null) {
            imageUtility = new ImageUtility();
        }
        return imageUtility;
    }

    /**
     * Decodes the file sampled down by a power of two while both sides stay at least the requested
     * size, then turns it upright by its EXIF orientation. Null when the file cannot be decoded.
     */
    public Bitmap checkExifAndManageRotation(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds-only pass reads the size without allocating pixels. On a file it cannot
        // decode, outWidth is -1, so the loop below stops at 1 and the full decode returns null.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: a 4000x3000 file with 1000x1000 requested gets a sample size of 2 (decoded at
        // 2000x1500); 4 would make the height 750, under 1000. Math.max makes a request of zero or
        // less act as 1, so the loop still ends.
        while (options.outWidth / (inSampleSize * 2) >= Math.max(reqWidth, 1)
                && options.outHeight / (inSampleSize * 2) >= Math.max(reqHeight, 1)) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself, so the source is recycled only when a new
        // bitmap was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    public Bitmap loadBitmapFromView(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a JPEG into Pictures/APP_NAME of external storage, the FileProvider's external-path
     * root, named IMG_time.jpg when name is null. Returns its
     * path, or null when it could not be written.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES),
                Constants.APP_NAME);
        if (bitmap == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        // A caller's name is used as given, with no extension added, and an existing file of that
        // name is overwritten.
        File file = new File(dir, name != null ? name : "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is JPEG's highest setting; JPEG stores no alpha channel, so transparency
            // is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks the media scanner to add the file; a null path does nothing.
     */
    public void updateGallery(Context context, String path) {
        if (path != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    public boolean deleteFile(String path) {
        // Returns false when the file was not deleted, including when it does not exist.
        return new File(path).delete();
    }
}
