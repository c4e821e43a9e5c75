/*
 * Immutable data classes pair a list of entries with a page number; each entry also has counts
 * such as joinNum and taskNum, and endTime is a Long.
 */
package com.welvito.partjob.mlts.net.entity

data class MyRewardBean(
    val `data`: List<DataBean>,
    val nextPage: Int
) {
    data class DataBean(
        val checkRemark: String,
        val desc: String,
        val icon: String,
        val joinExplain: String,
        val title: String,
        val price: String,
        val categoryId: Int,
        val createTime: Int,
        val isSuspend: Int,
        val cycle: Int,
        val endTime: Long,
        val id: Int,
        val submitContent: String,
        val submitPicture: String,
        val isRec: Int,
        val joinNum: Int,
        val pid: Int,
        val status: Int,
        val taskNum: Int,
        val userId: Int
    )
}
