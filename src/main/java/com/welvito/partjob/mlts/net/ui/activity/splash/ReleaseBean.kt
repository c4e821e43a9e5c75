/*
 * Plain data holder for a release record with Android and iOS number and URL strings and status
 * strings; forcedUpdate is its only integer field.
 */
package com.welvito.partjob.mlts.net.ui.activity.splash

data class ReleaseBean(
    var id: String,
    var type: String,
    var remark: String,
    var content: String,
    var androidNumber: String,
    var androidUrl: String,
    var skipType: String,
    var iosNumber: String,
    var iosUrl: String,
    var updateStatus: String,
    var showStatus: String,
    var forcedUpdate: Int
)
