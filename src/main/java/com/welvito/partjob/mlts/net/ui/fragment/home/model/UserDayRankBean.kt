/*
 * Holds one user's ranking, reward and total money as text, along with a list of Rows entries.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class UserDayRankBean(
    var phone: String,
    var ranking: String,
    var reward: String,
    var rows: List<Rows>,
    var userId: String,
    var totalMoney: String
){
    /**
     * Unlike the outer fields, these are val and cannot be reassigned.
     */
    data class Rows(
        val id: String,
        val icon: String,
        val title: String,
        val money: String,
        val userId: String
    )
}
