/*
 * One page of withdrawal history: nextPage is the page to request next, plus records with amount,
 * status, user, reviewer, pay time and creation time.
 */
package com.welvito.partjob.mlts.net.ui.activity.withdrawal_info

data class WithdrawalInfoBean(
    var nextPage: Int, var data: List<Data>
) {
    data class Data(
        //id
        var id: Int,
        //提现金额
        var money: String,
        //状态
        var status: Int,
        //用户id
        var userId: Int,
        //审核人id
        var adminId: Any,
        //打款时间
        var payTime: Int,
        //创建时间
        var createTime: String
    )
}
