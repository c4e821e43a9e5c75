/*
 * Context, String and Observable extensions used across screens: toasts, opening the task and
 * bonus screens, Rx thread switching, Glide loading with fallbacks for empty and relative paths,
 * whole-string regex checks, dp/px rounding, money and card-number text, random strings,
 * installed-app and intent checks, and launching other apps by URI. Each call builds its own
 * Intent, formatter or pattern, and no state is shared between calls.
 */
package com.welvito.partjob.mlts.net.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.welvito.partjob.mlts.net.ui.activity.bonus.BonusActivity
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.DecimalFormat
import java.util.regex.Pattern

/**
 * Shows a short toast at once and returns it, so the caller can cancel it early. Toast needs a
 * thread with a Looper, which in practice is the main thread.
 */
fun Context.showToast(message: String): Toast {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.show()
    return toast
}

/**
 * 跳转到对应的activity
 * @param <T> 目标activity
 * 跳转到 A的 Activity
 * newIntent<A>()
 */
private inline fun <reified T : Activity> Activity.newIntent() =
        startActivity(Intent(this, T::class.java))

/**
 * 跳转到对应的activity
 * @param <T> 目标activity
 * @param params 参数
 * 跳转到 A的 Activity
 * newIntent<A>(params)
 */
private inline fun <reified T : Activity> Activity.newIntent(params: Bundle) =
        startActivity(Intent(this, T::class.java).putExtras(params))


/**
 * Only taskType 1 and 93 start a screen. 1 opens SubTaskInfoActivity with url passed as the "id"
 * extra, and 93 opens BonusActivity with no extras. Any other value does nothing.
 */
fun Context.startAc(taskType:Int, url:String,title:String){
    val intent = Intent()
    when(taskType){
        1 -> {
            intent.setClass(this, SubTaskInfoActivity::class.java)
            intent.putExtra("id",url)
            startActivity(intent)
        }
        93 ->{
            intent.setClass(this, BonusActivity::class.java)
            startActivity(intent)
        }
    }
}

/*
 * Schedulers.io() 代表io操作的线程, 通常用于网络,读写文件等io密集型的操作
 * AndroidSchedulers.mainThread() 代表Android的主线程
 * */
fun <T> Observable<T>.applySchedulers(): Observable<T> {
    // subscribeOn runs the upstream work on the io pool, observeOn delivers each item on the main
    // thread, and disposal reaches upstream on the main thread.
    return this.subscribeOn(Schedulers.io())
            .unsubscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
}

/**
 * 加载中心截取图片
 * string 图片路径
 * imageview ImageView展示图片
 */
fun Context.setCenterCrop(url: String, imageview: ImageView){
    // A url without "http" anywhere in it counts as a path on the static host, so "/a.png" becomes
    // an https address on that host.
    var url = url
    if (url == "" || url.length == 0){
        url = "http://static.example/logo/app_logo.png"
    }
    if (url.indexOf("http") == -1){
        url = "https://static.example$url"
    }

    Glide.with(this)
            .load(url)
            .into(imageview)


}

/**
 * 加载中心截取图片
 * string 图片路径
 * imageview ImageView展示图片
 */
fun Context.setCenterCrop(url: String, imageview: ImageView, flaot: Float){
    var url = url
    if (url == "" || url.length == 0){
        url = "http://static.example/logo/app_logo.png"
    }
    if (url.indexOf("http") == -1){
        url = "https://static.example$url"
    }

    // The two steps run in order, crop first and then rounding, so the rounded edge sits on the
    // cropped image. flaot is the radius in dp, passed through ScreenUtils.dp2px.
    var options1 = RequestOptions()
            .transform(  //绘制中心截取
                    MultiTransformation(
                            CenterCrop(),  //圆角度数
                            RoundedCorners(ScreenUtils.dp2px(this, flaot))))
    //图片加载
    Glide.with(this)
            .load(url)
            .apply(options1)
            .into(imageview)


}

/**
 * string 校验手机格式
 */
fun Context.isMobileNO(mobiles: String): Boolean {
    /**
     * 判断字符串是否符合手机号码格式
     * 移动号段: 134,135,136,137,138,139,147,150,151,152,157,158,159,170,178,182,183,184,187,188
     * 联通号段: 130,131,132,145,155,156,170,171,175,176,185,186
     * 电信号段: 133,149,153,170,173,177,180,181,189
     * @param mobiles 待检测的字符串
     * @return 是否符合手机号码格式
     */
    if (mobiles.length == 0) {
        return false
    }
    val telRegex = "[1][3456789]\\d{9}"//"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3到9其中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
    // Pattern.matches needs the whole string to match, so a space, a +86 prefix or a twelfth digit
    // all give false.
    return matches(mobiles, telRegex)
}

/**
 * 检测字符串是否为http链接
 * ?是代表匹配？之前的表达式零次或一次
 * +是代表匹配+之前的表达式一次或多次
 * *是代表匹配*之前的表达式零次或多次
 * {}是代表匹配{}之前的表达式多少次,或者多少到多少次
 * @return 如果是返回true
 */
fun String.isHttp(): Boolean {
    if (this.length == 0) {
        return false
    }
    // Two alternatives: one with an http, https or ftp scheme, and one with a bare host. Both need
    // a dot and a 2–4 letter ending, and may add a :port and a path made of the listed characters.
    val regex =
            "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#\$%^&*+?:_/=<>]*)?)|((www.)|[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#\$%^&*+?:_/=<>]*)?)"
    return matches(this, regex)
}

/**
 * homoSize转换
 */
fun Context.dp2px(dpValue: Float): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
    // 0.5, which gives 28.
    return (0.5f+dpValue * this.resources.displayMetrics.density).toInt()
}
/**
 * homoSize转换
 */
fun Context.px2dp(pxValue: Float): Int {
    // The same rounding in the other direction: 28 px at density 2.75 is 10.18 + 0.5, which gives
    // 10.
    return (0.5 + pxValue / this.resources.displayMetrics.density).toInt();
}

private fun matches(str: String, regex: String): Boolean {
    return Pattern.matches(regex, str)
}

/**
 * double保留小数点后两位
 */
fun Context.df(d:Double):String{
    // "#0.00" always keeps one integer digit and two decimals: 0.5 gives "0.50" and 12 gives
    // "12.00". Rounding is half-even, and the decimal separator follows the default locale.
    val df = DecimalFormat("#0.00")
    return df.format(d)
}

// 每4个字符后插入一个空格
fun Context.stringBank(string: String):String{
    if ("" == string) return ""
    val sb : StringBuilder = StringBuilder()
    for (i in 0..string.length-1){
        if (i == 0){
            sb.append(string[i])
        }else if ((i+1) % 4 == 0){
            sb.append(string[i])
            if (i != string.length - 1)
            sb.append(" ")
        }else{
            sb.append(string[i])
        }
    }
    return sb.toString()
}

/**
 * 生成随机字符串，至少包含两个数字
 * @param numberFlag
 * @param length
 * @return randomStr
 */
fun Context.createRandom(numberFlag: Boolean, length: Int): String {
    var retStr = ""
    val strTable = if (numberFlag) "1234567890" else "1234567890abcdefghijkmnpqrstuvwxyz"
    val len = strTable.length
    var bDone = true
    // Each pass draws length characters from strTable and counts the digits. The whole draw
    // repeats until it holds at least two digits, so length must be at least 2. With numberFlag
    // every character is a digit, and the first pass ends the loop.
    do {
        retStr = ""
        var count = 0
        for (i in 0 until length) {
            val dblR = Math.random() * len
            // Math.random is below 1, so the floor always gives an index from 0 to len-1.
            val intR = Math.floor(dblR).toInt()
            val c = strTable[intR]
            if ('0' <= c && c <= '9') {
                count++
            }
            retStr += strTable[intR]
        }
        if (count >= 2) {
            // bDone is the keep-looping flag; it turns false once a draw has two digits.
            bDone = false
        }
    } while (bDone)

    return retStr
}

/**
 * 判断某个app是否已安装
 */
fun isAppInstalled(context: Context, packageName: String): Boolean {
    var isInstall:Boolean = false
    if (TextUtils.isEmpty(packageName))
        return isInstall;
    try {
        // An unknown package throws NameNotFoundException, which gives false. The flag also finds
        // packages that were removed but kept their data.
        var packageInfo: ApplicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        isInstall = packageInfo!= null
    } catch (e: PackageManager.NameNotFoundException) {
        isInstall = false;
    }
    return isInstall;
}

/**
 * QQ是否安装
 */
fun isQQClientAvailable(context: Context): Boolean {
    val packageManager = context.getPackageManager()
    // Checks every installed package against the two names below and returns true on the first
    // match.
    val pinfo = packageManager.getInstalledPackages(0)
    if (pinfo != null) {
        for ((i) in pinfo.withIndex()) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.qqlite" || pn == "com.tencent.mobileqq") {
                return true
            }
        }
    }
    return false
}



/**
 * 判断当前Intent是否可用
 */
fun isValidIntent(context: Context, intent: Intent):Boolean {
    val activities= context.packageManager
            .queryIntentActivities(intent, 0);
    // True when at least one activity resolves the intent. With none, startActivity would throw
    // ActivityNotFoundException.
    return activities.isNotEmpty()
}

/**
 * 传入italia规则的图片地址即访问图片路径的拼接，默认取逗号前的参数
 */
fun String.formatUrl(urlList: String ): String{
    // The text before the first comma: "a.jpg,b.jpg" gives "a.jpg", and a string with no comma
    // comes back whole.
    return if (urlList.indexOf(",") != -1) {
        urlList.split(",").get(0)
    }else{
        urlList
    }
}
/**
 * 传入图片拼接按规则切割获取图片地址
 */
fun String.formatUrl(urlList: String ,data:String): String{
    // Kotlin's split treats data as literal text, not as a regex: data "|" with "a|b" gives "a".
    return if (urlList.indexOf(data) != -1) {
        urlList.split(data).get(0)
    }else{
        urlList
    }
}

/**
 * 唤起第三方应用
 * type 0：电话 1：微信聊天 2：微信扫码 3：QQ聊天 4：QQ扫码 5：邮件 6：网址
 * string：参数
 */
fun Context.startTheThirdParty(type:Int,string: String){
    val intent = Intent()
    // Type 0 and any unknown type open the dialer with string as the number; ACTION_DIAL places no
    // call. Types 1 and 2 open the same app scheme, 3 and 4 the same chat URI with string as uin,
    // 5 a mail draft to string, and 6 string as any URI. startActivity throws
    // ActivityNotFoundException when no app handles the intent.
    when(type){
        0 ->{
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:${string}")
            startActivity(intent)
        }
        1 ->{
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("weixin://")
            startActivity(intent)
        }
        2 ->{ //微信扫码
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("weixin://")
            startActivity(intent)
        }
        3 ->{
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${string}")//uin是发送过去的qq号码
            startActivity(intent)
        }
        4 ->{ //QQ扫码
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=${string}")//uin是发送过去的qq号码
            startActivity(intent)
        }
        5 ->{
            intent.action = Intent.ACTION_SENDTO
            intent.data = Uri.parse("mailto:${string}")
            startActivity(intent)
        }
        6 ->{
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(string)
            startActivity(intent)
        }
        else ->{
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:${string}")
            startActivity(intent)
        }
    }
}
