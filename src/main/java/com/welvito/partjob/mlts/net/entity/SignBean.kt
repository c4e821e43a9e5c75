/*
 * Groups a Data list, message, status, signInNum and one nested RedInfo record.
 */
package com.welvito.partjob.mlts.net.entity

data class SignBean(
    val data: List<Data>,
    val message: String,
    val signInNum: Int,
    val status: Int,
    val redInfo:RedInfo
)
