/*
 * Callbacks for an auto-rolling item: play video, and start or stop listening.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.contract

interface IAutoRollingItem {
    fun playVideo()
    fun startItemListener()
    fun stopItemListener()
}
