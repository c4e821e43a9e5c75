/*
 * Pairs a next-page number with a mutable list of payment entries.
 */
package com.welvito.partjob.mlts.net.ui.activity.payment_details.bean

data class PaymentBean(
    var nextPage: Int,
    var data: MutableList<Data>
) {
    /**
     * Money and createTime are kept as text.
     */
    data class Data(
        var title: String,
        var money: String,
        var type: Int,
        var createTime: String
    )
}
