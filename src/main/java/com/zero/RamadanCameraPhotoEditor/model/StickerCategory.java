/*
 * Serializable named group of stickers, stored inside LayoutDefMain and saved in the same
 * serialized file.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import java.io.Serializable;
import java.util.ArrayList;


public class StickerCategory implements Serializable {
    public Integer catId;
    public String catName;
    public ArrayList<Sticker> stickers;

    public StickerCategory(Integer catId, String catName, ArrayList<Sticker> stickers) {
        this.catId = catId;
        this.catName = catName;
        this.stickers = stickers;

    }
}
