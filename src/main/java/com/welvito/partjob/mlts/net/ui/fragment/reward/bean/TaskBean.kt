/*
 * Carries one page of task records plus the number of the next page, and lets Android copy it
 * across a Parcel. TaskBean writes nextPage, then the record count, then each Datas record; its
 * CREATOR reads them back in that same order and hands each record to Datas.CREATOR. A Parcel
 * stores no field names, so the write and read sides must stay in step value by value.
 */
package com.welvito.partjob.mlts.net.ui.fragment.reward.bean

import android.os.Parcel
import android.os.Parcelable

data class TaskBean(
    var nextPage: Int,
    var list: List<Datas>
) : Parcelable {
    /**
     * Returns 0 because neither class writes file descriptors into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(nextPage)
            val dataList = list
            // The count goes before the records so createFromParcel knows how many Datas to read;
            // for example, a list of 3 is written as 3 followed by three records.
            writeInt(dataList.size)
            dataList.forEach {
                // Records are written inline, with no class name or null marker, so they must be
                // read back with Datas.createFromParcel and not with readParcelable.
                it.writeToParcel(parcel, 0)
            }
        }

    }

    companion object CREATOR : Parcelable.Creator<TaskBean> {
        override fun createFromParcel(parcel: Parcel): TaskBean {
            val nextPage = parcel.readInt()
            val dataSize = parcel.readInt()
            val dataList = ArrayList<Datas>(dataSize)
            // Counts down from dataSize to 1, so the loop runs exactly dataSize times; a size of 0
            // reads nothing and gives an empty list.
            for (i in dataSize downTo 1) {
                dataList += Datas.createFromParcel(parcel)
            }
            return TaskBean(nextPage = nextPage, list = dataList)
        }

        override fun newArray(size: Int): Array<TaskBean?> {
            return arrayOfNulls(size)
        }
    }

    data class Datas(
        var id: String,
        var pid: Int,
        var title: String,
        var icon: String,
        var desc: String,
        var cycle: Int,
        var price: String,
        var isSuspend: Int,
        var status: Int,
        var userId: Int,
        var userPrice: String,
        var categoryId: Int,
        var joinExplain: String,
        var taskNum: Int,
        var joinNum: Int,
        var endTime: Int,
        var isRec: Int,
        var checkRemark: String,
        var createTime: Int
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes all 19 properties in declaration order, 8 strings and 11 ints mixed together; any
         * property that is added, removed or reordered must change createFromParcel in the same
         * way.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeString(id)
                writeInt(pid)
                writeString(title)
                writeString(icon)
                writeString(desc)
                writeInt(cycle)
                writeString(price)
                writeInt(isSuspend)
                writeInt(status)
                writeInt(userId)
                writeString(userPrice)
                writeInt(categoryId)
                writeString(joinExplain)
                writeInt(taskNum)
                writeInt(joinNum)
                writeInt(endTime)
                writeInt(isRec)
                writeString(checkRemark)
                writeInt(createTime)
            }
        }

        companion object CREATOR : Parcelable.Creator<Datas> {
            override fun createFromParcel(parcel: Parcel): Datas {
                return with(parcel) {
                    // Each readString result is asserted with !!, so a null at any string position
                    // throws NullPointerException rather than building a Datas with a null field.
                    val id = readString()!!
                    val pid = readInt()
                    val title = readString()!!
                    val icon = readString()!!
                    val desc = readString()!!
                    val cycle = readInt()
                    val price = readString()!!
                    val isSuspend = readInt()
                    val status = readInt()
                    val userId = readInt()
                    val userPrice = readString()!!
                    val categoryId = readInt()
                    val joinExplain = readString()!!
                    val taskNum = readInt()
                    val joinNum = readInt()
                    val endTime = readInt()
                    val isRec = readInt()
                    val checkRemark = readString()!!
                    val createTime = readInt()
                    // The positional arguments follow the constructor's declaration order, which
                    // is also the order they were read above.
                    Datas(
                        id,
                        pid,
                        title,
                        icon,
                        desc,
                        cycle,
                        price,
                        isSuspend,
                        status,
                        userId,
                        userPrice,
                        categoryId,
                        joinExplain,
                        taskNum,
                        joinNum,
                        endTime,
                        isRec,
                        checkRemark,
                        createTime
                    )
                }
            }

            override fun newArray(size: Int): Array<Datas?> {
                return arrayOfNulls(size)
            }
        }
    }
}
