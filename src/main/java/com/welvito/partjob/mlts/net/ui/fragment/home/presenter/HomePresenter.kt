/*
 * Backs the home screen. Each get method builds a small parameter map, sends it through HomeModel,
 * or through App.instance for the release and welfare calls, runs it through applySchedulers and
 * an HttpObserver, and passes the response to mView. initView must run before any request, because
 * every request reads mContext with !! and several error handlers read home_sr with !!. updateApp
 * compares the installed version name with the server release. It either builds the update dialog
 * in downApk or falls back to getGameList. The dialog downloads the APK into app-specific external
 * storage, and openAPK hands it to the package installer.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v4.widget.SwipeRefreshLayout
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.ansen.http.entity.HttpConfig
import com.ansen.http.net.HTTPCaller
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean
import com.welvito.partjob.mlts.net.ui.activity.splash.ReleaseBean
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IHomeContract
import com.welvito.partjob.mlts.net.ui.fragment.home.model.BannerBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeModel
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeXMKPBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.UserDayRankBean
import com.welvito.partjob.mlts.net.utils.UploadProgress
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.IsVersion
import com.welvito.partjob.mlts.net.utils.MakeMoneyPopup
import com.welvito.partjob.mlts.net.utils.ObtainVersion
import com.welvito.partjob.mlts.net.utils.download.PublicUtile
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.wiget.SelectPicPopupWindow

import io.github.lizhangqu.coreprogress.ProgressUIListener

import java.io.File

/**
 * The view, context and refresh layout are plain mutable fields filled by initView. Nothing here
 * clears them.
 */
class HomePresenter : IHomeContract.Presenter {
    var home_sr: SwipeRefreshLayout? = null
    var mModel: HomeModel? = HomeModel()
    var mView: IHomeContract.View? = null
    var mContext: Context? = null
    var token: String = ""
    var menuWindow: SelectPicPopupWindow? = null
    /**
     * Turns true once a download reaches 100%. After that, the dialog button opens the saved file
     * instead of downloading again.
     */
    var flag = false
    init {
        // Read once at construction. The !! throws if App.SP is missing or returns null, and later
        // changes to the stored token are not seen here.
        token = App.SP?.getString("token", "")!!

    }

    /**
     * Call this before any request method. Otherwise the !! on mContext or home_sr throws inside
     * the request or its error handler.
     */
    fun initView(context: Context, view: IHomeContract.View, sr: SwipeRefreshLayout) {
        this.mView = view
        this.mContext = context
        this.home_sr = sr
    }

    override fun start() {

    }

    @SuppressLint("CheckResult")
    override fun getIndex() {
        val map = mutableMapOf<String, String>()
        // Success only forwards to the view. On failure the refresh spinner is stopped here, so a
        // failed pull-to-refresh does not spin forever.
        mModel?.getIndex(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<IndexBean>>(mContext!!, true) {

            override fun success(t: BaseResponseEntity<IndexBean>) {
                mView?.getIndex(t)

            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (home_sr!!.isRefreshing) {
                    home_sr?.isRefreshing = false
                }
            }
        })
    }

    /**
     * Stays null until getRecommend succeeds with non-null data. Until then, openSelectorTask does
     * nothing.
     */
    var makeMoneyPopup: MakeMoneyPopup? = null
    override fun getGameList() {
        val map = mutableMapOf<String, String>()
        // Only a page size is sent and no page number, so the first 20 games are requested each
        // time.
        map["pageSize"] = "20"
        mModel?.getGameList(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<DYGameBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<DYGameBean>>) {
                mView?.getGameList(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (home_sr!!.isRefreshing) {
                    home_sr?.isRefreshing = false
                }
            }
        })
    }

    override fun getBanner() {
        val map = mutableMapOf<String, String>()
        mModel?.getBanner(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<BannerBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<BannerBean>>) {
                mView?.getBanner(t)
            }

            // Unlike getIndex, a banner failure leaves the refresh spinner untouched.
            override fun onError(t: Throwable) {
                super.onError(t)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun getTask(type: String) {
        val map = mutableMapOf<String, String>()
        // Always asks for page 1 of the given type. Paging is not handled by this presenter.
        map["pageno"] = "1"
        map["type"] = type
        mModel?.getTask(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<AppListBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<AppListBean>) {
                mView?.getTask(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (home_sr!!.isRefreshing) {
                    home_sr?.isRefreshing = false
                }
            }
        })

    }

    override fun getUserDayRank() {
        val map = mutableMapOf<String, String>()
        // No onError override, so a failure gets only HttpObserver's default handling and the
        // spinner is not reset here.
        mModel?.getUserDayRank(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<UserDayRankBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<UserDayRankBean>>) {
                mView?.getUserDayRank(t)
            }

        })

    }

    @SuppressLint("CheckResult")
    override fun getRecommend() {
        val map = mutableMapOf<String, String>()
        mModel?.getRecommend(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<HomeRecommendBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<HomeRecommendBean>) {
                mView?.getRecommend(t)
                // A popup is rebuilt on each successful call with data, replacing the previous
                // one.
                t.data?.let { makeMoneyPopup = MakeMoneyPopup(mContext!!, it) }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
            }

        })

    }

    override fun getNotice() {
        val map = mutableMapOf<String, String>()
        mModel?.getNotice(mContext!!, map)?.applySchedulers()?.subscribe(object : HttpObserver<BaseResponseEntity<List<NoticeXMKPBean>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<NoticeXMKPBean>>) {
                mView?.getNotice(t)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                if (home_sr!!.isRefreshing) {
                    home_sr?.isRefreshing = false
                }
            }
        })
    }

    fun openSelectorTask() {
        makeMoneyPopup?.selectorTask(R.id.main)
    }

    @SuppressLint("CheckResult")
    fun updateWelfareStatus() {
        val map = mutableMapOf<String, String>()
        // The response is ignored. The !! throws if App.instance is null.
        App.instance?.updateWelfareStatus(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(mContext!!) {
            override fun success(t: BaseResponseEntity<List<String>>) {
            }
        })
    }

    @SuppressLint("CheckResult")
    fun updateApp(type: String) {
        val map = mutableMapOf<String, String>()
        App.instance?.getRelease(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<ReleaseBean>>(mContext!!) {
            override fun success(t: BaseResponseEntity<ReleaseBean>) {
                // skipType goes to the view before the version check, so it is set whether or not
                // an update follows.
                mView?.setSkipType(t.data.skipType)
                val compareVersion = IsVersion.compareVersion(ObtainVersion.getVersionName(mContext), t.data.androidNumber)
                // Only a comparison result of exactly 1 opens the update dialog. Every other
                // result loads the game list instead.
                if (compareVersion == 1) {
                    // Each semicolon becomes a line break, so "a;b" shows as two lines. A null
                    // remark becomes an empty text.
                    val remark = (t.data.remark ?: "").replace(";".toRegex(), "\n")
                    downApk(t.data.updateStatus, remark)
                } else {
                    // The game list is loaded here only when no update dialog was built.
                    getGameList()
                }

            }
        })

    }

    /**
     * True while progress callbacks arrive, and false again at completion. While true, the close
     * icon refuses to dismiss the dialog.
     */
    var update = false
    var updateLoad = 0
    private fun downApk(s: String?, UpdateText: String) {
        // Replaces the shared HTTPCaller configuration, so it also affects any other caller using
        // that singleton.
        val httpConfig = HttpConfig()
        httpConfig.isAgent = true
        httpConfig.isDebug = true
        httpConfig.tagName = "apkdl"
        httpConfig.addCommonField("pf", "android")
        httpConfig.addCommonField("version_code", "1")
        HTTPCaller.getInstance().setHttpConfig(httpConfig)

        //文件路径
        var fileSavePath = File(mContext!!.getExternalFilesDir(null), PublicUtile.TestApkName).absolutePath
        val uploadProgress = UploadProgress(mContext!!, UpdateText, false)
        val dialog_pb = uploadProgress.findViewById<ProgressBar>(R.id.dialog_pb)
        val dialog_num = uploadProgress.findViewById<TextView>(R.id.dialog_num)
        val dialog_btn = uploadProgress.findViewById<TextView>(R.id.dialog_btn)
        val dialog_fail = uploadProgress.findViewById<ImageView>(R.id.dialog_fail)
        // The nullable equals treats null as not equal to "1". Status "1" hides the close icon so
        // the dialog cannot be dismissed. Any other value shows it and also reloads the index.
        if (s.equals("1")) {
            dialog_fail.visibility = View.GONE
        } else {
            dialog_fail.visibility = View.VISIBLE
            getIndex()
        }
        updateLoad = 1
        // While a download is running, a tap only shows a toast. Otherwise it closes the dialog.
        dialog_fail.setOnClickListener {
            if (update) {
                mContext?.showToast("更新中，请勿关闭")
            } else {
                uploadProgress.dismiss()
            }
        }
        // The first tap hides the button, shows the percentage and starts the download. Once flag
        // is set, a tap reinstalls from the saved file.
        dialog_btn.setOnClickListener {
            if (flag) {
                openAPK(fileSavePath)
            } else {
                dialog_btn.visibility = View.GONE
                dialog_num.visibility = View.VISIBLE
                // The file goes to fileSavePath, the same path openAPK later reads.
                HTTPCaller.getInstance().downloadFile("https://static.download.example/apk/app-release.apk", fileSavePath, null, object : ProgressUIListener() {
                    @SuppressLint("SetTextI18n")
                    override fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float) {
                        Log.i("apkdl", "dowload file content numBytes:" + numBytes + " totalBytes:" + totalBytes + " percent:" + percent + " speed:" + speed)
                        update = true
                        // percent arrives as a fraction. For example, 0.456 becomes 45 after
                        // truncation to an int.
                        var mProgress = (percent * 100).toInt()
                        dialog_num.text = "$mProgress%"
                        Thread(Runnable {
                            dialog_pb.progress = mProgress
                        }).start()
                        // Completion is detected only when percent equals exactly 1.0. That sets
                        // flag, clears update, shows the button again and launches the installer.
                        if (percent == 1.0f) {
                            flag = true
                            update = false
                            dialog_btn.visibility = View.VISIBLE
                            openAPK(fileSavePath)
                        }
                    }
                })
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the saved APK. The URI form depends on the platform level.
     */
    internal fun openAPK(fileSavePath: String) {
        //打开APK程序代码
        val file = File(fileSavePath)
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        var data: Uri
        //判读版本是否在7.0以上
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //provider authorities
            data = FileProvider.getUriForFile(mContext!!, "com.welvito.partjob.mlts.fileProvider", file)
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            data = Uri.fromFile(file)
        }
        // The package-archive MIME type routes the intent to the system installer.
        intent.setDataAndType(data, "application/vnd.android.package-archive")
        mContext?.startActivity(intent)
    }

}
