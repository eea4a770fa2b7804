/*
 * Serializable sticker record that carries its category and download state, displays its image
 * through Glide, and copies download state from another sticker.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zero.RamadanCameraPhotoEditor.R;

import java.io.Serializable;

public class Sticker implements Serializable {
    public Integer id;
    public Integer catId;
    public String catName;
    public boolean isDownloading;
    public int progress;
    public String path;

    public Sticker(Integer id, Integer catId, String catName, String path) {
        this.id = id;
        this.catId = catId;
        this.catName = catName;
        this.path = path;
    }

    // Only resource-id paths are loaded
    public void setImage(ImageView imgSticker1, Context context) {

        // The empty check comes first so an empty path is not parsed; only digit-only paths are
        // parsed into a resource id, and any other path leaves the view unchanged.
        if (!TextUtils.isEmpty(path) && TextUtils.isDigitsOnly(path)) {
            Glide.with(context)
                    .load(Integer.parseInt(path))
                    .placeholder(R.color.graydark)
                    .into(imgSticker1);
        }
    }

    /**
     * Copies only path, download flag and progress; id and category fields stay as they are.
     */
    public void updateValues(Sticker sticker) {
        this.path = sticker.path;
        this.isDownloading = sticker.isDownloading;
        this.progress = sticker.progress;
    }
}
