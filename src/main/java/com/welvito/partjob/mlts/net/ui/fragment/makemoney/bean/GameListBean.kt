/*
 * Groups three lists of nested data classes whose fields are all non-null strings, so any numeric
 * or time values stay as text.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean

/**
 * Every property is var, so reassigning one changes equals and hashCode.
 */
data class GameListBean(
    var gameList: List<GameList>,
    var gameType: List<GameType>,
    var joinedGame: List<JoinedGame>,
) {

    data class JoinedGame(
        var title: String,
        var icon: String,
        var adlink: String,
        var money: String,
        var stoptime: String,
        var num: String,
        var showMoney: String,
    )

    /**
     * Spelled showmoney here but showMoney in JoinedGame.
     */
    data class GameList(
        var title: String,
        var icon: String,
        var adid: String,
        var gameType: String,
        var adlink: String,
        var recommendType: String,
        var money: String,
        var showmoney: String,
        var unit: String,
        var intro: String,
    )

    data class GameType(
        var typeId: String,
        var typeName: String,
    )
}
