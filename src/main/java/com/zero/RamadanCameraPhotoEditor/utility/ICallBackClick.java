/*
 * Listener for click and long-click events, each carrying an untyped Object payload.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

public interface ICallBackClick {
    void onClick(Object object);

    void onLongClick(Object object);
}
