/*
 * Walks the two-step task publishing flow into its preview. ReleaseTaskOneActivity takes the text
 * fields, an end date from a DatePicker dialog and a type, then starts ReleaseTaskTwoActivity with
 * a category_id. That second screen collects steps, price and count, and starts
 * PreviewTaskActivity with a ReleaseTaskInfoBean. The bean is sent through a real Parcel before
 * the preview is built, so its Parcelable code runs both ways. Checks then compare the preview's
 * header with the bean's end time and step list.
 */
package com.welvito.partjob.mlts

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.ReleaseTaskOneActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.ReleaseTaskTwoActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.task_type.PreviewTaskActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Needs no logged-in user and no server replies: every check is local.
 */
class PublishTaskTest : ServerTest() {
    @Test
    fun publishStepsLeadToPreviewOfTheBuiltTask() {
        val one = Robolectric.buildActivity(ReleaseTaskOneActivity::class.java).setup().get()
        fun text(id: Int, s: String) = one.findViewById<EditText>(id).setText(s)
        val next = one.findViewById<TextView>(R.id.release_one_btn)
        text(R.id.release_one_title, "关注公众号")
        text(R.id.release_one_info, "关注后截图")
        text(R.id.release_one_one, "每人一次")
        // With three of four fields filled, next is refused with a toast and starts nothing.
        next.performClick()
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(one).nextStartedActivity)
        text(R.id.release_one_two, "3")
        // Filling the fourth field selects the next button.
        assertTrue(next.isSelected)

        // End time: tomorrow, from the time picker.
        val end = one.findViewById<TextView>(R.id.release_one_three)
        end.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The picker dialog's view is a ScrollView whose first LinearLayout holds the DatePicker
        // as its first child.
        val date = ((shadowOf(dialog).view as ScrollView).getChildAt(0) as LinearLayout).getChildAt(0) as DatePicker
        // Calendar.add carries over, so a run on the last day of a month lands on the first day of
        // the next.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The looper is idled before the text is read, so any work posted by the button has run.
        shadowOf(Looper.getMainLooper()).idle()
        val endTime = end.text.toString()
        // Only the date prefix is checked here; the full text is compared with the bean later.
        assertTrue(endTime.startsWith(SimpleDateFormat("yyyy-MM-dd").format(tomorrow.time)))
        // Picking this type gives category_id 2 in the intent to step two.
        one.findViewById<View>(R.id.task_type_one_false).performClick()
        next.performClick()
        val toTwo = shadowOf(one).nextStartedActivity
        assertEquals(ReleaseTaskTwoActivity::class.java.name, toTwo.component!!.className)
        assertEquals(2, toTwo.getIntExtra("category_id", 0))

        val two = Robolectric.buildActivity(ReleaseTaskTwoActivity::class.java, toTwo).setup().get()
        // Adds one step from a spinner position, an explanation and an image path.
        fun step(type: Int, explain: String, img: String) {
            two.findViewById<Spinner>(R.id.release_two_type).setSelection(type)
            two.findViewById<EditText>(R.id.release_two_explain).setText(explain)
            two.findViewById<EditText>(R.id.release_two_img).setText(img)
            two.findViewById<TextView>(R.id.release_two_add).performClick()
        }
        // In the bean, spinner position 3 becomes step type 4 and position 4 becomes type 5.
        step(3, "上传关注截图", "/art/follow.png")
        // The last StepParams field is 1 for the step with an image path and 0 for this one, whose
        // path is empty.
        step(4, "填写微信号", "")
        two.findViewById<EditText>(R.id.release_two_price).setText("0.8")
        two.findViewById<EditText>(R.id.release_two_num).setText("100")
        two.findViewById<TextView>(R.id.release_two_btn).performClick()
        val toPreview = shadowOf(two).nextStartedActivity
        assertEquals(PreviewTaskActivity::class.java.name, toPreview.component!!.className)

        // The bean reaches the preview parcelled, as it does between activities.
        val parcel = Parcel.obtain().apply { writeBundle(toPreview.extras); setDataPosition(0) }
        // The bean's class loader is needed to rebuild a Parcelable of an app class from the
        // bundle.
        val extras = parcel.readBundle(ReleaseTaskInfoBean::class.java.classLoader)!!
        val preview = Robolectric.buildActivity(PreviewTaskActivity::class.java,
            Intent(toPreview).replaceExtras(extras)).setup().get()
        val rv = preview.findViewById<RecyclerView>(R.id.task_info_rv)
        // Three items for two steps; position 0 is the header checked below.
        assertEquals(3, rv.adapter!!.itemCount)
        // Measured and laid out by hand at 1080 by 1920, so view holders exist to be looked up.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val head = rv.findViewHolderForAdapterPosition(0)!!.itemView
        fun shown(id: Int) = head.findViewById<TextView>(id).text.toString()
        assertEquals("关注公众号", shown(R.id.task_title))
        // The header shows price 0.8, count 100 and the 3 typed on step one as the review period.
        assertEquals("赏0.8元", shown(R.id.task_money))
        assertEquals("剩余100个名额", shown(R.id.task_middle))
        assertEquals("3天内审核", shown(R.id.task_right))
        val bean = extras.getParcelable<ReleaseTaskInfoBean>("bean")!!
        // The end time in the bean is exactly the text the picker put on screen.
        assertEquals(endTime, bean.end_time)
        assertEquals(listOf(ReleaseTaskInfoBean.StepParams(4, "上传关注截图", "/art/follow.png", 1),
            ReleaseTaskInfoBean.StepParams(5, "填写微信号", "", 0)), bean.stepParams)
    }
}
