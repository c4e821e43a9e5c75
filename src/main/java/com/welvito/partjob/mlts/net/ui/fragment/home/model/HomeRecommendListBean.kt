/*
 * Holds one recommended entry as mutable, non-null values; even counts and prices stay strings.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class HomeRecommendListBean(
    var type: String,
    var title: String,
    var adid: String,
    var icon: String,
    var price: String,
    var adlink: String,
    var taskId: String,
    var joinNum: String,
    var taskType: String,
    var awardList: List<AwardList>
) {
    /**
     * One element of awardList; amounts remain text, so callers must parse them.
     */
    data class AwardList(
        var event: String,
        var num: String,
        var money: String,
        var unit: String,
        var groupname: String
    )
}
