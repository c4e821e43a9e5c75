/*
 * Shows one reward task fetched from the server and lets the user join it and then submit it with
 * images and typed text. initData reads the task id and edit status from the intent and calls
 * getTaskDetail. Its success callback fills the header views, builds the step list on the first
 * load or refreshes it on later loads, and sets the foot button. An image step's long-press
 * records its position and view, then opens a picker; onActivityResult shows the photo and uploads
 * it to UpYun, whose completion stores the returned url in mapImage under that position, while
 * typed text goes into mapContent. submitTask joins both maps into comma-separated strings and
 * sends them only when the image count equals isUploadImg.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.UploadImageBean
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.UpyunBean
import com.welvito.partjob.mlts.net.ui.fragment.reward.adapter.ItemTaskTypeFiveAdapter
import com.welvito.partjob.mlts.net.ui.fragment.reward.adapter.ItemTaskTypeFourAdapter
import com.welvito.partjob.mlts.net.ui.fragment.reward.adapter.ItemTaskTypeOneAdapter
import com.welvito.partjob.mlts.net.ui.fragment.reward.adapter.ItemTaskTypeThreeAdapter
import com.welvito.partjob.mlts.net.ui.fragment.reward.adapter.ItemTaskTypeTwoAdapter
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean
import com.welvito.partjob.mlts.net.utils.BitmapUtils
import com.welvito.partjob.mlts.net.utils.UploadProgress
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.utils.JsonUtil
import com.welvito.partjob.mlts.net.utils.Logger
import com.welvito.partjob.mlts.net.utils.MultimediaUtils
import com.welvito.partjob.mlts.net.wiget.SelectPicPopupWindow
import com.upyun.library.common.UploadEngine
import com.upyun.library.listener.UpCompleteListener
import com.upyun.library.listener.UpProgressListener
import com.upyun.library.utils.UpYunUtils
import com.zhihu.matisse.Matisse
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class SubTaskInfoActivity : BaseActivity() {
    override fun provideContentViewId(): Int = R.layout.activity_new_subtask

    /**
     * Edit flag from the intent; when it is 1, setBtnTv shows the edit label whatever the joined
     * record's status is.
     */
    var status = 0

    var bean: TaskInfoBean? = null

    /**
     * String form of TaskInfoBean.isJoin. The value "0" means not joined: setBtnTv then offers
     * sign-up, and getTaskDetail skips counting image steps.
     */
    var isJoin: String = "0"
    private var itemTaskTypeOneAdapter: ItemTaskTypeOneAdapter? = null
    private var itemTaskTypeTwoAdapter: ItemTaskTypeTwoAdapter? = null
    private var itemTaskTypeFourAdapter: ItemTaskTypeFourAdapter? = null
    private var header: HeaderAndFooterWrapper<Any>? = null
    private var foot_text: TextView? = null

    private var adapter: MultiItemTypeAdapter<TaskInfoBean.StepParams>? = null

    private val SPACE = "YOUR_UPYUN_BUCKET"
    private val OPERATER = "YOUR_UPYUN_OPERATOR"
    private val PASSWORD = "YOUR_UPYUN_PASSWORD"
    private val savePath = "/uploads/{year}{mon}{day}/{random32}{.suffix}"
    private var paramsMap: MutableMap<String, Any>? = null
    private var mMaxProgress = 100
    private var mProgress = 0
    /**
     * Uploaded image urls keyed by step position, so uploading again for the same step replaces
     * its url instead of adding a second one.
     */
    private var mapImage: HashMap<Int, String>? = null
    /**
     * Latest text typed into each step, keyed by step position.
     */
    private var mapContent: HashMap<Int, String>? = null
    private var stringBuffer: StringBuilder? = null
    private var sb: StringBuilder? = null
    private var menuWindow: SelectPicPopupWindow? = null
    private val PHOTO_REQUEST_CAREMA: Int = 1
    private val PHOTO_REQUEST_GALLERY: Int = 3
    private val PHOTO_FILE_NAME: String = "temp_photo.jpg"
    private var task_id: String = ""
    /**
     * Number of steps with isUploadImg == 1, counted in getTaskDetail while joined; submitTask
     * refuses to send unless exactly this many images are in mapImage.
     */
    var isUploadImg: Int = 0
    /**
     * Position of the last long-pressed image step. Both upload callbacks store their url under
     * this key, so it has to stay the same until the upload completes.
     */
    private var positions: Int = 0
    private var iv: ImageView? = null
    private var img_urls: HashMap<Int, String>? = null

    private var cont: Int = 0
    /**
     * Stays 1 until the first detail load; getTaskDetail builds the adapter only while it is 1,
     * and later loads just refresh the existing one.
     */
    private var isFlag: Int = 1
    private var phone: String = ""


    /**
     * Creates the maps and builders that later callbacks and submitTask dereference with !!, so
     * this has to run before any of them.
     */
    override fun initView() {
        mapImage = HashMap()
        mapContent = HashMap()
        stringBuffer = StringBuilder()
        sb = StringBuilder()

    }

    override fun initData() {
        // The "id" extra is required, because !! throws when it is absent.
        task_id = intent.getStringExtra("id")!!
        status = intent.getIntExtra("status", 0)
        phone = App.getSP()?.getString("phone", "")!!
        getTaskDetail(task_id)
        // Only the layout manager is set here; the adapter is attached in setAdapter once the task
        // detail has arrived.
        findViewById<RecyclerView>(R.id.task_info_rv).layoutManager = LinearLayoutManager(this)

    }

    //初始化适配器
    private fun setAdapter() {
        // The step list comes from bean, which getTaskDetail assigns before calling this. For each
        // step, the library uses whichever registered delegate claims that step's item type.
        adapter = MultiItemTypeAdapter(this, bean?.stepParams)
        itemTaskTypeOneAdapter = ItemTaskTypeOneAdapter(this, isJoin)
        itemTaskTypeTwoAdapter = ItemTaskTypeTwoAdapter(this, isJoin)
        itemTaskTypeFourAdapter = ItemTaskTypeFourAdapter(this)
        itemTaskTypeOneAdapter?.isType(isJoin)
        itemTaskTypeTwoAdapter?.isType(isJoin)
        adapter?.addItemViewDelegate(itemTaskTypeOneAdapter)
        adapter?.addItemViewDelegate(itemTaskTypeTwoAdapter)
        adapter?.addItemViewDelegate(ItemTaskTypeThreeAdapter(this))
        adapter?.addItemViewDelegate(itemTaskTypeFourAdapter)
        adapter?.addItemViewDelegate(ItemTaskTypeFiveAdapter(this))
        adapter?.setOnItemClickListener(SetAdapterItemClickListener())
        findViewById<RecyclerView>(R.id.task_info_rv).adapter = adapter
        itemTaskTypeOneAdapter?.setListener(OneAdapterListener(this))
        itemTaskTypeTwoAdapter?.setListener(object : ItemTaskTypeTwoAdapter.MyInterface {
            // Remembers which step and which image view started the pick, so onActivityResult can
            // show the photo there and the upload can key its url.
            override fun onLongClick(view: ImageView, position: Int) {
                positions = position
                iv = view
                selectImgs()
            }
        })
        itemTaskTypeFourAdapter?.setListener(object : ItemTaskTypeFourAdapter.MyInterface {
            override fun inputString(position: Int, editText: EditText, s: String) {
                // Keeps only the latest text for each position; submitTask joins these values.
                mapContent?.put(position, s)
                Logger.e("adapter", s)
            }
        })
    }


    //初始化头部和尾部
    private fun initHeaderAndFooter() {
        header = HeaderAndFooterWrapper<Any>(adapter)
        val footview = LayoutInflater.from(this).inflate(R.layout.layout_task_foot, null)
        header?.addFootView(footview)
    }

    //设置按钮状态
    private fun setBtnTv() {
        // The label is decided in order of precedence. The joined record's status comes first,
        // then status == 1 overrides it, then isSuspend == 1 overrides everything. For example, a
        // suspended task opened with status 1 ends up deselected with the suspended label.
        val foot_text = findViewById<TextView>(R.id.task_foot)!!
        if (bean?.joinTaskDetail == null) {
            foot_text.setText(if (isJoin == "0") "立即报名" else "提交任务")
            foot_text.isSelected = true

        } else if (bean?.joinTaskDetail?.status == 1) {
            foot_text.isSelected = false
            foot_text.setText("待审核")

        } else if (bean?.joinTaskDetail?.status == 2) {
            foot_text.isSelected = false
            foot_text.setText("已完成")

        } else if (bean?.joinTaskDetail?.status == 3) {
            foot_text.isSelected = false
            foot_text.setText("审核不通过")

        } else {
            foot_text.isSelected = true
            foot_text.setText("提交任务")
        }
        // Edit mode re-enables the button even for a record that is pending or finished.
        if (status == 1) {
            foot_text.isSelected = true
            foot_text.setText("修改任务")
        }
        // Checked last, so a suspended task is always shown deselected.
        if (bean?.isSuspend == 1) {
            foot_text.isSelected = false
            foot_text.setText("暂时无法接取该任务")
        }
        // A new listener is set on every call, so it sees the current state after each reload.
        foot_text.setOnClickListener(TaskButtonClickListener(foot_text, this))

    }

    override fun initListener() {
        super.initListener()
        findViewById<TextView>(R.id.tb_toolbar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

    }

    //判断是否安装了QQ客户端
    private fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.getPackageManager()
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for ((i, pn) in pinfo.withIndex()) {
                val pinfos = pinfo[i]
                val pName = pinfos.packageName
                if (pName == "com.tencent.qqlite" || pName == "com.tencent.mobileqq")
                    return true
            }
        }
        return false
    }

    // 照相/照片 回调
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled capture leaves no photo to show or upload.
        if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            if (MultimediaUtils().hasSdcard()) {
                try {
                    // The camera file name is a prefix saved in preferences under
                    // "currentTimeMillis" plus PHOTO_FILE_NAME, so the capture step must have
                    // saved that same prefix.
                    val currentTimeMillis = App.getSP()?.getString("currentTimeMillis", "")
                    val tempFile = File(Environment.getExternalStorageDirectory(), currentTimeMillis + PHOTO_FILE_NAME)
                    // iv comes from the long-press; if it is missing, the exception is caught
                    // below and nothing is uploaded.
                    Glide.with(this).load(tempFile).into(iv!!)
                    BitmapUtils.saveImage(tempFile)
                    upyun(tempFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                showToast(this, "未找到存储卡，无法存储照片！")
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                // Only the first selected path is used, one image per step.
                val mSelected = Matisse.obtainPathResult(data)
                val file = File(mSelected[0])
                Log.e("PATH", file.toString())
                Glide.with(this).load(mSelected[0]).into(iv!!)
                BitmapUtils.saveImage(file)
                upyun(file)

            }
        } else if (requestCode == 101) {
            // Result code 101 closes this screen.
            finish()
        }
    }


    /**
     * 获取任务详情
     */
    private fun getTaskDetail(id: String) {
        val map = mutableMapOf<String, String>()
        map["task_id"] = id
        App.getTestInstance()?.getTaskDetail(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<TaskInfoBean>>(this) {
            override fun success(t: BaseResponseEntity<TaskInfoBean>) {
                Logger.e("data", t.data.toString())
                bean = t.data
                findViewById<TextView>(R.id.task_title).text = bean?.title
                findViewById<TextView>(R.id.task_left).text = "${bean?.joinNum}人已赚到赏金"
                findViewById<TextView>(R.id.task_middle).text = "剩余${bean?.taskNum}个名额"
                findViewById<TextView>(R.id.task_right).text = "${bean?.cycle}天内审核"
                findViewById<TextView>(R.id.task_money).text = "+${bean?.price}元"
                findViewById<TextView>(R.id.task_desc).text = bean?.desc
                findViewById<TextView>(R.id.task_join_explain).text = bean?.joinExplain
                // A task without an icon throws here, because of !!.
                setCenterCrop(this@SubTaskInfoActivity, bean?.icon!!, findViewById<ImageView>(R.id.sub_top_icon))
                // isJoin is refreshed on every load, so a reload after joining switches the
                // delegates and the button to the joined state.
                isJoin = t.data.isJoin.toString()
                if (isFlag == 1) {
                    setAdapter()
                } else {
                    itemTaskTypeOneAdapter?.isType(isJoin)
                    itemTaskTypeTwoAdapter?.isType(isJoin)
                    findViewById<RecyclerView>(R.id.task_info_rv).adapter!!.notifyDataSetChanged()
                }
                isFlag++
                setBtnTv()
                // Only a joined user needs images, so image steps are counted only when isJoin is
                // not "0".
                if (isJoin != "0") {
                    for (stepParams in t.data.stepParams) {
                        if (stepParams.isUploadImg == 1) {
                            isUploadImg++
                        }
                    }
                }

            }
        })
    }

    /**
     * 立即报名
     */
    fun joinTask() {
        val map = mutableMapOf<String, String>()
        map["id"] = bean?.id.toString()
        App.getTestInstance()?.joinTask(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {
                // The detail is reloaded to pick up the new join state and the joined record used
                // by submitTask.
                getTaskDetail(task_id)
                itemTaskTypeOneAdapter?.isType(isJoin)
                itemTaskTypeTwoAdapter?.isType(isJoin)
                findViewById<RecyclerView>(R.id.task_info_rv).adapter?.notifyDataSetChanged()

            }
        })
    }

    fun submitTask() {
        var urls = ""
        var url_s: String = ""
        var image = 0
        // mapImage values are joined and the trailing comma is dropped. For example, entries "a"
        // and "b" build "a,b," and become "a,b", with image equal to 2.
        if (!mapImage!!.isEmpty()) {
            stringBuffer?.setLength(0)
            for ((key, value) in mapImage!!) {
                stringBuffer?.append(value + ",")
                println("$key = $value")
                image++
            }
            url_s= stringBuffer.toString().substring(0,stringBuffer?.length!!-1)
            val s = stringBuffer.toString().substring(0, stringBuffer?.length!! - 1)
            Log.e("http", s)
        }
        var content = ""
        if (!mapContent!!.isEmpty()) {
            sb?.setLength(0)
            for ((key, value) in mapContent!!) {
                sb?.append(value + ",")
                println("$key = $value")
            }
            // Text values are joined the same way into submit_content, and the trailing comma is
            // dropped.
            urls = sb.toString().substring(0,sb?.length!!-1)
            content = sb.toString().substring(0, sb?.length!! - 1)
            Log.e("http", content)
        }
        // Example: two image steps but only one upload gives image 1 against isUploadImg 2, so the
        // toast shows and no request is sent.
        if (image != isUploadImg) {
            showToast(this, "缺少需要上传的图片")
            return
        }
        val map = mutableMapOf<String, String>()
        // The submission targets the joined record's id, not the task id.
        map["id"] = bean?.joinTaskDetail?.id.toString()
        map["submit_picture"] = url_s
        map["submit_content"] = urls
        App.getTestInstance()?.submitTask(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {
                showToast(this@SubTaskInfoActivity, "任务已提交，请等待审核")
                finish()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
            }
        })
    }

    private fun uploadImages(file: File) {
        //创建表单中的file
        val requestBody = RequestBody.create(MediaType.parse("image/png"), file)
        //将file放入参数中
        val paramsMap = mutableMapOf<String?, RequestBody>()
        paramsMap["file\";filename=\"" + file.name] = requestBody

        App.getInstance()?.uploadImages(paramsMap)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<UploadImageBean>>(this) {
            override fun success(t: BaseResponseEntity<UploadImageBean>) {
                mapImage?.put(positions, t.data.url)
            }
        })
    }

    private fun selectImgs() {
        // The popup receives this activity twice and is anchored at the bottom centre of R.id.add;
        // its choice comes back through onActivityResult.
        menuWindow = ImgSelectPopupWindow(this, this)
        menuWindow?.showAtLocation(findViewById<CoordinatorLayout>(R.id.add),
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }


    //又拍云图片上传
    private fun upyun(imgurl: File) {

        // The form parameters are rebuilt for each upload. save-key is a path template that UpYun
        // expands, and content-length and content-md5 describe this exact file.
        paramsMap = mutableMapOf()
        paramsMap!!["bucket"] = SPACE
        paramsMap!!["save-key"] = savePath
        paramsMap!!["content-length"] = imgurl.length()
        val md5password = UpYunUtils.md5Hex(imgurl)
        paramsMap!!["content-md5"] = md5password
        paramsMap!!["return-url"] = "httpbin.org/post"

        paramsMap!!["x-gmkerl-type"] = "fix_scale"
        paramsMap!!["x-gmkerl-value"] = "500"

        // The progress dialog stays up until onComplete dismisses it, whether the upload succeeds
        // or fails.
        var pro = UploadProgress(this, "正在上传请等待", false)
        val bar = pro.findViewById<ProgressBar>(R.id.dialog_pb)

        var jsonbean:UpyunBean?=null
        //上传进度
        var listener = object : UpProgressListener {
            override fun onRequestProgress(bytesWrite: Long, contentLength: Long) {
                // The percentage is computed in Long math before conversion. For example, 30 of
                // 120 bytes gives 3000 / 120 = 25, and the result is capped at mMaxProgress.
                mProgress = ((100 * bytesWrite) / contentLength).toInt()
                if (mProgress >= mMaxProgress) {
                    mProgress = mMaxProgress
                }
                bar.progress = mProgress
            }
        }

        //上传结束的回调
        var complete = object : UpCompleteListener {
            override fun onComplete(isSuccess: Boolean, result: String?) {
                pro.dismiss()
                // An unsuccessful call is a failure, whatever its result says. Otherwise the
                // result is parsed, and a null parse also counts as failure.
                if (!isSuccess) {
                    showToast(this@SubTaskInfoActivity, "上传失败，请重试")

                } else {
                    jsonbean = JsonUtil.parseJsonToBean(result, UpyunBean::class.java)
                    if (jsonbean == null) {
                        showToast(this@SubTaskInfoActivity, "上传失败，请重试")
                    } else {
                        // The url is stored under positions, so it must still hold the step that
                        // started this upload.
                        mapImage?.put(positions, jsonbean!!.url)
                    }
                    Log.e("http", "$isSuccess:${result}结束的回调${jsonbean?.url}map集合：${mapImage.toString()}")

                }
            }
        }
        // The form upload is signed with the operator name and the MD5 of the password; both
        // listeners report back on this activity.
        UploadEngine.getInstance().formUpload(imgurl, paramsMap, OPERATER,
                UpYunUtils.md5(PASSWORD), complete, listener)
    }
}
