/*
 * Two callbacks: one passes a game id and a count, the other takes no arguments.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.contract

interface IItemVoiceListener {
    fun setGameListener(id: String, num: Int)
    fun setOnVoiceListener()
}
