/*
 * Carries a task id and pay type together with a nested group of app payment parameters, all as
 * mutable data-class properties.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean

data class CreateTaskBean(
    var payType: Int,
    var appApiParameters: AppApiParameters,
    var taskId: Int
) {

    /**
     * Backticks let the Kotlin keyword package be used as a property name below.
     */
    data class AppApiParameters(
        var appid: String,
        var partnerid: String,
        var prepayid: String,
        var noncestr: String,
        var timestamp: Int,
        var `package`: String,
        var sign: String,
        var packageStr: String
    )
}
