/*
 * Holds one record tying a user to a sign entry, with money as String.
 */
package com.welvito.partjob.mlts.net.entity

data class RedInfo(
    val createTime: Int,
    val id: Int,
    val money: String,
    val receiveTime: Int,
    val signId: Int,
    val status: Int,
    val userId: Int
)
