/*
 * Data holder with one string field, isCallback, and generated equals and copy.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk.bean

data class KsCallbackBean(val isCallback: String)
