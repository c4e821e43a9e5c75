/*
 * Plain data holder for one page of records: a nextPage number plus a list of DataList entries,
 * each carrying ids, a money string, integer type and status fields, and a creation time.
 */
package com.welvito.partjob.mlts.net.ui.activity.red_package.bean

data class RedPackageBean(
    var nextPage: Int,
    var dataList: List<DataList>
) {
    data class DataList(
        var id: Int,
        var money: String,
        var type: Int,
        var userId: Int,
        var taskId: Int,
        var userTaskId: Int,
        var taskTitle: String,
        var fromUserId: Int,
        var isFirst: Int,
        var isOpen: Int,
        var createTime: String
    )
}
