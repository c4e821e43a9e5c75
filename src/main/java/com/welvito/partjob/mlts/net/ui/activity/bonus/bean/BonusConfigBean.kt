/*
 * Immutable holder for one bonus period, its rank reward list and one user's ranking, with every
 * value stored as a string.
 */
package com.welvito.partjob.mlts.net.ui.activity.bonus.bean

data class BonusConfigBean(
    val periodsNumber: String,
    val periodsDate: String,
    val rewardConfig: List<RewardConfig>,
    val userRanking: UserRanking
){
    /**
     * Ranking and reward money stay strings, so callers must parse them to compare or sum.
     */
    data class RewardConfig(
        val ranking: String,
        val rewardMoney: String
    )

    data class UserRanking(
        val phone: String,
        val ranking: String,
        val reward: String,
        val userId: String,
        val totalMoney: String
    )
}
