/*
 * A mutable banner record with a picture, a target url, a status, a sort order, and start and end
 * times held as strings.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class BannerBean(
    var id: Int,
    var name: String,
    var type: Int,
    var pic: String,
    var status: Int,
    var url: String,//跳转地址
    var note: Any,
    var sort: Int,
    var startTime: String,
    var endTime: String
)
