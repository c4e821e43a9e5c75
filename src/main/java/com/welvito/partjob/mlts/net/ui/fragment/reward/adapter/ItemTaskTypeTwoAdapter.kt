/*
 * Binds step rows whose stepType is 4, showing a one-based number, the explanation, a Glide-loaded
 * image that opens in an ImageDialog when tapped, and a camera button. The camera button depends
 * on isJoin. When it is "0", a tap shows a TsDialog with a prompt and stops. Otherwise it calls
 * the listener's onLongClick with the camera view and the row position, although the trigger is a
 * plain click. isType changes isJoin, and the change applies to the next tap because the handler
 * reads the field at that moment.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean
import com.welvito.partjob.mlts.net.utils.ImageDialog
import com.welvito.partjob.mlts.net.utils.TsDialog
import com.zhy.adapter.recyclerview.base.ItemViewDelegate
import com.zhy.adapter.recyclerview.base.ViewHolder

class ItemTaskTypeTwoAdapter(var context: Context, var isJoin: String) : ItemViewDelegate<TaskInfoBean.StepParams> {
    interface MyInterface {
        fun onLongClick(view: ImageView, position: Int)
    }

    var myInterface: MyInterface? = null

    fun setListener(myInterface: MyInterface?) {
        this.myInterface = myInterface
    }

    override fun isForViewType(item: TaskInfoBean.StepParams?, position: Int): Boolean {
        return item?.stepType == 4
    }

    fun isType(isJoin: String) {
        this.isJoin = isJoin
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.item_task_type_two
    }

    /**
     * Overwritten by every convert call, so it holds the camera view of the most recently bound
     * row, which need not be the one last tapped.
     */
    var view: ImageView? = null

    override fun convert(holder: ViewHolder?, t: TaskInfoBean.StepParams?, position: Int) {
        holder?.getView<TextView>(R.id.item_type_position)?.text = "${position + 1}"
        holder?.getView<TextView>(R.id.item_type_title)?.text = t?.stepExplain
        holder?.getView<ImageView>(R.id.item_type_icon)!!.let {
            Glide.with(it.context).load(t?.stepImg).into(it)
            it.setOnClickListener {
                ImageDialog(it.context, t?.stepImg!!, true)
            }
        }

        holder?.getView<ImageView>(R.id.item_type_camera)!!.let {
            it.setOnClickListener(View.OnClickListener { view: View? ->
                if ("0" == isJoin) {
                    TsDialog(it.context, "请先领取任务", true)
                    return@OnClickListener
                }else {
                    myInterface?.onLongClick(it, position)
                }
            })
            view = it
        }
    }
}
