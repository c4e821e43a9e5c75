/*
 * Second step of publishing a task. The user builds an ordered list of steps, each from a spinner
 * of step types plus an explanation and an image or link. They are drawn by the same item
 * delegates that the preview uses. The publish button joins these steps with price, count and the
 * step-one fields from the launching Intent's extras into one ReleaseTaskInfoBean for
 * PreviewTaskActivity. No request is sent from this screen.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.release

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeFiveAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeFourAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeOneAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeThreeAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.adapter.ItemTaskTypeTwoAdapter
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.ReleaseTaskInfoBean
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.TaskTypeBean
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.task_type.PreviewTaskActivity
import com.welvito.partjob.mlts.net.utils.showToast
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter

/**
 * 发布任务 第二步
 * The steps, each of one step type, then price and count; the preview gets the whole task as the
 * Parcelable "bean".
 */
class ReleaseTaskTwoActivity : BaseActivity() {
    /**
     * The step types on offer; is_upload_img 1 makes the doer upload a screenshot for that step.
     */
    private val types = listOf(
        TaskTypeBean(1, "示例图片", "", 0),
        TaskTypeBean(2, "打开链接", "", 0),
        TaskTypeBean(3, "长按识别图片", "", 0),
        TaskTypeBean(4, "上传截图", "", 1),
        TaskTypeBean(5, "填写文字", "", 0),
        TaskTypeBean(6, "填写答案", "", 0)
    )
    // The adapter keeps this same list, so steps are only appended to it.
    private val steps = mutableListOf<ReleaseTaskInfoBean.StepParams>()
    private var release_two_rv: RecyclerView? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_release_task_two
    }

    override fun initView() {
        findViewById<TextView>(R.id.release_two_title).text = getString(R.string.me_release)
        release_two_rv = findViewById(R.id.release_two_rv)
        // The spinner labels follow the order of types, so the selected position indexes types
        // directly; for example, position 3 gives step type 4, 上传截图.
        findViewById<Spinner>(R.id.release_two_type).adapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, types.map { it.step_explain })
    }

    override fun initData() {
        release_two_rv?.layoutManager = LinearLayoutManager(this)
        // The same delegates as the preview, so each step shows as it will there.
        val adapter = MultiItemTypeAdapter(this, steps)
        adapter.addItemViewDelegate(ItemTaskTypeOneAdapter(this))
        adapter.addItemViewDelegate(ItemTaskTypeTwoAdapter(this))
        adapter.addItemViewDelegate(ItemTaskTypeThreeAdapter(this))
        adapter.addItemViewDelegate(ItemTaskTypeFourAdapter(this))
        adapter.addItemViewDelegate(ItemTaskTypeFiveAdapter(this))
        release_two_rv?.adapter = adapter
    }

    override fun initListener() {
        findViewById<TextView>(R.id.release_two_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.release_two_add).setOnClickListener {
            // selectedItemPosition indexes types, which has the same order and length as the
            // spinner entries.
            val type = types[findViewById<Spinner>(R.id.release_two_type).selectedItemPosition]
            val explain = findViewById<EditText>(R.id.release_two_explain).text.toString()
            val img = findViewById<EditText>(R.id.release_two_img).text.toString()
            // Both inputs are checked as typed with isEmpty, so text made only of spaces passes
            // these checks.
            if (explain.isEmpty()) {
                showToast("请填写步骤说明")
                return@setOnClickListener
            }
            // Types 1 to 4 show an image or open a link, so they need one; 5 and 6 are text only.
            if (type.step_type < 5 && img.isEmpty()) {
                showToast("请填写图片地址或链接")
                return@setOnClickListener
            }
            // The step keeps its type's is_upload_img flag, so only steps of type 4 ask the doer
            // for a screenshot; text-only types still store whatever img holds.
            steps.add(ReleaseTaskInfoBean.StepParams(type.step_type, explain, img, type.is_upload_img))
            // Redraws the whole list, with the new step shown last.
            release_two_rv?.adapter?.notifyDataSetChanged()
            // The inputs are cleared only after a step is added, so a refused step keeps what was
            // typed.
            findViewById<EditText>(R.id.release_two_explain).setText("")
            findViewById<EditText>(R.id.release_two_img).setText("")
        }

        findViewById<TextView>(R.id.release_two_btn).setOnClickListener {
            val price = findViewById<EditText>(R.id.release_two_price).text.toString()
            val num = findViewById<EditText>(R.id.release_two_num).text.toString()
            // Steps are checked before price and count, so an empty step list gets its own
            // message.
            if (steps.isEmpty()) {
                showToast("请添加任务步骤")
                return@setOnClickListener
            }
            // Only emptiness is checked; price and num go into the bean as the typed strings, and
            // price fills both price and userPrice.
            if (price.isEmpty() || num.isEmpty()) {
                showToast("请将信息填写完整")
                return@setOnClickListener
            }
            // Step one's fields go on unchanged; a new task has no id, pid or icon yet.
            val bean = ReleaseTaskInfoBean(
                id = 0,
                pid = 0,
                title = intent.getStringExtra("title") ?: "",
                desc = intent.getStringExtra("desc") ?: "",
                join_explain = intent.getStringExtra("join_explain") ?: "",
                cycle = intent.getStringExtra("cycle") ?: "",
                icon = "",
                price = price,
                userPrice = price,
                task_num = num,
                end_time = intent.getStringExtra("end_time") ?: "",
                stepParams = steps
            )
            // This local intent shadows the activity's intent, which is why the step-one extras
            // are read into the bean above before it is declared.
            val intent = Intent(this, PreviewTaskActivity::class.java)
            intent.putExtra("bean", bean)
            // Started without asking for a result, so this screen stays under the preview with its
            // steps kept.
            startActivity(intent)
        }
    }
}
