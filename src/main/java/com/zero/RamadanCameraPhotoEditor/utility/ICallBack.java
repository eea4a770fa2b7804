/*
 * One-method callback that returns a result as an Object the receiver must cast.
 */
package com.zero.RamadanCameraPhotoEditor.utility;

public interface ICallBack {
	void onComplete(Object object);
}
