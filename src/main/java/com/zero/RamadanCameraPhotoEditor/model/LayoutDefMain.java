/*
 * Bundles the layout categories and the sticker categories into one Serializable object so they
 * are stored and read back together. Both lists are kept by reference as given.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The stored catalogue: layout categories and sticker categories.
 */
public class LayoutDefMain implements Serializable {
    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<StickerCategory> stickerCategory;

    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<StickerCategory> stickerCategory) {
        this.categories = categories;
        this.stickerCategory = stickerCategory;
    }
}
