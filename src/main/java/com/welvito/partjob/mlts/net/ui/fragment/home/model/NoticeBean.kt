/*
 * Plain record pairing an integer id with a title and url.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class NoticeBean(var id: Int,
                      var title: String,
                      var url: String)
