package com.zero.RamadanCameraPhotoEditor;

/** Wrapper for the fields of AndroidManifest.xml. */
public final class Manifest {
  /** Permissions for AndroidManifest.xml. */
  public static final class permission {
    /**
     * Full permission name, prefixed with this app's package name.
     */
    public static final String C2D_MESSAGE =
        "com.zero.RamadanCameraPhotoEditor.permission.C2D_MESSAGE";
  }
}
