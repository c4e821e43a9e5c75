// A small replacement written for this project: the UpYun 2.0 form-upload completion callback.
package com.upyun.library.listener;

public interface UpCompleteListener {
    /** result is the server's answer body, or null when no answer came. */
    void onComplete(boolean isSuccess, String result);
}
