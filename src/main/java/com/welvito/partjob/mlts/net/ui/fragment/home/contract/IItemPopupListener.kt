/*
 * Declares one no-argument callback, named for an item popup.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.contract

interface IItemPopupListener {
    fun setOnItemListener()
}
