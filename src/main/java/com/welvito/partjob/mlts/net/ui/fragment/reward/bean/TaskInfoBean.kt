/*
 * Holds a task record with a nested user record, a join-detail record and a list of step records,
 * all as plain mutable data classes with no behavior.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.bean

/**
 * Every property is a non-null var with no default, so each argument must be given; generated
 * equals compares all properties, including nested objects and stepParams element by element.
 */
data class TaskInfoBean(
    var id: Int,
    var pid: Int,
    var title: String,
    var icon: String,
    var desc: String,
    var cycle: Int,
    var price: String,
    var status: Int,
    var userId: Int,
    var categoryId: Int,
    var joinExplain: String,
    var taskNum: Int,
    var joinNum: Int,
    var endTime: Int,
    var isRec: Int,
    var userPrice: String,
    var totalFee: String,
    var outTradeNo: String,
    var payStatus: Int,
    var payTime: String,
    var checkAdmin: Int,
    var checkRemark: String,
    var createTime: Int,
    var surplusNum: Int,
    var isSuspend: Int,
    var userInfo: UserInfo,
    var joinTaskDetail: JoinTaskDetail,
    var isJoin: String,
    var stepParams: List<StepParams>
) {
    /**
     * Nested, not inner, so instances hold no TaskInfoBean reference and can be built alone.
     */
    data class StepParams(
        var id: Int,
        var taskId: Int,
        var stepType: Int,
        var stepExplain: String,
        var stepImg: String,
        var isUploadImg: Int
    )

    data class JoinTaskDetail(
        var id: Int,
        var title: String,
        var icon: String,
        var desc: String,
        var cycle: Int,
        var price: String,
        var status: Int,
        var userId: Int,
        var taskId: Int,
        var taskUserId: Int,
        var joinExplain: String,
        var submitPicture: String,
        var submitContent: String,
        var submitTime: Int,
        var checkReason: String,
        var checkTime: Int,
        var createTime: Int
    )

    /**
     * Unlike its siblings, it uses snake_case names and String id and status; phone and
     * invite_code are Any, so callers must check their runtime type.
     */
    data class UserInfo(
        var id: String,
        var nickname: String,
        var sex: String,
        var phone: Any,
        var province: String,
        var city: String,
        var headimgurl: String,
        var unionid: String,
        var openid: String,
        var surplus_money: String,
        var withdraw_money: String,
        var invite_code: Any,
        var status: String,
        var level: String,
        var is_daren: String,
        var last_login_time: String,
        var create_time: String
    )
}
