/*
 * Produces a blurred copy of a bitmap. blur first premultiplies every pixel by its alpha. It then
 * runs pass once along the rows into temp and once down the columns back into pixels, and finally
 * divides the alpha back out. pass keeps running channel sums over a window of 2 * radius + 1
 * pixels, so each pass costs the same whatever the radius.
 */
package com.zero.RamadanCameraPhotoEditor.component;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Box blur in plain Java: one horizontal and one vertical sliding-window pass, edges clamped. It
 * works on premultiplied colours, so transparent pixels do not darken the edges of a shape.
 */
public class BlurBuilder {

    /**
     * Returns a new ARGB_8888 bitmap blurred with the given radius; the input is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap image, int radius) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        // A second buffer is needed because pass reads one array while writing the other. The row
        // pass lands in temp and the column pass lands back in pixels.
        int[] temp = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24;
            // Each channel is scaled by a/255. For example, red 200 at alpha 128 becomes 200 * 128
            // / 255 = 100 with integer division.
            pixels[i] = a << 24 | ((p >> 16) & 0xff) * a / 255 << 16 | ((p >> 8) & 0xff) * a / 255 << 8
                    | (p & 0xff) * a / 255;
        }
        pass(pixels, temp, w, h, radius, 1, w);
        // For the column pass, length and count are swapped: each line is a column of h pixels,
        // with step w between pixels and 1 between columns.
        pass(temp, pixels, h, w, radius, w, 1);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24;
            // Fully transparent pixels stay as premultiplied zero, which also avoids dividing by
            // zero.
            if (a != 0) {
                // Alpha is divided back out, so 100 * 255 / 128 = 199. Math.min caps any channel
                // that rounding pushes past 255.
                pixels[i] = a << 24 | Math.min(255, ((p >> 16) & 0xff) * 255 / a) << 16
                        | Math.min(255, ((p >> 8) & 0xff) * 255 / a) << 8 | Math.min(255, (p & 0xff) * 255 / a);
            }
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    /**
     * Blurs count lines of length pixels each; pixel i of line n is at n * lineStep + i * step.
     */
    private static void pass(int[] in, int[] out, int length, int count, int radius, int step, int lineStep) {
        int div = 2 * radius + 1;
        for (int n = 0; n < count; n++) {
            int base = n * lineStep;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -radius; i <= radius; i++) {
                // Indices before the start or past the end are clamped, so the edge pixel repeats.
                // For example, with radius 2, i = -2 and i = -1 both read pixel 0.
                int p = in[base + Math.min(Math.max(i, 0), length - 1) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // The output is written before the window slides. Each sum is at most div * 255,
                // so every average fits in 8 bits.
                out[base + i * step] = (sa / div) << 24 | (sr / div) << 16 | (sg / div) << 8 | (sb / div);
                // Sliding the window adds the pixel entering at i + radius + 1 and removes the one
                // leaving at i - radius, both clamped. The sums are then ready for pixel i + 1.
                int add = in[base + Math.min(i + radius + 1, length - 1) * step];
                int remove = in[base + Math.max(i - radius, 0) * step];
                sa += (add >>> 24) - (remove >>> 24);
                sr += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                sb += (add & 0xff) - (remove & 0xff);
            }
        }
    }
}
