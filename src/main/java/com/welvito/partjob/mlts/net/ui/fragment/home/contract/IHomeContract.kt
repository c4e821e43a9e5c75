/*
 * Groups the interfaces of a model-view-presenter split for a home screen. Presenter methods take
 * no data and start requests. Model methods take a context and a string parameter map and return a
 * nullable RxJava Observable of a wrapped response. View methods receive each BaseResponseEntity
 * result. Every request name appears in all three layers with matching payload types, so adding a
 * request means adding a method to each. View also has loadFinish and setSkipType, which have no
 * Model counterpart.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.contract

import android.content.Context
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean
import com.welvito.partjob.mlts.net.ui.base.IBasePresenter
import com.welvito.partjob.mlts.net.ui.base.IBaseView
import com.welvito.partjob.mlts.net.ui.fragment.home.model.BannerBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeXMKPBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.UserDayRankBean
import io.reactivex.Observable

/**
 * Only a holder for the nested interfaces; it has no state or behaviour of its own.
 */
class IHomeContract {
    /**
     * view:扣住了和activity的联系
     * 与activity进行交互的接口
     * */
    interface View : IBaseView<Presenter> {
        fun getIndex(responseEntity: BaseResponseEntity<IndexBean>)
        fun getTask(responseEntity: BaseResponseEntity<AppListBean>)
        fun getBanner(responseEntity: BaseResponseEntity<List<BannerBean>>)
        fun getUserDayRank(responseEntity: BaseResponseEntity<List<UserDayRankBean>>)
        fun getGameList(responseEntity: BaseResponseEntity<List<DYGameBean>>)
        fun getNotice(responseEntity: BaseResponseEntity<List<NoticeXMKPBean>>)
        fun getRecommend(responseEntity: BaseResponseEntity<HomeRecommendBean>)
        fun loadFinish()
        fun setSkipType(skipType:String)
    }

    /**
     * Presenter:
     * 常见网络请求
     * */
    interface Presenter : IBasePresenter {
        fun getIndex()
        fun getBanner()
        /**
         * This is the only presenter request that takes an argument from its caller.
         */
        fun getTask(type: String)
        fun getUserDayRank()
        fun getGameList()
        fun getNotice()
        fun getRecommend()
    }

    /**
     * model:
     * 实现网络请求
     * */
    interface Model {
        /**
         * A null return means no stream was produced, and HomeModel returns null when
         * App.testInstance is null, so callers must check before subscribing.
         */
        fun getIndex(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<IndexBean>>?
        fun getTask(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<AppListBean>>?
        fun getBanner(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<List<BannerBean>>>?
        fun getUserDayRank(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<List<UserDayRankBean>>>?
        fun getGameList(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<List<DYGameBean>>>?
        fun getNotice(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<List<NoticeXMKPBean>>>?
        fun getRecommend(context: Context,map: Map<String,String>) : Observable<BaseResponseEntity<HomeRecommendBean>>?

    }
}
