/*
 * One day's group of task records with its date and income text. DataList is a single record, and
 * its formType chooses the row icon, with icon holding the image URL used for type 7.
 */
package com.welvito.partjob.mlts.net.ui.activity.task_log

data class TaskLogBean(
        var date: String,
        var income: String,
        var dataList: List<DataList>
) {
    data class DataList(
            var id: Int,
            var type: Int,
            var icon: String,
            var title: String,
            var money: String,
            var detail: String,
            var userId: Int,
            var formType: Int,
            var formId: Int,
            var createTime: Int
    )
}
