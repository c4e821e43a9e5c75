/*
 * Pairs a token string with a nested record of user attributes, each typed as a non-null String,
 * so values named like ages or amounts stay text and any conversion falls to the code that reads
 * them.
 */
package com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.bean

/**
 * As a data class it derives equality, hashCode, copy and toString from both properties, and both
 * are var, so instances can change after construction.
 */
data class LoginBean(
        var token: String,
        var userInfo: UserInfo
) {
    /**
     * Some values appear under two names (createTime and create_time, lastLoginTime and
     * last_login_time, withdrawMoney and withdraw_money); each is a separate parameter and nothing
     * here keeps the pairs in step.
     */
    data class UserInfo(
            var id: String,
            var nickname: String,
            var headimgurl: String,
            var sex: String,
            var gender: String,
            var phone: String,
            var province: String,
            var city: String,
            var unionid: String,
            var openid: String,
            var status: String,
            var level: String,
            var imei: String,
            var channel: String,
            var age: String,
            var job: String,
            var surplusMoney: String,
            var withdrawMoney: String,
            var inviteCode: String,
            var isDaren: String,
            var lastLoginTime: String,
            var createTime: String,
            var surplusTime: String,
            val card: String,
            val create_time: String,
            val last_login_time: String,
            val userCard: String,
            val cardEndDate: String,
            var total: String,
            var totalMoney: String,
            var teacherId: String,
            val friendNum: String,
            val friendIncomeMoney: String,
            val download: String,
            val withdraw_money: String,
            val inviteUserId: String,
            val isInvite: String,
            val shareUrl: String,
            var withdrawTime: String
    )
}
