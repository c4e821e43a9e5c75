/*
 * Data holder for consultType, consultTxt and consultFormat, all mutable strings.
 */
package com.welvito.partjob.mlts.net.ui.activity.xk.bean

data class SubEnrollBean(var consultType: String, var consultTxt: String, var consultFormat: String)
