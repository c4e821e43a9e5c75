/*
 * Wraps a list of ranking entries; every field here is a mutable var string, so entries can be
 * changed after construction.
 */
package com.welvito.partjob.mlts.net.ui.activity.bonus.bean

data class BonusMoreBean(
    var rankingList: List<RankingList>
){
    data class RankingList(
        var nickname: String,
        var headimgurl: String,
        var income: String,
        var award: String,
        var userId: String,
        var rankNo: String
    )
}
