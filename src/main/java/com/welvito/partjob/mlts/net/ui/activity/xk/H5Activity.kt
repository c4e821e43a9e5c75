/*
 * Shows a job's detail screen: each onStart loads the job's details and image list, shows the
 * images in a vertical list and sets up a contact button according to enrolment. The shaking image
 * button and the text button run the same flow. Taps are ignored until the details arrive. If no
 * phone is known, a dialog collects one and bindPhone posts it, then categoryDetail enrols and
 * opens ApplySuccessActivity with the consult fields from subInfoBean. The network callbacks write
 * phone, isEnroll, jobId and subInfoBean, and the click handlers read them.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.KsCallbackBean
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.SubEnrollBean
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.SubInfoBean
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.isMobileNO
import com.welvito.partjob.mlts.net.utils.selectInputDialog
import com.welvito.partjob.mlts.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import kotlinx.android.synthetic.main.activity_h5.*
import java.util.LinkedHashMap

class H5Activity : BaseActivity() {
    override fun provideContentViewId(): Int = R.layout.activity_h5
    var subInfoBean: SubInfoBean? = null
    /**
     * Holds the intent id until getDetail replaces it with the id the server returns.
     */
    var jobId = "-1"
    /**
     * -1 means the details have not loaded yet, 1 means enrolled, and any other value means not
     * enrolled.
     */
    var isEnroll = -1
    private var data = arrayListOf<String>()
    /**
     * An empty string means no bound phone, which sends a tap to the phone dialog. The field is
     * filled from userPhone or from the dialog.
     */
    var phone = ""
    private var isCallback = "0"

    override fun initView() {
        // The launching Intent must carry a String extra "id", or the !! throws.
        jobId = intent.getStringExtra("id")!!
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the screen, for example back from ApplySuccessActivity, so
        // enrolment state and images are refreshed. getCallbackStatus starts before the detail
        // reply arrives, so it sends the jobId taken from the intent.
        getDetail(jobId)
        getCallbackStatus()
    }

    override fun initData() {
        h5_rv.layoutManager = LinearLayoutManager(this)
        // The adapter keeps a reference to the data list itself. getDetail refills that same list
        // and then notifies, so data must be mutated in place and never reassigned.
        h5_rv?.adapter = object : CommonAdapter<String>(this, R.layout.image, data) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                Glide.with(this@H5Activity).load("https://static.app.example$t")
                    .into(holder!!.getView<ImageView>(R.id.image))
            }

        }

        val animation = AnimationUtils.loadAnimation(this, R.anim.h5_shake);
        // INFINITE keeps the shake repeating for as long as the view shows.
        animation?.repeatCount = Animation.INFINITE
        h5_iv_btn.startAnimation(animation)
    }

    override fun initListener() {
        h5_back.setOnClickListener {
            finish()
        }
        h5_iv_btn.setOnClickListener {
            // Blocks the tap until getDetail has set isEnroll, because the enrolment state is
            // still unknown.
            if (isEnroll == -1)
                return@setOnClickListener
            if (phone != "") {
                if (isEnroll != 1) {
                    categoryDetail(jobId)
                } else {
                    val intent = Intent(this, ApplySuccessActivity::class.java)
                    intent.putExtra("consultType", subInfoBean?.consultType.toString())
                    intent.putExtra("consultTxt", subInfoBean?.consultTxt)
                    intent.putExtra("consultFormat", subInfoBean?.consultFormat)
                    startActivity(intent)
                }
            } else {
                val dialog = selectInputDialog(this)
                // An invalid number keeps the dialog open and shows a toast. A valid one is
                // stored, bound and then the dialog is dismissed.
                dialog.findViewById<TextView>(R.id.dialog_save).setOnClickListener {
                    val phoneEt = dialog.findViewById<EditText>(R.id.dialog_input)
                    val phoneStr = phoneEt.text.toString()
                    if (isMobileNO(this@H5Activity, phoneStr)) {
                        // Must be set before bindPhone, which reads the field rather than taking
                        // an argument.
                        phone = phoneStr
                        bindPhone()
                        dialog.dismiss()
                    } else {
                        showToast(this, "请输入正确的手机号")
                    }
                }
            }
        }
        h5_btn.setOnClickListener {
            if (isEnroll == -1) {
                return@setOnClickListener
            }
            // Same branching as the image button's handler. An empty phone leads to the input
            // dialog.
            if (!TextUtils.isEmpty(phone)) {
                if (isEnroll != 1) {
                    categoryDetail(jobId)
                } else {
                    val intent = Intent(this, ApplySuccessActivity::class.java)
                    intent.putExtra("consultType", subInfoBean?.consultType.toString())
                    intent.putExtra("consultTxt", subInfoBean?.consultTxt)
                    intent.putExtra("consultFormat", subInfoBean?.consultFormat)
                    startActivity(intent)
                }
            } else {
                val dialog = selectInputDialog(this)
                dialog.findViewById<TextView>(R.id.dialog_save).setOnClickListener {
                    val phoneEt = dialog.findViewById<EditText>(R.id.dialog_input)
                    val phoneStr = phoneEt.text.toString()
                    if (isMobileNO(this@H5Activity, phoneStr)) {
                        phone = phoneStr
                        bindPhone()
                        dialog.dismiss()
                    } else {
                        showToast(this, "请输入正确的手机号")
                    }
                }
            }
        }
    }

    private fun getDetail(cid: String) {
        val map = LinkedHashMap<String, String>()
        map["id"] = cid
        // The !! throws if App.instance is null.
        App.instance?.getDetail(map)!!
            .applySchedulers().subscribe(object :
                HttpObserver<BaseResponseEntity<SubInfoBean>>(this) {
                override fun success(t: BaseResponseEntity<SubInfoBean>) {
                    // reloaded on every onStart, so drop the previous album list first
                    data.clear()
                    data.addAll(t.data.albums)
                    phone = t.data.userPhone
                    // Later enrol and callback-status calls use this server id.
                    jobId = t.data.id.toString()
                    isEnroll = t.data.isEnroll
                    subInfoBean = t.data
                    // Enrolled shows the "view contact" label unselected. Otherwise the "contact
                    // tutor" label is selected.
                    if (t.data.isEnroll == 1) {
                        h5_btn.text = "查看联系方式"
                        h5_btn.isSelected = false
                    } else {
                        h5_btn.text = "联系导师"
                        h5_btn.isSelected = true
                    }
                    h5_rv.adapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * Sends the enrol request for the given id. On success it marks the user enrolled locally, so
     * further taps open the success screen directly without enrolling again, even before the next
     * reload.
     */
    fun categoryDetail(s: String) {
        val map = LinkedHashMap<String, String>()
        map["id"] = s
        App.instance?.enroll(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<SubEnrollBean>>(this) {
                override fun success(t: BaseResponseEntity<SubEnrollBean>) {
                    isEnroll = 1
                    h5_btn.text = "查看联系方式"
                    h5_btn.isSelected = false
                    val intent = Intent(this@H5Activity, ApplySuccessActivity::class.java)
                    // If subInfoBean is null, the ?. chain gives null and toString turns it into
                    // the text "null".
                    intent.putExtra("consultType", subInfoBean?.consultType.toString())
                    intent.putExtra("consultTxt", subInfoBean?.consultTxt)
                    intent.putExtra("consultFormat", subInfoBean?.consultFormat)
                    startActivity(intent)
                }
            })
    }

    /**
     * Posts the phone stored in the field. On success it continues the same flow as a tap would
     * with a known phone.
     */
    fun bindPhone() {
        val map = LinkedHashMap<String, String>()
        map["phone"] = phone
        App.instance?.bindMobile(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
                override fun success(t: BaseResponseEntity<List<String>>) {
                    // With the phone bound, the enrolment goes ahead; categoryDetail opens the
                    // success screen. An enrolled user goes straight to it.
                    if (isEnroll != 1) {
                        categoryDetail(jobId)
                        return
                    }
                    val intent = Intent(this@H5Activity, ApplySuccessActivity::class.java)
                    intent.putExtra("consultType", subInfoBean?.consultType.toString())
                    intent.putExtra("consultTxt", subInfoBean?.consultTxt)
                    intent.putExtra("consultFormat", subInfoBean?.consultFormat)
                    startActivity(intent)
                }
            })
    }

    /**
     * Fetches the callback flag for jobId and only stores it in isCallback.
     */
    private fun getCallbackStatus() {
        val map = LinkedHashMap<String, String>()
        map["jobId"] = jobId
        App.instance?.getCallbackStatus(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<KsCallbackBean>>(this) {
                override fun success(t: BaseResponseEntity<KsCallbackBean>) {
                    isCallback = t.data.isCallback
                }
            })
    }
}
