/*
 * Plain record of integer id, title and money kept as text.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.model

data class NoticeXMKPBean(var id: Int,
                          var title: String,
                          var money: String)
