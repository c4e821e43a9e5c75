/*
 * Models a page of game task log records: nextPage alongside a list of DataList entries, all held
 * as mutable fields.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean

data class GameTaskLogBean(var nextPage: Int,var dataList: List<DataList>){
    /**
     * One log entry: step counts toward totalStep, and money amounts and times are kept as String.
     */
    data class DataList(
            var id:Int,
            var step:Int,
            var money:String,
            var title:String,
            var adid:String,
            var icon:String,
            var adlink:String,
            var leaveDays:String,
            var userId:Int,
            var taskType:Int,
            var taskId:Int,
            var totalStep:Int,
            var nextMoney:String,
            var totalMoney:String,
            var createTime:String,
            var updateTime:String
    )
}
