/*
 * View type for the converter screen; the presenter calls initView and initListener on it through
 * BaseView.
 */
package com.chad.kalenderhijriyah.feature.converter

import com.chad.kalenderhijriyah.base.BaseView

interface ConverterView : BaseView
