/*
 * Checks the ImageUtility singleton under Robolectric. Decoding a path must turn the picture
 * upright by its EXIF orientation and shrink it by a whole sample factor. Saving must write a JPEG
 * into the app's folder under Pictures that deleteFile can remove, and saving must give null when
 * that folder cannot be made. The jpeg helper writes each input file with a known colour layout
 * and orientation tag, and picturesDir rebuilds the folder path the saves are expected to use.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilityTest {
    private final ImageUtility utility = ImageUtility.getInstance();

    /** A w x h JPEG, left half red, right half blue, with the given EXIF orientation. */
    private static String jpeg(int w, int h, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int y = 0; y < h; y++) for (int x = 0; x < w / 2; x++) bitmap.setPixel(x, y, Color.RED);
        // One file per orientation, so a later call with the same orientation overwrites the
        // earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The tag is added after compress, which writes no orientation, and saveAttributes
        // rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    private static File picturesDir() {
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES),
                Constants.APP_NAME);
    }

    @Test
    public void decodingTurnsPictureUprightByExifOrientation() throws Exception {
        // The source is 40x20 with red on the left. Turning 90 degrees clockwise brings the left
        // edge to the top, so the top-left stays red and the sides swap. Turning 180 degrees
        // brings the blue bottom-right corner to the top-left, and turning 270 degrees brings the
        // blue right edge to the top.
        int[][] cases = { // orientation, width, height, top-left is red
                {ExifInterface.ORIENTATION_NORMAL, 40, 20, 1}, {ExifInterface.ORIENTATION_ROTATE_90, 20, 40, 1},
                {ExifInterface.ORIENTATION_ROTATE_180, 40, 20, 0}, {ExifInterface.ORIENTATION_ROTATE_270, 20, 40, 0}};
        for (int[] c : cases) {
            Bitmap b = utility.checkExifAndManageRotation(jpeg(40, 20, c[0]), 40, 20);
            assertEquals(c[1], b.getWidth());
            assertEquals(c[2], b.getHeight());
            // (4,4) lies well inside one colour half, away from the centre seam where JPEG blends
            // red into blue.
            int p = b.getPixel(4, 4);
            // Red is compared with blue rather than checked for an exact colour, because JPEG is
            // lossy.
            assertEquals("orientation " + c[0], c[3] == 1, Color.red(p) > Color.blue(p));
        }
    }

    @Test
    public void decodingSamplesDownWhileBothSidesStayAtLeastRequested() throws Exception {
        // With a 400x200 source, asking for 100x50 gives factor 4 and exactly 100x50. Asking for
        // 100x51 rules out factor 4, since height 50 is below 51, so factor 2 gives width 200.
        // Asking for full size gives factor 1.
        String path = jpeg(400, 200, ExifInterface.ORIENTATION_NORMAL);
        assertEquals(100, utility.checkExifAndManageRotation(path, 100, 50).getWidth());
        assertEquals(200, utility.checkExifAndManageRotation(path, 100, 51).getWidth());
        assertEquals(400, utility.checkExifAndManageRotation(path, 400, 200).getWidth());
    }

    @Test
    public void savingWritesNewJpegUnderPicturesAndDeleteRemovesIt() {
        String path = utility.saveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), null);
        File file = new File(path);
        assertEquals(picturesDir(), file.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read, so no pixels are decoded but outMimeType and outWidth are
        // filled in.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(30, o.outWidth);
        assertTrue(utility.deleteFile(path));
        assertFalse(file.exists());
    }

    @Test
    public void savingGivesNullWhenFolderCannotBeMade() throws Exception {
        File dir = picturesDir();
        dir.getParentFile().mkdirs();
        // The parents exist, so createNewFile puts a plain file where the folder should be, and
        // its success shows no folder was there before. saveBitmap then cannot make that
        // directory.
        assertTrue(dir.createNewFile());
        assertNull(utility.saveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), null));
    }
}
