/*
 * Backs a ViewPager with a fixed list of fragments: page i is fragments[i] and the page count is
 * the list's size, so the pager's indices follow the list's order.
 */
package com.welvito.partjob.mlts.net.ui.fragment.makemoney.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.welvito.partjob.mlts.net.ui.base.BaseFragment

/**
 * Pages a ViewPager through fragments, in list order.
 */
class BaseFragmentAdapter(fm: FragmentManager, private val fragments: List<BaseFragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
