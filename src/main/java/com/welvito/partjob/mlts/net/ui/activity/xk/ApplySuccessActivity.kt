/*
 * Shows the screen after a successful application, using a contact type, contact text and message
 * format taken from the launching intent. initView copies the contact text to the clipboard and
 * fills the labels for the type. initData starts a looping shake on the action button and posts a
 * "showJobList" event. initListener wires the back and action buttons. For type "7" the contact
 * text is turned into one image path, which is both shown and downloaded, so later code relies on
 * consultTxt holding that path instead of the raw intent value.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.DownLoadImageService
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.utils.startTheThirdParty
import com.welvito.partjob.mlts.net.wiget.DrawableTextView
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.Random

class ApplySuccessActivity: BaseActivity(){
    override fun provideContentViewId(): Int {
        return R.layout.activity_apply_success
    }

    private var consultType = ""
    private var consultTxt = ""
    private var consultFormat = ""
    private var cm: ClipboardManager? = null

    override fun initView() {
        cm = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        // Each of these three extras must be present, since the non-null assertion throws a
        // NullPointerException when getStringExtra returns null.
        consultType = intent.getStringExtra("consultType")!!
        consultTxt = intent.getStringExtra("consultTxt")!!
        consultFormat = intent.getStringExtra("consultFormat")!!

        // The clipboard is filled before the type "7" branch rewrites consultTxt, so for that type
        // it receives the raw intent text, not the single picked path.
        cm?.text = consultTxt
        val tv1:TextView = findViewById(R.id.apply_success_tv)
        tv1.text = "留言格式：$consultFormat"
        // Any type not listed below, including an empty string, falls to the else branch and gets
        // the same phone labels as "0".
        when(consultType){
            "1" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "vx：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制vx并打开vx"
            }
            "2" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "vx公众号：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制vx并打开vx"
            }
            "0" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "电话：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制电话并前去拨打"
            }
            "3" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "qq：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制QQ并打开QQ"
            }
            "4" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "qq群：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制QQ并打开QQ"
            }
            "5" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "邮箱：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制邮箱并打开邮箱"
            }
            "6" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "网址：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制网址并打开"
            }
            "7" -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "保存二维码到相册，打开微信扫一扫，选择相册二维码"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "下载二维码到本地"
                //获取二维码路径
                consultTxt=codeUrl(consultTxt)
                val icon_img_url = consultTxt
                val img: ImageView = findViewById(R.id.apply_success_icon)
                setCenterCrop(icon_img_url, img)
            }
            else -> {
                val t:TextView = findViewById(R.id.apply_success_format)
                t.text = "电话：$consultTxt"
                val t2:TextView = findViewById(R.id.apply_success_btn)
                t2.text = "复制电话并前去拨打"
            }

        }


    }

    /**
     * Text with no comma is returned as is. With a comma, any one of the entries is picked.
     */
    private fun codeUrl(consultTxt: String): String {
        var result=consultTxt
        if(consultTxt.indexOf(",")!=-1){
            val split = consultTxt.split(",")
            // For example, "a.jpg,b.jpg" splits into two entries, and nextInt(2) returns 0 or 1,
            // so each path has an equal chance of being chosen on each call.
            result=split[ Random().nextInt(split.size)]
        }
        return result
    }

    override fun initData() {
        val shake = AnimationUtils.loadAnimation(this, R.anim.shake)//加载动画
        // With an infinite repeat count the button keeps shaking for as long as the screen shows
        // it.
        shake?.repeatCount = Animation.INFINITE
        findViewById<TextView>(R.id.apply_success_btn).startAnimation(shake)

        // The event is a plain String, so it reaches subscribers registered for String events and
        // is sent again each time initData runs.
        EventBus.getDefault().post("showJobList")
    }


    override fun initListener() {
        findViewById<DrawableTextView>(R.id.xk_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.apply_success_btn).setOnClickListener {
            // Type "7" has no third-party target; its button saves the image instead of copying
            // and launching.
            if(consultType == "7"){
                btnDown()

            }else{
                showToast("复制成功")
                // The text was already placed on the clipboard in initView; this call receives the
                // type as an integer together with the contact text.
                startTheThirdParty(consultType.toInt(),consultTxt)
            }



        }
    }
    /**
     * 下载二维码到本地（之后打开微信扫一扫，选择相册二维码即可）
     */
    fun btnDown(){
        // The download starts only when singlePermissions returns true for storage write access;
        // otherwise the tap does nothing here.
        if(singlePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //图片下载
            val downLoadImageService = DownLoadImageService(
                this,
                "https://static.jobs.example${consultTxt}",
                System.currentTimeMillis().toString(),
                ".jpg",
                object: DownLoadImageService.ImageDownLoadCallBack {
                    override fun onDownLoadSuccess(file: File?) {
                        // Callbacks run on the download thread, so each toast is posted to the UI
                        // thread.
                        runOnUiThread {
                            showToast("图片保存成功")
                        }
                        println("------------------------------${file?.path}")
                    }
                    override fun onDownLoadSuccess(bitmap: Bitmap?) {
                        runOnUiThread {
                            showToast("图片保存成功")
                        }
                        println("------------------------------")
                    }
                    override fun onDownLoadFailed() {
                        runOnUiThread {
                            showToast("图片保存失败")
                        }
                        println("++++++++++++++++++++++++++++++++++++")
                    }
                })
            // The download runs on a plain background thread, and its result reaches the screen
            // only through the callback above.
            Thread(downLoadImageService).start()
        }
    }
}
