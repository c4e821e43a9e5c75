/*
 * Drives the login screen. Each action builds a string parameter map, gets the matching Observable
 * from LoginModel and passes it through applySchedulers. It then subscribes with an HttpObserver
 * whose success callback forwards the response to the View. initView must run before any request,
 * because every request dereferences mContext with !!.
 */
package com.welvito.partjob.mlts.net.ui.activity.login.mvp.presenter

import android.content.Context

import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.contract.ILoginContract
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.LoginModel
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.bean.LoginBean
import com.welvito.partjob.mlts.net.utils.applySchedulers

class LoginPresenter : ILoginContract.Presenter {
    var mContext: Context? = null
    var mView: ILoginContract.View? = null

    /**
     * Created eagerly. The ?. calls in login and getCode skip the request when this is null.
     */
    var mModel: LoginModel? = LoginModel()

    fun initView(context: Context, view: ILoginContract.View) {
        this.mView = view
        this.mContext = context
    }

    override fun login(phone: String, code: String, inviteCode: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["phone"] = phone
        params["code"] = code
        params["inviteCode"] = inviteCode

        // If the model or its Observable is null, the chain stops here, so no request is sent and
        // no View callback fires.
        mModel?.login(mContext!!, params)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<LoginBean>>(mContext!!, false) {
                    // Only success is overridden. Every subscription here passes false as
                    // HttpObserver's second argument.
                    override fun success(t: BaseResponseEntity<LoginBean>) {
                        this@LoginPresenter.mView?.login(t)
                    }
                })
    }

    override fun getCode(phone: String) {
        val params: MutableMap<String, String> = mutableMapOf()
        params["phone"] = phone
        params["type"] = "xmkp"

        mModel?.getCode(mContext!!, params)
                ?.applySchedulers()
                ?.subscribe(object : HttpObserver<BaseResponseEntity<MutableList<String>>>(mContext!!, false) {
                    override fun success(t: BaseResponseEntity<MutableList<String>>) {
                        this@LoginPresenter.mView?.getCode(t)
                    }
                })
    }

    override fun getUserInfo() {
        val params: MutableMap<String, String> = mutableMapOf()

        // Unlike login and getCode, this chain uses !!, so a null model or null Observable throws
        // NullPointerException instead of being skipped. The parameter map is sent empty.
        mModel?.getUserInfo(mContext!!, params)!!
                .applySchedulers()
                .subscribe(object : HttpObserver<BaseResponseEntity<UserInfoBean>>(mContext!!, false) {
                    override fun success(t: BaseResponseEntity<UserInfoBean>) {
                        this@LoginPresenter.mView?.getUserInfo(t)
                    }
                })
    }

    /**
     * Required by IBasePresenter but does nothing, so the context and view are set only through
     * initView.
     */
    override fun start() {

    }

}
