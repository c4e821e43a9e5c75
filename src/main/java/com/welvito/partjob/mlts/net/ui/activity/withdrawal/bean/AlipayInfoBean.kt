package com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean

/**
 * createTime is an Int here, not a display string.
 */
data class AlipayInfoBean(
    //id
    var id: Int,
    //账户
    var account: String,
    //用户id
    var userId: Int,
    //真实姓名
    var realName: String,
    //创建时间
    var createTime: Int
)
