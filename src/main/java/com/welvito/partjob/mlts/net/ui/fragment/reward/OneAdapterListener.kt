package com.welvito.partjob.mlts.net.ui.fragment.reward

import android.Manifest
import android.graphics.Bitmap
import android.view.View

import com.welvito.partjob.mlts.net.ui.fragment.reward.adapter.ItemTaskTypeOneAdapter
import com.welvito.partjob.mlts.net.utils.DownLoadImageService
import com.welvito.partjob.mlts.net.utils.showToast

import java.io.File

/**
 * A long press on a step's sample image (a joined user only) saves that image to the phone's
 * pictures, for example a QR code to scan from the album.
 */
class OneAdapterListener(private val activity: SubTaskInfoActivity) : ItemTaskTypeOneAdapter.MyInterface {

    override fun onLongClick(view: View, position: Int, url: String) {
        // Nothing is saved until the storage permission is granted; a later press tries again.
        if (!activity.singlePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return
        }
        val service = DownLoadImageService(activity, url, System.currentTimeMillis().toString(), ".jpg",
            object : DownLoadImageService.ImageDownLoadCallBack {
                // The callbacks come on the download thread.
                override fun onDownLoadSuccess(file: File?) {
                    activity.runOnUiThread { activity.showToast("图片保存成功") }
                }

                override fun onDownLoadSuccess(bitmap: Bitmap?) {
                    activity.runOnUiThread { activity.showToast("图片保存成功") }
                }

                override fun onDownLoadFailed() {
                    activity.runOnUiThread { activity.showToast("图片保存失败") }
                }
            })
        Thread(service).start()
    }
}
