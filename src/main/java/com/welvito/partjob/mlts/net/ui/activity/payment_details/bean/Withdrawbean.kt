/*
 * Pairs a next-page number with a mutable list of withdrawal records.
 */
package com.welvito.partjob.mlts.net.ui.activity.payment_details.bean

data class Withdrawbean(
    var nextPage: Int,
    var dataList: MutableList<DataList>
) {
    /**
     * Money and createTime are strings, while payTime is an Int.
     */
    data class DataList(
        var id:Int,
        var title: String,
        var money: String,
        var status: Int,
        var userId: Int,
        var adminId: Int,
        var isNowPay: Int,
        var payTime: Int,
        var createTime: String
    )
}
