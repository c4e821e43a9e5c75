// A small replacement written for this project: Matisse's "original image" check callback.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
