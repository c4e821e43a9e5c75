/*
 * One callback that carries a task type, an id and an advert id.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.contract

interface ITaskTypeListener{
    fun setOnTaskTypeListener(type: String, id: String, advertId: String)
}
