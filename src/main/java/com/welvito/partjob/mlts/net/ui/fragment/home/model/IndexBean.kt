/*
 * Holds the home screen's data as one nested model, with IndexBean at the root and each section as
 * a nested data class. Every property is a non-null var, and most values, money ones included, are
 * typed as String; only showmoney (Double) and watchVideoNum (Int) are numeric. Because these are
 * data classes, equals, hashCode and copy cover every constructor property, so changing any var
 * also changes the object's hash.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

/**
 * The unqualified Ranking here resolves to IndexBean.Ranking, not Welfare.Ranking. Code outside
 * Welfare must qualify the nested one.
 */
data class IndexBean(
    var doing: Doing,
    var welfareMoney: String,
    var welfare: Welfare,
    var ranking: Ranking,
    var watchVideoNum: Int,
    var wechatCustomer: String,
    var userAccount: UserAccount,
    var recommend: Recommend,
    var allin: List<Allin>
) {
    /**
     * Keeps joined and easy games as separate typed lists even though their elements share the
     * same field set.
     */
    data class Doing(
        var hasSign: String,
        var joinedGame: List<JoinedGame>,
        var easyGame: List<EasyGame>
    ) {
        /**
         * Same properties as EasyGame but in a different order: adid comes after nextMoney here,
         * and after taskId in EasyGame. Positional construction and componentN destructuring
         * therefore differ between the two classes.
         */
        data class JoinedGame(
            var title: String,
            var id: String,
            var step: String,
            var icon: String,
            var taskType: String,
            var adlink: String,
            var taskId: String,
            var totalStep: String,
            var nextMoney: String,
            var adid: String,
            var createTime: String,
            var updateTime: String,
            var money: String,
            var totalMoney: String,
            var showmoney: Double,
            var stoptime: String
        )

        /**
         * Declaration order decides componentN numbering, so moving adid changes which value each
         * position destructures to.
         */
        data class EasyGame(
            var title: String,
            var id: String,
            var step: String,
            var icon: String,
            var taskType: String,
            var adlink: String,
            var taskId: String,
            var adid: String,
            var totalStep: String,
            var nextMoney: String,
            var createTime: String,
            var updateTime: String,
            var money: String,
            var totalMoney: String,
            var showmoney: Double,
            var stoptime: String
        )
    }

    /**
     * Inside this class, the Ranking in the ranking list means Welfare.Ranking, because the nested
     * class shadows the outer one.
     */
    data class Welfare(
        var ranking: List<Ranking>,
        var inviteList: List<InviteList>
    ) {
        /**
         * Like Today and Yestoday but with the extra rangking field.
         */
        data class Ranking(
            var nickname: String,
            var headimgurl: String,
            var income: String,
            var rangking: String,
            var userId: String,
            var totalIncome: String
        )

        data class InviteList(
            var userId: String
        )
    }

    /**
     * Today and Yestoday carry identical fields, but as distinct types their equals never matches
     * across the two lists.
     */
    data class Ranking(
        var today: List<Today>,
        var yestoday: List<Yestoday>
    ) {
        data class Today(
            var nickname: String,
            var headimgurl: String,
            var income: String,
            var userId: String,
            var totalIncome: String
        )

        data class Yestoday(
            var nickname: String,
            var headimgurl: String,
            var income: String,
            var userId: String,
            var totalIncome: String
        )
    }

    /**
     * Flags such as isShowNotice and skipType are strings, so callers compare text, not booleans.
     */
    data class UserAccount(
        var total: String,
        var surplusMoney: String,
        var notice: String,
        var isShowNotice: String,
        var skipType: String,
        var totalMoney: String
    )

    /**
     * Rec1, Rec2 and Rec3 declare the same fields in the same order, but the lists cannot be
     * assigned to one another.
     */
    data class Recommend(
        var rec1: List<Rec1>,
        var rec2: List<Rec2>,
        var rec3: List<Rec3>
    ) {
        data class Rec1(
            var title: String,
            var icon: String,
            var type: String,
            var adlink: String,
            var money: String,
            var unit: String,
            var num: String,
            var taskType: String,
            var adid: String,
            var intro: String
        )

        data class Rec2(
            var title: String,
            var icon: String,
            var type: String,
            var adlink: String,
            var money: String,
            var unit: String,
            var num: String,
            var taskType: String,
            var adid: String,
            var intro: String
        )

        data class Rec3(
            var title: String,
            var icon: String,
            var type: String,
            var adlink: String,
            var money: String,
            var unit: String,
            var num: String,
            var taskType: String,
            var adid: String,
            var intro: String
        )
    }

    /**
     * Nests the user's details instead of repeating them as flat fields.
     */
    data class Allin(
        var id: String,
        var appsign: String,
        var adname: String,
        var money: String,
        var adlink: String,
        var taskId: String,
        var adid: String,
        var time: String,
        var taskType: String,
        var icon: String,
        var userInfo: UserInfo,
        var timeMsg: String
    ) {
        /**
         * Property names overlap with Allin's own id, so qualify through userInfo when both are
         * needed.
         */
        data class UserInfo(
            var id: String,
            var nickname: String,
            var headimgurl: String
        )
    }
}
