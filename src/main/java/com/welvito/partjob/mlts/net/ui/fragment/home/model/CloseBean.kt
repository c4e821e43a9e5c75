/*
 * A mutable data class holding three strings: makeMoney, prize and moreTask.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class CloseBean(
    var makeMoney: String,
    var prize: String,
    var moreTask: String
)
