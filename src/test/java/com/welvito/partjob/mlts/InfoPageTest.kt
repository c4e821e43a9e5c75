/*
 * Opens TieleActivity without logging in and checks that task_info_rv holds eleven rows, where the
 * first row is a plain TextView that reads 奖励.
 */
package com.welvito.partjob.mlts

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.fragment.me.TieleActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class InfoPageTest : ServerTest() {
    @Test
    fun showsItsRows() {
        val rv = Robolectric.buildActivity(TieleActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.task_info_rv)
        assertEquals(11, rv.adapter!!.itemCount)
        assertEquals("奖励", (rv.getChildAt(0) as TextView).text.toString())
    }
}
