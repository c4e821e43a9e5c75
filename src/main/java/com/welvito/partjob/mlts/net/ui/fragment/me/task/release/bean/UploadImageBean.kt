/*
 * Wraps a single image URL string; it has no parcelling.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean

data class UploadImageBean(var url: String)
