/*
 * Carries a released task's details, including its ordered list of steps, between Android
 * components through a Parcel. writeToParcel writes the scalar fields, then the step count, then
 * each step through the nested StepParams' own writeToParcel. The companion CREATOR reads them
 * back in exactly that order and hands each step to StepParams.CREATOR. Any change to field order
 * or type must be mirrored in both places, or every later field is read from the wrong position.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean

import android.os.Parcel
import android.os.Parcelable

data class ReleaseTaskInfoBean(var id: Int,
                               var pid: Int,
                               var title: String,
                               var desc: String,
                               var join_explain: String,
                               var cycle: String,
                               var icon: String,
                               var price: String,
                               var userPrice: String,
                               var task_num: String,
                               var end_time: String,
                               var stepParams: MutableList<StepParams>) : Parcelable {
    override fun describeContents(): Int {
        return 0

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(pid)
        parcel.writeString(title)
        parcel.writeString(desc)
        parcel.writeString(join_explain)
        parcel.writeString(cycle)
        parcel.writeString(icon)
        parcel.writeString(price)
        parcel.writeString(userPrice)
        parcel.writeString(task_num)
        parcel.writeString(end_time)
        // The count prefix tells createFromParcel how many step records follow; for three steps it
        // writes 3, then three groups of int, string, string, int.
        parcel.writeInt(stepParams.size)
        for (i in stepParams) {
            // Each step writes its fields inline with no type marker, so the reading side must
            // call StepParams.CREATOR directly rather than a generic parcelable read.
            i.writeToParcel(parcel, 0)
        }

    }

    /**
     * One step of a task; its four fields are written and read in the same int, string, string,
     * int order, which is also TaskTypeBean's layout.
     */
    data class StepParams(var step_type: Int,
                          var step_explain: String,
                          var step_img: String,
                          var is_upload_img: Int) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(step_type)
            parcel.writeString(step_explain)
            parcel.writeString(step_img)
            parcel.writeInt(is_upload_img)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<StepParams> {
                override fun createFromParcel(parcel: Parcel): StepParams {
                    return StepParams(
                            parcel.readInt(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readInt())
                }

                override fun newArray(size: Int): Array<StepParams?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReleaseTaskInfoBean> {
            // Each read advances the parcel position, so these locals must follow writeToParcel's
            // sequence exactly; swapping two string reads would silently swap title and desc.
            override fun createFromParcel(parcel: Parcel): ReleaseTaskInfoBean {
                val id = parcel.readInt()
                val pid = parcel.readInt()
                val title = parcel.readString()
                val desc = parcel.readString()
                val join_explain = parcel.readString()
                val cycle = parcel.readString()
                val icon = parcel.readString()
                val price = parcel.readString()
                val userPrice = parcel.readString()
                val task_num = parcel.readString()
                val end_time = parcel.readString()
                val size = parcel.readInt()
                // Presizing with the read count avoids regrowth; an empty step list was written as
                // 0, so the loop below adds nothing.
                val params = ArrayList<StepParams>(size)
                for (i in 0 until size) {
                    params.add(StepParams.CREATOR.createFromParcel(parcel))
                }
                return ReleaseTaskInfoBean(
                        id = id,
                        pid = pid,
                        title = title,
                        desc = desc,
                        join_explain = join_explain,
                        cycle = cycle,
                        icon = icon,
                        price = price,
                        userPrice = userPrice,
                        task_num = task_num,
                        end_time = end_time,
                        stepParams = params)
            }

            // The framework uses this to allocate typed arrays for parcelled collections; every
            // slot starts null.
            override fun newArray(size: Int): Array<ReleaseTaskInfoBean?> = arrayOfNulls(size)
        }
    }
}
