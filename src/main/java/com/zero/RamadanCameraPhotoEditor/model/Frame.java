/*
 * Describes one photo slot of a collage layout. The geometry, the blur flag, the mask id, the
 * image path and the requested size are serialised. The transient fields hold the slot's decoded
 * bitmaps, its view and its masking point for the live screen, and they come back null after
 * deserialisation. setDetails binds a chosen image path to the view that shows it.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * One slot of a layout, in layout units. maskImagePath is a drawable id kept as a string, or null.
 * Bitmaps, the view and the masking size belong to the current screen and are not stored.
 */
public class Frame implements Serializable {
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean isBlur;
    /**
     * When this is null, getMaskBitmap must not be called, because Integer.parseInt(null) throws
     * NumberFormatException.
     */
    public String maskImagePath;
    public String imagePath;
    public int reqWidth;
    public int reqHeight;
    public boolean isEdited;
    public transient ImageView imageView;
    public transient Bitmap bitmap;
    public transient Bitmap bitmapWithoutMask;
    public transient Bitmap bitmapFilterApplied;
    public transient Point maskingPoint;

    public Frame(int x, int y, int width, int height, boolean isBlur, String maskImagePath) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.isBlur = isBlur;
        this.maskImagePath = maskImagePath;
    }

    public void setDetails(String imagePath, ImageView imageView) {
        this.imagePath = imagePath;
        this.imageView = imageView;
    }

    public Bitmap getMaskBitmap(Resources resources) {
        // A new bitmap is decoded on every call. decodeResource returns null if the resource
        // cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(resources, Integer.parseInt(maskImagePath));
    }
}
