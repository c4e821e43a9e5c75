/*
 * Implements the home contract's Model by passing each parameter map to the matching method on
 * App.testInstance and returning that Observable unchanged. The context argument is accepted but
 * never read. If App.testInstance is null, the safe call makes every method return null, which
 * leaves the presenter with no stream to subscribe to.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

import android.content.Context
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IHomeContract
import io.reactivex.Observable

class HomeModel : IHomeContract.Model {
    override fun getIndex(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<IndexBean>>? {
        return App.testInstance?.getIndex(map)
    }

    override fun getTask(context: Context, map: Map<String, String>): Observable<BaseResponseEntity<AppListBean>>? {
        // The contract's getTask is served by getTaskListBy.
        return App.testInstance?.getTaskListBy(map)
    }

    override fun getBanner(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<BannerBean>>>? {
        return App.testInstance?.getBanner(map)
    }

    override fun getUserDayRank(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<UserDayRankBean>>>? {
        return App.testInstance?.getUserDayRank(map)
    }

    override fun getGameList(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<DYGameBean>>>? {
        // Only this call passes a fresh mutable copy of the map, so any change the callee makes to
        // it does not reach the caller's map.
        return App.testInstance?.getGameList(map.toMutableMap())
    }

    override fun getNotice(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<List<NoticeXMKPBean>>>? {
        // Notice requests go to getNoticeXMKP.
        return App.testInstance?.getNoticeXMKP(map)
    }

    override fun getRecommend(
        context: Context,
        map: Map<String, String>
    ): Observable<BaseResponseEntity<HomeRecommendBean>>? {
        return App.testInstance?.getRecommend(map)
    }

}
