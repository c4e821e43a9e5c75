/*
 * Implements the login Model by passing each request map to the method of the same name on the App
 * instance. The context argument is accepted but not used, and a null App instance yields a null
 * Observable.
 */
package com.welvito.partjob.mlts.net.ui.activity.login.mvp.model

import android.content.Context

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.contract.ILoginContract
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.bean.LoginBean

import io.reactivex.Observable

class LoginModel : ILoginContract.Model {
    override fun getUserInfo(context: Context, map: MutableMap<String, String>): Observable<BaseResponseEntity<UserInfoBean>>? {
        // When getInstance returns null, the ?. call returns null instead of throwing.
        // LoginPresenter.getUserInfo then fails on its !!, while login and getCode just send
        // nothing.
        return App.getInstance()?.getUserInfo(map)
    }

    override fun getCode(context: Context, map: MutableMap<String, String>): Observable<BaseResponseEntity<MutableList<String>>>? {
        return App.getInstance()?.getCode(map)
    }

    override fun login(context: Context, map: MutableMap<String, String>): Observable<BaseResponseEntity<LoginBean>>? {
        return App.getInstance()?.login(map)
    }

}
