package com.welvito.partjob.mlts.net.ui.fragment.reward

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.utils.MultimediaUtils
import com.welvito.partjob.mlts.net.wiget.SelectPicPopupWindow

/**
 * Bottom popup of a task's image step: take a photo or pick one from the album. The result comes
 * back to the activity's onActivityResult, request code 1 for the camera and 3 for the album, as
 * SubTaskInfoActivity reads them.
 */
class ImgSelectPopupWindow(activity: Activity, private val mContext: Context) : SelectPicPopupWindow(activity) {

    override fun initView(): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.popup_img_select, null)
        view.findViewById<View>(R.id.popup_img_camera).setOnClickListener {
            dismiss()
            // Writes <time>temp_photo.jpg and stores the time under "currentTimeMillis".
            MultimediaUtils().startCamera(activity, PHOTO_REQUEST_CAMERA)
        }
        view.findViewById<View>(R.id.popup_img_album).setOnClickListener {
            dismiss()
            // The chosen path comes back through Matisse.obtainPathResult.
            MultimediaUtils().openMatisse(activity, PHOTO_REQUEST_GALLERY)
        }
        view.findViewById<View>(R.id.popup_img_cancel).setOnClickListener {
            dismiss()
        }
        return view
    }

    companion object {
        private const val PHOTO_REQUEST_CAMERA = 1
        private const val PHOTO_REQUEST_GALLERY = 3
    }
}
