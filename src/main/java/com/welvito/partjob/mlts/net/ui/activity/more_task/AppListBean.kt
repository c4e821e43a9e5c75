/*
 * Holds one page of task records: the outer class pairs a next-page number with a list of nested
 * task records. Both are mutable Kotlin data classes with generated equality, copy and toString,
 * and no logic of their own.
 */
package com.welvito.partjob.mlts.net.ui.activity.more_task

data class AppListBean(
    var nextPage: Int,
    var taskList: List<TaskList>
) {
    /**
     * Every property is non-null and mutable. Since type is declared Any, it accepts any non-null
     * value, while price, totalFee and userPrice are held as Strings rather than numbers.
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
