package com.welvito.partjob.mlts.net.ui.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Subclasses supply a layout and the initView and initData steps. Once the view exists they run
 * in a fixed order, as in BaseActivity: initView(root), initData, initListener.
 */
abstract class BaseFragment : Fragment() {
    /** The host, set on attach, so it is null before the fragment is attached. */
    var mContext: Context? = null

    /** Set by the top-level pages (home, make money, me) that the activity hosts directly. */
    private var parentFlag = false

    abstract fun provideContentViewId(): Int

    abstract fun initView(rootView: View)

    abstract fun initData()

    open fun initListener() {

    }

    fun setParentFlag(flag: Boolean) {
        parentFlag = flag
    }

    /**
     * Whether this is a top-level page, as set with setParentFlag.
     */
    open fun isOpenDelete(): Boolean {
        return parentFlag
    }

    /**
     * The root view; throws when it has not been created yet or is already destroyed.
     */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideContentViewId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is already set here, so the steps may use view and requireView().
        initView(view)
        initData()
        initListener()
    }
}
