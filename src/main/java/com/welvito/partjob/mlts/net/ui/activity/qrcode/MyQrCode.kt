/*
 * Shows the user's invite code and a 200dp QR image built from the stored "download" string, both
 * read from App.SP when the screen loads. A long press on the image checks both storage
 * permissions and, if both pass, saves the qrcode_ll layout as a PNG under DCIM. It then sends a
 * media-scan broadcast for that file so the gallery lists it. capture has to run before the
 * broadcast, because it is what points paths at the new file.
 */
package com.welvito.partjob.mlts.net.ui.activity.qrcode

import android.Manifest.permission
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Toast

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.zxing.DisplayUtil
import com.welvito.partjob.mlts.zxing.activity.CodeUtils
import kotlinx.android.synthetic.main.activity_my_qrcode.*

import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class MyQrCode : BaseActivity() {
    /**
     * Resolved once per activity instance from the external storage root.
     */
    private val directory = Environment.getExternalStorageDirectory().absoluteFile.path + "/DCIM"
    /**
     * Holds the bare DCIM directory until the first capture, then the last PNG path that capture
     * built.
     */
    private var paths = directory
    override fun provideContentViewId(): Int = R.layout.activity_my_qrcode

    override fun initView() {
        base_title.text = "我的二维码"
    }

    override fun initData() {
        val inviteCode = App.SP?.getString("inviteCode", "")
        qrcode_myCode.text = inviteCode
        val d = App.SP?.getString("download", "")
        download = d
        // Both sides are 200dp converted to pixels for this screen's density, so the bitmap is
        // square.
        val createImage = CodeUtils.createImage(d, DisplayUtil.dip2px(this, 200f), DisplayUtil.dip2px(this, 200f), null)
        qrcode_code.setImageBitmap(createImage)
    }

    override fun initListener() {
        qrcode_code.setOnLongClickListener {
            val b1: Boolean = singlePermissions(permission.WRITE_EXTERNAL_STORAGE)
            val b2: Boolean = singlePermissions(permission.READ_EXTERNAL_STORAGE)
            // Both checks are evaluated before the test, so the read check runs even when the
            // write check fails.
            if (b1&&b2){
                capture(qrcode_ll)
                //通知系统扫描保存的图片
                var uri : Uri = Uri.parse("file://"+paths)
                var mediaScanIntent : Intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                mediaScanIntent.setData(uri)
                sendBroadcast(mediaScanIntent)
            }
            // Returning true marks the long press as consumed, so the click listener does not also
            // fire; the result follows only the write check.
            b1

        }
        qrcode_code.setOnClickListener {
        }
        base_back.setOnClickListener { finish() }
    }

    private var download: String? = null

    fun capture(v: View) {
        var smf = SimpleDateFormat("yy-MM-dd-HH-mm-ss")

        // The file name is the current time to the second (yy-MM-dd-HH-mm-ss.png), so two captures
        // in the same second share a name and the later one overwrites the earlier.
        paths = directory + "/" + smf.format(Date()) + ".png"

        //打开图片缓存
        v.isDrawingCacheEnabled = true
        // The bitmap reflects whatever the view last drew, including the QR image and the code
        // text inside qrcode_ll.
        v.buildDrawingCache()
        //获得缓存图片
        val bitmap = v.drawingCache

        try {
            println(paths)
            // use closes the stream even if compress throws; PNG is lossless, so the quality value
            // of 100 has no effect.
            FileOutputStream(paths).use { f1 -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, f1) }
            Toast.makeText(this, "图片保存成功", Toast.LENGTH_SHORT).show()

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            Toast.makeText(this, "图片保存失败，请检查权限是否开启", Toast.LENGTH_SHORT).show()

        }

    }

    private fun newWork(inviteCode: String) {
        val args = mutableMapOf<String, String>()
        args["invite_code"] = inviteCode
        // Sends the code as invite_code; the !! throws if App.instance is null, and a successful
        // response is ignored.
        App.instance?.doBindInviteCode(args)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {
            }

        })
    }
}
