/*
 * Withdrawal settings: a notice with an Int flag for showing it, labels for the two payout
 * methods, and preset amounts, each with an id and a note.
 */
package com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean

data class WithdrawConfigBean(
    //提现公告
    var noticeContent: String,
    //是否需要展示提现公告
    var isShow: Int,
    //提现方式
    var alipayName: String,
    var wechatName: String,
    var dataList: MutableList<DataList>
) {
    data class DataList(
        //id
        var id: Int,
        //提现金额
        var money: String,
        //备注
        var note: String
    )
}
