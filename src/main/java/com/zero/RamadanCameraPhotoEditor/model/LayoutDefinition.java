/*
 * Holds one collage layout's frames, preview, foreground id and proportions, and turns them into
 * an on-screen size and a bitmap cleanup. getWidthHeight scales the width:height ratio to fit the
 * screen below the action bar space and banner. getForegroundDrawable resolves the foreground
 * string as a drawable resource id. destroyItems recycles every frame's bitmaps once the layout is
 * no longer needed.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.zero.RamadanCameraPhotoEditor.baseclass.BaseActivity;
import com.zero.RamadanCameraPhotoEditor.utility.AppUtilityMethods;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A layout: its frames in layout units, a preview and an optional foreground (drawable ids kept as
 * strings), and its size in layout units.
 */
public class LayoutDefinition implements Serializable {
    public int layoutID;
    public ArrayList<Frame> frames;
    public String previewPath;
    public String foregroundPath;
    /**
     * Only the ratio width / height reaches getWidthHeight, so any unit works as long as both
     * fields use it.
     */
    public float width;
    public float height;
    public int framesCount;

    public LayoutDefinition(int layoutID, ArrayList<Frame> frames, String previewPath, String foregroundPath,
                            float width, float height, int framesCount) {
        this.layoutID = layoutID;
        this.frames = frames;
        this.previewPath = previewPath;
        this.foregroundPath = foregroundPath;
        this.width = width;
        this.height = height;
        this.framesCount = framesCount;
    }

    /**
     * Fits width:height into the screen width and the screen height less three action bar heights
     * and the banner, keeping the ratio.
     */
    public Point getWidthHeight(Context context) {
        AppUtilityMethods appUtility = AppUtilityMethods.getInstance();
        DisplayMetrics displayMetrics = appUtility.getDisplayMatrics(context);
        // Example: a 1080x1920 screen, a 168 px action bar and a 150 px banner give maxHeight 1920
        // - 504 - 150 = 1266.
        int maxHeight = displayMetrics.heightPixels - appUtility.getActionBarHeight(context) * 3
                - BaseActivity.adViewHeight;
        float ratio = width / height;
        float w = displayMetrics.widthPixels;
        float h = w / ratio;
        // A width-first fit can be too tall. A 3:4 layout (ratio 0.75) on 1080 px gives h 1440 >
        // 1266, so h becomes 1266 and w 949.5, returned truncated as (949, 1266).
        if (h > maxHeight) {
            h = maxHeight;
            w = ratio * h;
        }
        return new Point((int) w, (int) h);
    }

    public void setMargin(Context context, RelativeLayout.LayoutParams layoutParams) {
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    public Drawable getForegroundDrawable(Resources resources) {
        // A null foregroundPath means the layout has no overlay, and callers get null instead of a
        // parse failure.
        if (foregroundPath == null) {
            return null;
        }
        // The string must hold a decimal resource id; anything else makes parseInt throw
        // NumberFormatException.
        return ResourcesCompat.getDrawable(resources, Integer.parseInt(foregroundPath), null);
    }

    public void destroyItems() {
        for (Frame frame : frames) {
            recycle(frame.bitmap);
            recycle(frame.bitmapWithoutMask);
            recycle(frame.bitmapFilterApplied);
            frame.bitmapFilterApplied = null;
        }
    }

    private void recycle(Bitmap bitmap) {
        // Skipping null and already recycled bitmaps lets destroyItems run more than once without
        // recycling a bitmap twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
