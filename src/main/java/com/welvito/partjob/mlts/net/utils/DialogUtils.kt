/*
 * Builds and shows the app's dialogs as extension functions on Context, and saves a screenshot of
 * a view's window to external storage. Each builder follows the same sequence: create a Dialog
 * with the progress_dialog style (or the default theme for the image viewer), inflate a layout,
 * set the cancel flags, clear the window background, fill in text, wire close buttons to
 * dismiss(), and usually show it. The ones that return the Dialog leave any further buttons to the
 * caller, who finds them by id and adds listeners. Some builders consume the back key so the
 * dialog stays open until code dismisses it. ImageDialog is the only caller of capture, and it
 * passes the saved file on to the media scanner.
 */
package com.welvito.partjob.mlts.net.utils

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity

import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shows a one-button message dialog from dialog_ts. It returns nothing, so the caller cannot
 * dismiss it or attach listeners. Only the dialog_save button closes it, apart from back and, when
 * mCancel is true, touching outside.
 */
fun Context.TsDialog(msg: String, mCancel: Boolean) {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_ts)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val save: TextView = dia.findViewById(R.id.dialog_save)
    save.setOnClickListener {
        dia.dismiss()
    }
    tv.text = msg
    dia.show()
}

/**
 * Shows the daily check-in result. status selects both the title text and the title's selected
 * state, and both the close icon and the confirm button only dismiss.
 */
fun Context.SignDay(status: Boolean, mCancel: Boolean) {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_sign_status)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.dialog_title)
    val tv_dialog_sign_confirm: TextView = dia.findViewById(R.id.dialog_sign_confirm)
    // The selected state lets selector drawables or colours in dialog_sign_status show success and
    // failure differently from the same view.
    tv.isSelected = status
    tv.text = if (status) "今日打卡成功!" else "今日打卡失败"
    val cancel: ImageView = dia.findViewById(R.id.dialog_sign_close)
    cancel.setOnClickListener {
        dia.dismiss()
    }
    tv_dialog_sign_confirm.setOnClickListener {
        dia.dismiss()
    }
    dia.show()
}


/**
 * Shows the static check-in rules layout, which is closed by its close icon. Nothing is returned,
 * so it cannot be closed from code.
 */
fun Context.SignRule(mCancel: Boolean) {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_sign_rule)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val cancel: ImageView = dia.findViewById(R.id.dialog_sign_rule_close)
    cancel.setOnClickListener { dia.dismiss() }
    dia.show()
}

/**
 * Uses the same dialog_ts layout as TsDialog but wires no listener to dialog_save. The caller gets
 * the shown Dialog and must handle that button and dismiss it.
 */
fun Context.TsClickDialog(msg: String, mCancel: Boolean): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_ts)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    tv.text = msg
    dia.show()
    return dia
}

fun Context.clickDialog(msg: String, mCancel: Boolean): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_ts)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    // Returning true consumes a plain back press (repeatCount 0) before Dialog's own back handling
    // runs, so back does not close the dialog even though setCancelable(true) was called. Only
    // code, or a touch outside when mCancel is true, closes it.
    dia.setOnKeyListener { dialog, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0 //连续只执行一次
        ) {
            true //true 屏蔽系统后退键
        } else false
    }
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    tv.text = msg
    dia.show()
    return dia
}

/**
 * Unlike the other builders, this one does not call show(). The caller must call show() on the
 * returned Dialog, and later dismiss it, for example around a network request.
 */
fun Context.loadDialog(msg: String, mCancel: Boolean): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_loading)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    tv.text = msg
    return dia
}

/**
 * Confirmation dialog where only dialog_cancel is wired to dismiss. The caller attaches the
 * positive action to the other views of dialog_select through the returned Dialog.
 */
fun Context.selectDialog(msg: String, mCancel: Boolean): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_select)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val save: TextView = dia.findViewById(R.id.dialog_cancel)
    save.setOnClickListener {
        dia.dismiss()
    }
    tv.text = msg
    dia.show()
    return dia
}

//任务审核dialog
@SuppressLint("SetTextI18n")
fun Context.taskAuditDialog(mCancel: Boolean): Dialog {
    // Only the cancel button is wired here. The caller looks up et_content, dialog_pass and
    // dialog_success on the returned Dialog to read input and act on the audit buttons.
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_task_audit)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val etContent = dia.findViewById<TextView>(R.id.et_content)
    val cancel: TextView = dia.findViewById(R.id.dialog_cancel)
    val pass = dia.findViewById<TextView>(R.id.dialog_pass)
    val success = dia.findViewById<TextView>(R.id.dialog_success)
    cancel.setOnClickListener {
        dia.dismiss()
    }
    dia.show()
    return dia
}

@SuppressLint("SetTextI18n")
fun Context.UpDialogUrl(context: Context, message: String, mCancel: Boolean, url: String): Dialog {
    // Builds the dialog on the context parameter, not on the receiver, so its theme and window
    // come from whatever Context the caller passes in.
    val dia = Dialog(context, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_ts)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    // Consumes the back key the same way clickDialog does, which makes this update prompt
    // non-dismissable by back. The relabelled dialog_save button has no listener, so the caller
    // must supply the update action.
    dia.setOnKeyListener { dialog, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0 //连续只执行一次
        ) {
            true //true 屏蔽系统后退键
        } else false
    }
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val save: TextView = dia.findViewById(R.id.dialog_save)
    val title: TextView = dia.findViewById(R.id.dialog_title)
    title.text = "发现新版"
    save.text = "更新"
    tv.text = message
    dia.show()
    return dia
}

/**
 * Has the same body as UpDialogUrl, minus the url parameter. The update button behaviour is again
 * left to the caller.
 */
fun Context.UpApkDialog(context: Context, message: String, mCancel: Boolean): Dialog {
    val dia = Dialog(context, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_ts)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.setOnKeyListener { dialog, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0 //连续只执行一次
        ) {
            true //true 屏蔽系统后退键
        } else false
    }
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val save: TextView = dia.findViewById(R.id.dialog_save)
    val title: TextView = dia.findViewById(R.id.dialog_title)
    title.text = "发现新版"
    save.text = "更新"
    tv.text = message
    dia.show()
    return dia
}


/**
 * Dismissible update prompt based on dialog_up. Cancel closes it, while dialog_save is left for
 * the caller to wire through the returned Dialog.
 */
fun Context.UpDialog(context: Context, message: String, mCancel: Boolean): Dialog {
    val dia = Dialog(context, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_up)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val save: TextView = dia.findViewById(R.id.dialog_save)
    val cancel: TextView = dia.findViewById(R.id.dialog_cancel)
    val title: TextView = dia.findViewById(R.id.dialog_title)
    title.text = "发现新版本"
    cancel.setOnClickListener {
        dia.dismiss()
    }
    tv.text = message
    dia.show()
    return dia
}

/**
 * This overload of UpDialog wires neither cancel nor save. The caller must handle every button, or
 * the dialog stays open until back is pressed or an outside touch occurs when mCancel is true.
 */
fun Context.UpDialog(context: Context, message: String, mCancel: Boolean, url: String): Dialog {
    val dia = Dialog(context, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_up)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val title: TextView = dia.findViewById(R.id.dialog_title)
    title.text = "发现新版本"
    tv.text = message
    dia.show()
    return dia
}

/**
 * Full-image viewer. msg is the image source handed to Glide (a URL or path string), and PhotoView
 * adds zoom gestures. A single tap closes it, and a long press saves a screenshot.
 */
fun Context.ImageDialog(msg: String, mCancel: Boolean): Dialog {
    val dia = Dialog(this)
    dia.setContentView(R.layout.dialog_image)
    // With setCancelable(false), back does not close the viewer. Only a tap on the image, or an
    // outside touch when mCancel is true, does.
    dia.setCancelable(false)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val img: PhotoView = dia.findViewById(R.id.dialog_iamge)
    // Glide loads the image asynchronously, so it appears after show(). A long press before
    // loading finishes captures the window without the image.
    Glide.with(this).load(msg).into(img)
    dia.show()
    img.setOnClickListener {
        dia.dismiss()
    }

    // The screenshot is written first, and then a media-scan broadcast for that file asks the
    // system gallery to index it.
    img.setOnLongClickListener {
        //保存图片的点击事件
        val s = capture(it, this)
        val uri = Uri.parse("file://$s")
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        sendBroadcast(intent)
        true//返回true才能消除多余点击事件
    }
    return dia
}

/**
 * 截图,截屏
 * 点击保存图片的点击事件
 */
fun capture(v: View ,mContext :Context): String {
    //获取sd卡路径
    val root = Environment.getExternalStorageDirectory().absoluteFile.path
    // The image goes straight into the shared DCIM folder on primary external storage, so writing
    // needs storage permission. A failure is caught below.
    val path = "$root/DCIM"
    //2:定义要写入的图片名
    //一般类似于这样：/storage/...../DCIM/
    val sdf = SimpleDateFormat("yy-MM-dd-HH-mm-ss")
    val date = Date()
    val format = sdf.format(date)
    val filePath = "$path/$format.png"
    //3:定义成bitmap
    //获取根布局
    val rootView = v.rootView
    //缓存绘制
    rootView.isDrawingCacheEnabled = true
    //建立缓存
    rootView.buildDrawingCache()
    //获取缓存,通过它来创建bitmap
    val bitmap = rootView.drawingCache
    // Errors while writing or compressing, such as a missing permission or folder, are caught here
    // and shown only as a toast. The caller still receives filePath.
    try {
        println(filePath)
        //4:开始写入
        FileOutputStream(filePath).use { fos -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) }
        Toast.makeText(mContext, "图片保存成功", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(mContext, "图片保存失败，请检查权限是否开启", Toast.LENGTH_SHORT).show()
    }
    return filePath
}

//打卡红包
@SuppressLint("SetTextI18n")
fun Context.ClockRedPackage(): Dialog {
    // Check-in reward dialog that an outside touch never closes. Both the close icon and the rule
    // text only dismiss, so the caller must replace the rule listener if it should do more.
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_red_packager)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val cancel: ImageView = dia.findViewById(R.id.dialog_sign_rule_close)
    val rule: TextView = dia.findViewById(R.id.dialog_sign_rule)
    cancel.setOnClickListener { dia.dismiss() }
    rule.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

/**
 * Upload progress dialog that back cannot close, using the same back-key handling as clickDialog.
 * The caller keeps the returned Dialog to update or dismiss it when the upload finishes.
 */
fun Context.UploadProgress(msg: String, mCancel: Boolean): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_progress)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(mCancel)
    dia.setOnKeyListener { dialog, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0 //连续只执行一次
        ) {
            true //true 屏蔽系统后退键
        } else false
    }
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    tv.text = msg
    dia.show()
    return dia
}
/**
 * Shows dialog_close_app with its default title. close_off only dismisses, and any other action in
 * the layout is wired by the caller.
 */
fun Context.CloseAppDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_close_app)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.close_off)
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

/**
 * Same as the no-argument CloseAppDialog, but it replaces dialog_title with msg.
 */
fun Context.CloseAppDialog(msg: String): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_close_app)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.close_off)
    val tv_title: TextView = dia.findViewById(R.id.dialog_title)
     tv_title.text = msg
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

/**
 * Home check-in prompt. home_fail closes it, and an outside touch never does.
 */
fun Context.homeSignDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_home_sign)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: ImageView = dia.findViewById(R.id.home_fail)
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

/**
 * money is appended with the yuan sign unchanged, so "5" shows as "5元". The string is not
 * formatted or validated.
 */
fun Context.homeBonusDialog(money: String): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_home_bonus)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: ImageView = dia.findViewById(R.id.home_fail)
    val sum: TextView = dia.findViewById(R.id.bonus_hb_money)
     sum.text = money+"元"
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}


/**
 * Like loadDialog, this is returned without being shown. The caller must call show(), typically
 * after preparing the video reward.
 */
fun Context.homeVideoDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_home_video_hb)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: ImageView = dia.findViewById(R.id.home_fail)
    position.setOnClickListener { dia.dismiss() }
    return dia
}

/**
 * Shows the check-in guide, which closes on an outside touch or a tap on sign_gl. It returns
 * nothing.
 */
fun Context.SignGlDialog() {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_sign_gl)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(true)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: ImageView = dia.findViewById(R.id.sign_gl)
    position.setOnClickListener { dia.dismiss() }
    dia.show()

}

/**
 * Payment-account selection dialog that keeps the layout's default message. Only dialog_cancel is
 * wired, and the selection action is left to the caller.
 */
fun Context.aliPaySelectDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_alipay_select)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val position: TextView = dia.findViewById(R.id.dialog_cancel)
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

/**
 * Same as the no-argument aliPaySelectDialog, but it sets the message text to msg.
 */
fun Context.aliPaySelectDialog(msg: String): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_alipay_select)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val tv: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    tv.text = msg
    val position: TextView = dia.findViewById(R.id.dialog_cancel)
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

/**
 * Both the close icon and the home_task image only dismiss. A caller that needs home_task to
 * navigate must set its own listener on the returned Dialog, which replaces this one.
 */
fun Context.xkDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_xk)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: ImageView = dia.findViewById(R.id.home_fail)
    val home_task: ImageView = dia.findViewById(R.id.home_task)
    position.setOnClickListener { dia.dismiss() }
    home_task.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia

}
//输入方式选择
fun Context.selectInputDialog(): Dialog {
    // Input-method choice dialog. Only cancel is wired, and the caller handles the choice buttons
    // in dialog_input_select.
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_input_select)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.dialog_cancel)
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}
//选择激活方式
fun Context.activiteInputDialog(): Dialog {
    // Activation-method choice dialog with the same pattern: cancel dismisses, and every other
    // control is wired by the caller.
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_input_activate)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.dialog_cancel)
    position.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}
//权限
fun Context.permissionDialog(string: String): Dialog {

    // Shows the permission explanation passed in as string, stretched to the full screen width.
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.item_permission_popupwindows)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)
    // The window attributes are edited and then assigned back, because changing the returned
    // object alone does not relayout the window. The width must be set after setContentView.
    val attributes = dia.window!!.attributes
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
    dia.window!!.attributes = attributes
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.popup_permission_info)
    position.text = string
    Log.i("permissionDialog", "Dialog创建")
    dia.show()
    return dia
}

/**
 * Login agreement dialog whose message contains two tappable links that open BaseWebActivity. Only
 * dialog_cancel is wired, and the caller handles the accept action.
 */
fun Context.selectLoginDialog(): Dialog {

    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_login)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    // The span positions below are fixed character offsets into this string resource. If its text
    // changes, the links must be moved to match.
    val builder: SpannableStringBuilder = SpannableStringBuilder(getString(R.string.dialog_login))
    // One Intent is shared by both links. Each click overwrites the same title and url extras
    // before starting, so the last tapped link decides which page opens.
    var mintent: Intent = Intent(this, BaseWebActivity::class.java)
    val span1: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {

            mintent?.putExtra("title", "用户服务协议")
            mintent?.putExtra("url", "https://dapi.agreement.example/site/service?id=39")
            startActivity(mintent)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            //设置文字颜色
            ds.color = Color.parseColor("#4290FF")
        }
    }
    val span2: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {

            mintent?.putExtra("title", "用户隐私协议")
            mintent?.putExtra("url", "https://dapi.agreement.example/site/secrecy?id=38")
            startActivity(mintent)
        }
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            //设置文字颜色
            ds.color = Color.parseColor("#4290FF")
        }
    }
    // Offsets are half-open, so 16..22 covers characters 16 to 21 and 23..29 covers 23 to 28, six
    // characters each with one character between them. A string shorter than 29 characters makes
    // setSpan throw IndexOutOfBoundsException.
    builder.setSpan(span1, 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.setSpan(span2,23, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    position.setText(builder)
    // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
    // Without it, the links would only be coloured.
    position.movementMethod = LinkMovementMethod.getInstance()

      val position1: TextView = dia.findViewById(R.id.dialog_cancel)
     position1.setOnClickListener { dia.dismiss() }
    dia.show()
    return dia
}

//新版权限使用
fun Context.newPermissionDialog(): Dialog {
    // Permission notice with the same two agreement links plus red highlighted passages. It has no
    // close button wired, and setCanceledOnTouchOutside(false) keeps outside touches from closing
    // it, so the caller must dismiss it.
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_permission)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明
    val position: TextView = dia.findViewById(R.id.id_tv_loadingmsg)
    val builder: SpannableStringBuilder = SpannableStringBuilder(getString(R.string.dialog_permission))
    //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
    var mintent: Intent = Intent(this, BaseWebActivity::class.java)
    val span1: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {

            mintent?.putExtra("title", "用户服务协议")
            mintent?.putExtra("url", "https://dapi.agreement.example/site/service?id=39")
            startActivity(mintent)
        }
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            //设置文字颜色
            ds.color = Color.parseColor("#4290FF")
        }
    }
    val span2: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {

            mintent?.putExtra("title", "用户隐私协议")
            mintent?.putExtra("url", "https://dapi.agreement.example/site/secrecy?id=38")
            startActivity(mintent)
        }
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)

            //设置文字颜色
            ds.color = Color.parseColor("#4290FF")
        }
    }
    // The links cover offsets 12 to 17 and 19 to 24 of dialog_permission, using half-open ranges
    // as in selectLoginDialog.
    builder.setSpan(span1, 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.setSpan(span2,19, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    var span3: ForegroundColorSpan? = ForegroundColorSpan(Color.parseColor("#FF0000"))
    var span4: ForegroundColorSpan? = ForegroundColorSpan(Color.parseColor("#FF0000"))
    // The red ranges are 83..89 (six characters) and 149..153 (four characters). The resource text
    // must be at least 153 characters long, or setSpan throws.
    builder.setSpan(span3, 83, 89, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    builder.setSpan(span4, 149, 153, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    position.setText(builder)
    position.movementMethod = LinkMovementMethod.getInstance()

    dia.show()
    return dia
}


/**
 * Shows dialog_select_permission with no listeners at all. Every button in it is wired by the
 * caller through the returned Dialog.
 */
fun Context.selectPermissionDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_select_permission)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(false)

    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent)//设置背景为透明

    dia.show()
    return dia
}

/**
 * Shows a permission hint pinned to the top edge of the screen by window gravity, which closes on
 * an outside touch.
 */
fun Context.topPermissionDialog(): Dialog {
    val dia = Dialog(this, R.style.progress_dialog)
    dia.setContentView(R.layout.dialog_top_permission)
    dia.setCancelable(true)
    dia.setCanceledOnTouchOutside(true)
    dia.window!!.setBackgroundDrawableResource(android.R.color.transparent) //设置背景为透明
    dia.window!!.setGravity(Gravity.TOP)
    dia.show()
    return dia
}
