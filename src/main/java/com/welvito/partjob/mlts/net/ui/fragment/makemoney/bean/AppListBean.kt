/*
 * Holds one page of a task listing: the page number to ask for next and this page's tasks, each a
 * nested TaskList record with no logic of its own.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean

data class AppListBean(
    var nextPage: Int,
    var taskList: List<TaskList>
) {
    /**
     * No property is nullable; type is declared Any, so it takes a value of any non-null kind.
     */
    data class TaskList(
        var id: Int,
        var pid: Int,
        var type: Any,
        var title: String,
        var icon: String,
        var desc: String,
        var cycle: Int,
        var price: String,
        var status: Int,
        var sort: Int,
        var userId: Int,
        var categoryId: Int,
        var joinExplain: String,
        var taskNum: Int,
        var joinNum: Int,
        var endTime: Int,
        var isRec: Int,
        var totalFee: String,
        var outTradeNo: String,
        var payStatus: Int,
        var payTime: Int,
        var isSuspend: Int,
        var isDel: Int,
        var checkAdmin: Int,
        var checkRemark: String,
        var createTime: Int,
        var userPrice: String
    )
}
