// A small replacement written for this project: the headless fragment behind RxPermissions.
package com.tbruyelle.rxpermissions2;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.Arrays;

import io.reactivex.ObservableEmitter;

/**
 * Sends one system permission request per requestEach call; when the answer arrives in
 * onRequestPermissionsResult, emits a Permission for each name asked, in order, and completes. A
 * name missing from the answer (a cancelled request) counts as denied.
 */
@TargetApi(Build.VERSION_CODES.M)
public class RxPermissionsFragment extends Fragment {
    private final SparseArray<ObservableEmitter<Permission>> mPending = new SparseArray<>();
    private final SparseArray<String[]> mAsked = new SparseArray<>();
    private int mNextRequestCode = 42;

    public RxPermissionsFragment() {
        setRetainInstance(true);
    }

    void request(String[] permissions, ObservableEmitter<Permission> emitter) {
        int requestCode = mNextRequestCode++;
        mPending.put(requestCode, emitter);
        mAsked.put(requestCode, permissions);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ObservableEmitter<Permission> emitter = mPending.get(requestCode);
        if (emitter == null) {
            return;
        }
        String[] asked = mAsked.get(requestCode);
        mPending.remove(requestCode);
        mAsked.remove(requestCode);
        for (String name : asked) {
            int i = Arrays.asList(permissions).indexOf(name);
            boolean granted = i >= 0 && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            boolean rationale = !granted && getActivity() != null
                    && getActivity().shouldShowRequestPermissionRationale(name);
            emitter.onNext(new Permission(name, granted, rationale));
        }
        emitter.onComplete();
    }
}
