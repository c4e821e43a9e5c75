/*
 * Declares the login screen's three-layer contract. The Presenter takes the phone, code and
 * invite-code strings and builds request maps for the Model. The Model returns RxJava Observables
 * of BaseResponseEntity wrappers. The results come back to the View through the matching login,
 * getCode and getUserInfo callbacks.
 */
package com.welvito.partjob.mlts.net.ui.activity.login.mvp.contract

import android.content.Context

import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.bean.LoginBean
import com.welvito.partjob.mlts.net.ui.base.IBasePresenter
import com.welvito.partjob.mlts.net.ui.base.IBaseView

import io.reactivex.Observable

interface ILoginContract {

    interface View : IBaseView<Presenter> {
        /**
         * Each View callback receives the whole response wrapper rather than only its payload, so
         * the View handles the wrapper's contents itself.
         */
        fun login(responseEntity: BaseResponseEntity<LoginBean>)
        fun getCode(responseEntity: BaseResponseEntity<MutableList<String>>)
        fun getUserInfo(responseEntity: BaseResponseEntity<UserInfoBean>)
    }

    interface Presenter : IBasePresenter {
        fun login(phone: String, code: String, inviteCode: String)
        fun getCode(phone: String)

        fun getUserInfo()
    }


    interface Model {
        /**
         * The return types are nullable, so a caller must handle a missing stream before it
         * subscribes.
         */
        fun login(context: Context, map: MutableMap<String, String>): Observable<BaseResponseEntity<LoginBean>>?
        fun getCode(context: Context, map: MutableMap<String, String>): Observable<BaseResponseEntity<MutableList<String>>>?

        fun getUserInfo(context: Context, map: MutableMap<String, String>): Observable<BaseResponseEntity<UserInfoBean>>?
    }
}
