/*
 * Presenter contract with a single start entry point for callers.
 */
package com.welvito.partjob.mlts.net.ui.base

interface IBasePresenter {
    fun start()
}
