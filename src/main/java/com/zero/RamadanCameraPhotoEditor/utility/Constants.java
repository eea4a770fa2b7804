/*
 * App-wide values; IMAGE_SIZE is still public static final, as every interface field is.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

public interface Constants {

    public static final String APP_NAME = "PIPCamera";
    public static final int CAPTURED_IMAGE_SIZE = 2000;
    public static int IMAGE_SIZE = 1000;
    public static final String SELECTED_IMAGES = "SELECTED_IMAGES";

}
