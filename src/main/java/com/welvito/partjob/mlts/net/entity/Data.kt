/*
 * Holds one record of ids and time strings, compared by value.
 */
package com.welvito.partjob.mlts.net.entity

data class Data(
    val createTime: String,
    val id: Int,
    val logTime: String,
    val signId: Int,
    val userId: Int
)
