/*
 * Holds one task step's type, explanation, image and an upload-image flag as a Parcelable, written
 * by writeToParcel and rebuilt by CREATOR in the same int, string, string, int order.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskTypeBean(var step_type: Int,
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
        val CREATOR = object : Parcelable.Creator<TaskTypeBean> {
            override fun createFromParcel(parcel: Parcel): TaskTypeBean {
                // Kotlin evaluates these arguments left to right, so each read consumes the next
                // value written, matching writeToParcel's sequence.
                return TaskTypeBean(
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<TaskTypeBean?> = arrayOfNulls(size)
        }
    }

}
