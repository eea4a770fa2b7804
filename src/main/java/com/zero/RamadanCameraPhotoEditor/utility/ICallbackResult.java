/*
 * Callback for an operation that either succeeds with an Object or fails with a message.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

public interface ICallbackResult {
	void onSuccess(Object object);

	void onFailure(String message);
}
