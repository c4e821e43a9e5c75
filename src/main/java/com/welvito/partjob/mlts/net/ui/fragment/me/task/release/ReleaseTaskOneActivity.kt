/*
 * Collects the first page of a task release: title, description, join explanation, cycle, end time
 * and category. isFlag attaches a watcher to each of the four edit fields. Each watcher updates
 * one boolean and then sets the submit button's selected state through selectorBtn. The end time
 * comes from a TimePickerView that is built in initData and writes the chosen date into the
 * clicked TextView. When the button is selected, a click forwards all values as intent extras to
 * ReleaseTaskTwoActivity.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.welvito.partjob.mlts.net.utils.getTime
import com.welvito.partjob.mlts.net.utils.showToast

import java.util.Calendar
import java.util.Date

class ReleaseTaskOneActivity : BaseActivity() {

    private lateinit var list: MutableList<ReleaseTaskInfoBean.StepParams>
    private var pvTime: TimePickerView? = null
    /**
     * Starts at 1 to match task_type_one_true being preselected in initView; the two image
     * listeners switch it between 1 and 2 and swap their selected states.
     */
    private var category_id = 1

    //表单 状态
    private var titleF: Boolean = false
    private var infoF: Boolean = false
    private var oneF: Boolean = false
    private var twoF: Boolean = false
    private var threeF: Boolean = false

    override fun provideContentViewId(): Int {
        return R.layout.activity_release_task
    }

    override fun initData() {
        list = mutableListOf()
        // pvTime is built here, before any listener can reach it, because the end-time click
        // handler dereferences it with !!.
        initTimePicker()
        isFlag()
    }

    override fun initView() {
        val title = findViewById<TextView>(R.id.base_title)
        title.text = getString(R.string.me_release)

        findViewById<ImageView>(R.id.task_type_one_true).isSelected = true

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.base_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.task_type_one_true).setOnClickListener {
            category_id = 1
            findViewById<ImageView>(R.id.task_type_one_true).isSelected = true
            findViewById<ImageView>(R.id.task_type_one_false).isSelected = false
        }

        findViewById<ImageView>(R.id.task_type_one_false).setOnClickListener {
            category_id = 2
            findViewById<ImageView>(R.id.task_type_one_true).isSelected = false
            findViewById<ImageView>(R.id.task_type_one_false).isSelected = true
        }

        findViewById<TextView>(R.id.release_one_btn).setOnClickListener {
            val releaseOneTitle =
                findViewById<EditText>(R.id.release_one_title).text.toString()
            val releaseOneInfo =
                findViewById<EditText>(R.id.release_one_info).text.toString()
            val releaseOneOne =
                findViewById<EditText>(R.id.release_one_one).text.toString()
            val releaseOneTwo =
                findViewById<EditText>(R.id.release_one_two).text.toString()
            val releaseOneThree =
                findViewById<TextView>(R.id.release_one_three).text.toString()
            val releaseOneBtn = findViewById<TextView>(R.id.release_one_btn)
            // The button's selected state is the only completeness check. For example, if the
            // title, description and join explanation are filled but the cycle is empty, twoF is
            // false and the toast is shown.
            if (!releaseOneBtn.isSelected) {
                showToast(this, "请将信息填写完整")
                return@setOnClickListener
            }
            val intent =
                Intent(this@ReleaseTaskOneActivity, ReleaseTaskTwoActivity::class.java)
            intent.putExtra("title",releaseOneTitle)
            intent.putExtra("desc", releaseOneInfo)
            intent.putExtra("join_explain", releaseOneOne)
            intent.putExtra("cycle", releaseOneTwo)
            // This is whatever the end-time TextView shows, which is its initial text if no date
            // was picked.
            intent.putExtra("end_time", releaseOneThree)
            intent.putExtra("category_id", category_id)
            startActivity(intent)
        }
    }

    private fun isFlag() {
        findViewById<EditText>(R.id.release_one_title).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every edit, so deleting the last character sets the flag back to
                    // false and deselects the button.
                    titleF = s.toString().isNotEmpty()
                    findViewById<TextView>(R.id.release_one_btn).isSelected = selectorBtn()
                }
            })

        findViewById<EditText>(R.id.release_one_info).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    infoF = s.toString().isNotEmpty()
                    findViewById<TextView>(R.id.release_one_btn).isSelected = selectorBtn()
                }
            })

        findViewById<EditText>(R.id.release_one_one).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    oneF = s.toString().isNotEmpty()
                    findViewById<TextView>(R.id.release_one_btn).isSelected = selectorBtn()
                }
            })

        findViewById<EditText>(R.id.release_one_two).addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    twoF = s.toString().isNotEmpty()
                    findViewById<TextView>(R.id.release_one_btn).isSelected = selectorBtn()
                }
            })

        findViewById<TextView>(R.id.release_one_three).setOnClickListener {
            // The clicked view is passed to show and comes back as v in onTimeSelect, which casts
            // it to TextView.
            pvTime!!.show(it)
        }
    }

    /**
     * Only the four edit fields count here; the end-time field has no flag.
     */
    private fun selectorBtn(): Boolean {
        return (titleF && infoF && oneF && twoF)
    }

    private fun initTimePicker() {
        val selectedDate: Calendar = Calendar.getInstance()
        pvTime = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // Assumes the picker always delivers a date.
                val timeInMillis = date!!.time
                // A time earlier than now is rejected with a toast and the label stays unchanged;
                // a later one is formatted, e.g. as "2030-01-05 14:00:00", and shown.
                if (timeInMillis < System.currentTimeMillis()) {
                    showToast(this@ReleaseTaskOneActivity, "选择日期不能小于当前时间")
                } else {
                    val time = getTime(this@ReleaseTaskOneActivity,date.time,"yyyy-MM-dd HH:mm:ss")
                    (v as TextView).text = time
                }
            }
        }).build()
        // The picker opens at the moment it was built.
        pvTime!!.setDate(selectedDate)
    }
}
