/*
 * Holds one page of account history from the server: its entries and the page number to request
 * next.
 */
package com.welvito.partjob.mlts.net.ui.activity.account.bean

data class AccountBean(
        // 下一页页码
        var nextPage: Int,
        var dataList: List<DataList>
) {
    data class DataList(
            // 流水详情
            var title: String,
            // 流水金额
            var money: String,
            // 流水类型
            var type: Int,
            // 创建时间
            var createTime: String
    )
}
