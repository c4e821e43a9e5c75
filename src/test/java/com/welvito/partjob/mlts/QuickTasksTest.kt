/*
 * Opens the quick task list as a signed-in user and waits for the server's two rows. It checks the
 * second row's title and number, then checks that tapping that row starts SubTaskInfoActivity with
 * the task id as a string extra.
 */
package com.welvito.partjob.mlts

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.more_task.TopspeedActivity
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class QuickTasksTest : ServerTest() {

    /** The quick (type 2) tasks are listed; a row opens the task's detail. */
    @Test
    fun listsQuickTasksAndOpensOne() {
        loggedIn()
        val ac = Robolectric.buildActivity(TopspeedActivity::class.java).setup().get()
        val rv = ac.findViewById<RecyclerView>(R.id.base_rv)
        // The adapter can still be null before the first answer, hence the ?. in this check.
        waitFor("list") { rv.adapter?.itemCount == 2 }
        // Runs the pending main-looper work so the rows are laid out and position 1 has a view
        // holder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("填写简单问卷", row.findViewById<TextView>(R.id.item_yoyo_title).text.toString())
        assertEquals("200", row.findViewById<TextView>(R.id.item_yoyo_num).text.toString())

        row.performClick()
        val next = shadowOf(ac).nextStartedActivity
        assertEquals(SubTaskInfoActivity::class.java.name, next.component!!.className)
        assertEquals("3", next.getStringExtra("id"))
    }
}
