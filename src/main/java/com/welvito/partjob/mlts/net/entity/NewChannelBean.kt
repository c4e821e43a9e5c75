/*
 * Holds one channel entry; contentType, recommend and status stay untyped as Any.
 */
package com.welvito.partjob.mlts.net.entity

data class NewChannelBean(
    val contentType: Any,
    val id: String,
    val name: String,
    val recommend: Any,
    val status: Any
)
