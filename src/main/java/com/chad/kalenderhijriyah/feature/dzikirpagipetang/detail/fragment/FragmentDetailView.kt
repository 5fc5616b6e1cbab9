/*
 * This is the contract the presenter calls to hand a parsed Dzikir to the fragment.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.fragment

import com.chad.kalenderhijriyah.base.BaseFragmentView
import com.chad.kalenderhijriyah.models.Dzikir

interface FragmentDetailView : BaseFragmentView {
    fun showData(dzikir: Dzikir)
}
