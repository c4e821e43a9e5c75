/*
 * Holds three lists of listing entries (recommend, game and task), each with display text, a link,
 * number-like values kept as strings, and its own list of award rows. None of the properties is
 * nullable or defaulted, so every value must be supplied when an instance is built.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class HomeRecommendBean(
    var recommend: List<Recommend>,
    var game: List<Game>,
    var task: List<Task>
) {
    data class Recommend(
        var type: String,
        var adlink: String,
        var title: String,
        var adid: String,
        var taskType: String,
        var icon: String,
        var price: String,
        var joinNum: String,
        var taskId: String,
        var awardList: List<AwardList>
    ) {
        /**
         * Each parent declares its own identical AwardList, so the three AwardList types are
         * distinct and can't be passed for one another.
         */
        data class AwardList(
            var num: String,
            var event: String,
            var money: String,
            var unit: String,
            var groupname: String
        )
    }

    /**
     * Game has no taskId, unlike Recommend and Task.
     */
    data class Game(
        var type: String,
        var adlink: String,
        var title: String,
        var adid: String,
        var taskType: String,
        var icon: String,
        var price: String,
        var joinNum: String,
        var awardList: List<AwardList>
    ) {
        data class AwardList(
            var num: String,
            var event: String,
            var money: String,
            var unit: String,
            var groupname: String
        )
    }


    /**
     * Here taskId comes before joinNum but after it in Recommend, so positional constructor calls
     * for the two classes take these arguments in different orders.
     */
    data class Task(
        var type: String,
        var adlink: String,
        var title: String,
        var adid: String,
        var taskType: String,
        var icon: String,
        var price: String,
        var taskId: String,
        var joinNum: String,
        var awardList: List<AwardList>
    ) {
        data class AwardList(
            var num: String,
            var event: String,
            var money: String,
            var unit: String,
            var groupname: String
        )
    }
}
