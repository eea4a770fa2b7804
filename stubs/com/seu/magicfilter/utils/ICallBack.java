// Plain stand-in for the outside library MagicFilter: the callback that receives a result.
package com.seu.magicfilter.utils;

public interface ICallBack {
    void onComplete(Object object);
}
