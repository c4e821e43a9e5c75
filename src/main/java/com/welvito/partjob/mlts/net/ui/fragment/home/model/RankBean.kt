/*
 * Mutable record of five string fields; both income values stay unparsed text.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class RankBean(
    var nickname: String,
    var headimgurl: String,
    var income: String,
    var userId: String,
    var totalIncome: String
)
