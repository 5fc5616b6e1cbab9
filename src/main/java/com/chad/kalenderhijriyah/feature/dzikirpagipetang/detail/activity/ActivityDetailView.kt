/*
 * showData receives the parsed list; initView and initListener come from BaseView.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.activity

import com.chad.kalenderhijriyah.base.BaseView
import com.chad.kalenderhijriyah.models.Dzikir

interface ActivityDetailView : BaseView {
    fun showData(data: List<Dzikir>)
}
