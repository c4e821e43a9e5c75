/*
 * Launches the system camera, the system image picker or the Matisse picker for a calling
 * Activity, and each result comes back to that Activity under the request code passed as type.
 * gallery, openMatisse and startCamera first go through singlePermissions, which asks for one
 * runtime permission with RxPermissions and runs the launch only once it is granted. When the
 * permission is denied with "never ask again", a dialog offers the app's system settings page.
 * openCamera and startCamera point the camera at a file in the external storage root, and the
 * intent and tempFile fields are overwritten on each call.
 */
package com.welvito.partjob.mlts.net.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.util.Log

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.wxapi.zhihu.GifSizeFilter
import com.welvito.partjob.mlts.wxapi.zhihu.Glide4Engine
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import java.io.File

//拍照，图库
@SuppressLint("CheckResult")
class MultimediaUtils {

    /**
     * openCamera reuses this fixed name, so each of its shots replaces the last one, while
     * startCamera puts the current time in milliseconds in front of it to get a new file each
     * time.
     */
    private val PHOTO_FILE_NAME = "temp_photo.jpg"
    private var tempFile: File? = null
    private var intent: Intent? = null
    /**
     * Starts at 1 and Dialog sets it to 2, so judge shows the dialog at most once per instance;
     * nothing sets it back.
     */
    private var open = 1


    //转到相机界面
    fun openCamera(context: Activity, type: Int) {
        intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // EXTRA_OUTPUT is set only when storage is mounted; without it the camera app returns
            // only a small thumbnail bitmap in the result data.
            tempFile = File(Environment.getExternalStorageDirectory(),
                    PHOTO_FILE_NAME)
            // 从文件中创建uri
            val uri = Uri.fromFile(tempFile)
            intent!!.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        // 声明requestCode用于识别结果
        context.startActivityForResult(intent, type)
    }

    //调用相册
    fun gallery(context: Activity, type: Int) {
        // The album opens once the permission is granted, at once or when the user allows it.
        singlePermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE) {
            intent = Intent(Intent.ACTION_PICK)
            intent!!.type = "image/*"
            context.startActivityForResult(intent, type)
        }
    }

    //调用相册（第三方）
    fun openMatisse(context: Activity, type: Int) {
        singlePermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE) {
            // Allows at most one item of any type in MimeType.ofAll and passes GifSizeFilter the
            // values 320, 320 and 5 * 1024 * 1024 = 5,242,880. The selection is returned under
            // request code type, and both listeners only log.
            Matisse.from(context)
                .choose(MimeType.ofAll(), false)//图片类型
                .countable(true)//true:顶部选择图片显示个数。false:顶部显示1
                .maxSelectable(1)//可选择的照片最大数量
                .addFilter(GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(context.resources.getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .imageEngine(Glide4Engine())//图片加载引擎
                .setOnSelectedListener { _, pathList ->
                    Log.e("onSelected", "onSelected: pathList=$pathList")
                }
                .originalEnable(true)//是否启用原图复选框
                .maxOriginalSize(10)//原图最大大小
                .autoHideToolbarOnSingleTap(true)//是否在选择照片后自动隐藏工具栏
                .setOnCheckedListener { isChecked -> Log.e("isChecked", "onCheck: isChecked=$isChecked") }
                .forResult(type)
        }


    }

    /**
     * 判断是否有外部存储设备sdcard
     * @return true | false
     */
    fun hasSdcard(): Boolean {
        // Only MEDIA_MOUNTED counts, so storage that is mounted read-only gives false.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            true
        } else false
    }


    /**
     * 开始相机
     */
    fun startCamera(context: Activity, type: Int) {
        // The permission result arrives through a subscription, which starts the camera once it is
        // granted.
        singlePermissions(context, Manifest.permission.CAMERA) {
            // 创建File对象，用于存储拍照后的图片
            if (!hasSdcard()) {
                // Without mounted storage the lambda just returns, so no camera starts and the
                // Activity gets no result for this request.
                return@singlePermissions
            }
            // The directory checked and created here is the storage root itself, the same place
            // outputImage is written.
            val path = Environment.getExternalStorageDirectory().path
            val filePath = File(path)
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
            val time = System.currentTimeMillis().toString()

            // EDIT is nullable, so when it is null the time is not stored but the camera still
            // starts; commit writes the value synchronously.
            App.EDIT?.putString("currentTimeMillis", time)
            App.EDIT?.commit()

            var outputImage = File(Environment.getExternalStorageDirectory(), time + PHOTO_FILE_NAME)
            val intent: Intent
            val imageUri: Uri

            // On Android N and above, a MediaStore row is inserted with its DATA column set to the
            // target path, and the returned content URI is handed to the camera with read
            // permission granted. Older versions pass a plain file URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val contentValues = ContentValues(1)
                contentValues.put(MediaStore.Images.Media.DATA, outputImage.absolutePath)

                imageUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                imageUri = Uri.fromFile(outputImage)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

            // The photo is written to imageUri, and the Activity is told under request code type.
            context.startActivityForResult(intent, type)
        }

    }

    /*
         *  单个权限
         */
    fun singlePermissions(context: Activity, permission: String, granted: () -> Unit = {}) {
        // Only a grant runs the action; a denial opens the settings dialog or names the permission.
        RxPermissions(context)
            .requestEach(permission)
            ?.subscribe { permission ->
                if (permission.granted) {
                    // `permission.name` is granted !
                    granted()
                } else if (!permission.shouldShowRequestPermissionRationale) {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    Dialog(context)
                } else {
                    // Denied permission without ask never again
                    // The "" prefix makes the argument a String.
                    showToast(context, "" + permission.name)


                }
            }
    }

    /*
   * 判断权限提醒
   */
    private fun judge(context: Activity) {
        // Shows the settings dialog only while open is still 1, that is before Dialog has run
        // once.
        if (open == 1) {
            Dialog(context)
        }
    }

    private fun Dialog(context: Activity) {
        // Records that the dialog has been shown, which stops judge from showing it again.
        open = 2
        val builder = AlertDialog.Builder(context)
        // The dialog cannot be dismissed by tapping outside it, so the user must press a button.
        // "取消" only closes it, while "前去设置" opens the app's settings page.
        builder
            .setMessage("权限未开启，暂无法使用此功能")
            .setCancelable(false)
            .setPositiveButton("取消") { dialogInterface, i ->
                dialogInterface.cancel()
            }.setNegativeButton("前去设置") { _, _ ->
                getAppDetailSettingIntent(context)
            }
            .show()
        builder.create()
    }


    /*
     * 启动权限
     */
    private fun getAppDetailSettingIntent(context: Activity) {
        val intent = Intent()
        // NEW_TASK lets the settings screen start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Above API 16 the standard app details screen is opened for the URI
        // "package:<packageName>". On API 16 and below, the Settings InstalledAppDetails activity
        // is started by class name with the package name as an extra. The two branches cover every
        // SDK level, so the intent always gets an action.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            intent.action = Intent.ACTION_VIEW
            intent.setClassName("com.android.settings",
                "com.android.settings.InstalledAppDetails")
            intent.putExtra("com.android.settings.ApplicationPkgName", context.packageName)
        }
        context.startActivity(intent)
    }

}
