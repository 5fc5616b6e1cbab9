/*
 * Feeds a list of ready-made fragments to a ViewPager2. The page count is the list size, and
 * createFragment returns the stored instance at that position instead of building a new one.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ActivityDetailAdapter(fa: FragmentActivity, private val fragments: ArrayList<Fragment>) : FragmentStateAdapter(fa) {

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
