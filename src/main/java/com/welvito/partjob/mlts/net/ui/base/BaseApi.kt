/*
 * Process-wide helper for sending task log entries. getInstance builds the single BaseApi with
 * double-checked locking on the class. addTaskLog posts through App.testInstance with schedulers
 * applied. The first context passed in is kept for the object's whole life, and later contexts are
 * ignored.
 */
package com.welvito.partjob.mlts.net.ui.base

import android.content.Context

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.utils.applySchedulers

class BaseApi private constructor(val mContext: Context) {

    companion object {
        var instance: BaseApi? = null

        fun getInstance(context: Context): BaseApi {
            if (instance == null) {
                synchronized(BaseApi::class) {
                    if (instance == null) {
                        instance = BaseApi(context)
                    }
                }
            }
            return instance!!
        }
    }

    fun addTaskLog(task_id: String, task_type: String, form: String){
        val params = mutableMapOf<String, String>()
        params["task_id"] = task_id
        params["task_type"] = task_type
        params["from"] = form
        // If App.testInstance is null, nothing is sent; the params store the form argument under
        // the key from.
        App.testInstance?.addTaskLog(params)
            ?.applySchedulers()
            ?.subscribe(object : HttpObserver<BaseResponseEntity<String>>(mContext) {
                override fun success(t: BaseResponseEntity<String>) {

                }

                override fun onError(t: Throwable) {
                    super.onError(t)

                }

            })
    }
}
