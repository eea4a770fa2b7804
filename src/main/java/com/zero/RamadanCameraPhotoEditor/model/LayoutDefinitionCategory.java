/*
 * Groups layout definitions under a category name; it is Serializable, like LayoutDefinition, so a
 * whole category can be put into a Bundle or Intent extra.
 */
package com.zero.RamadanCameraPhotoEditor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable {
    public String catName;
    public ArrayList<LayoutDefinition> layoutDefinitions;

    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefinitions) {
        this.catName = catName;
        this.layoutDefinitions = layoutDefinitions;
    }
}
