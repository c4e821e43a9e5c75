/*
 * Immutable data classes pair one page of task entries with a page number, with no logic beyond
 * the equals, hashCode, copy and toString that Kotlin generates.
 */
package com.welvito.partjob.mlts.net.entity

data class JoinTaskList(
    val list: List<DataBean>,
    val nextPage: Int
) {
    /**
     * Nested so it is named JoinTaskList.DataBean and does not clash with the DataBean in
     * MyRewardBean.
     */
    data class DataBean(
        val checkReason: String,
        val checkTime: Int,
        val createTime: Int,
        val cycle: Int,
        val desc: String,
        val icon: String,
        val id: Int,
        val imgHostInfo: String,
        val categoryId: Int,
        val joinExplain: String,
        val price: String,
        val status: Int,
        val submitContent: String,
        val submitPicture: String,
        val submitTime: Int,
        val taskId: Int,
        val taskUserId: Int,
        val title: String,
        val userId: Int
    )
}
