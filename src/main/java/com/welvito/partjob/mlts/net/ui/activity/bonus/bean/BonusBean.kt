/*
 * Holds a nested, mutable value model made of a recommendation group of three lists, the user's
 * own ranking, a titled date range, a ranking list and an award list. Every field is a non-null
 * var, so each value must be supplied at construction.
 */
package com.welvito.partjob.mlts.net.ui.activity.bonus.bean

data class BonusBean(
    var recommend: Recommend,
    var myRanking: MyRanking,
    var welfare: Welfare,
    var rankingList: List<RankingList>,
    var awardList: List<AwardList>
) {
    data class Recommend(
        var rec1: List<Rec1>,
        var rec2: List<Rec2>,
        var rec3: List<Rec3>
    ) {
        /**
         * Rec1, Rec2 and Rec3 carry the same nine String fields but are separate types, so a Rec1
         * never equals a Rec2 even when their values match.
         */
        data class Rec1(
            var adid: String,
            var type: String,
            var title: String,
            var icon: String,
            var adlink: String,
            var money: String,
            var unit: String,
            var intro: String,
            var num: String
        )

        data class Rec2(
            var adid: String,
            var type: String,
            var title: String,
            var icon: String,
            var adlink: String,
            var money: String,
            var unit: String,
            var intro: String,
            var num: String
        )

        data class Rec3(
            var adid: String,
            var type: String,
            var title: String,
            var icon: String,
            var adlink: String,
            var money: String,
            var unit: String,
            var intro: String,
            var num: String
        )
    }

    data class MyRanking(
        var income: String,
        var award: String,
        var rankNo: String
    )

    data class Welfare(
        var title: String,
        var startDate: String,
        var endDate: String
    )

    /**
     * Values such as income and rankNo are Strings, so sorting or arithmetic needs an explicit
     * parse first.
     */
    data class RankingList(
        var nickname: String,
        var headimgurl: String,
        var income: String,
        var award: String,
        var userId: String,
        var rankNo: String
    )

    data class AwardList(
        var headimgurl: String,
        var award: String,
        var rankNo: String
    )
}
