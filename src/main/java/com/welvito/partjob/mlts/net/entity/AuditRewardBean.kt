/*
 * Holds a list of nested records and a page number; as data classes, both types compare by value
 * and support copy.
 */
package com.welvito.partjob.mlts.net.entity

data class AuditRewardBean(
    val list: List<DataBean>,
    val nextPage: Int
) {
    /**
     * Only isSelect is a var, so it alone can change in place; other fields need copy.
     */
    data class DataBean(
        val checkReason: String,
        val checkTime: Int,
        val createTime: Int,
        val cycle: Int,
        val desc: String,
        val icon: String,
        val id: Int,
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
        val userId: Int,
        val headimgurl: String,
        val nickname: String,
        var isSelect: Boolean
    )
}
