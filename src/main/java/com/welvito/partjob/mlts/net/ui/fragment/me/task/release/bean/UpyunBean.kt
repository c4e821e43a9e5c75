/*
 * Plain data holder for an upload result: numeric code, file size, url, time, message and mime
 * type, all mutable.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean

data class UpyunBean(var code: Int,
                     var file_size: Int,
                     var url: String,
                     var time: Int,
                     var message: String,
                     var mimetype: String)
