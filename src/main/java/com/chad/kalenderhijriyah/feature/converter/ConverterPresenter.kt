/*
 * Sets up a converter view by storing the context and calling initView before initListener, whose
 * listeners use the spinners that initView finds.
 */
package com.chad.kalenderhijriyah.feature.converter

import android.content.Context

class ConverterPresenter(private val mView: ConverterView) {

    private var context: Context? = null

    fun onCreate(context: Context?) {
        this.context = context
        mView.initView()
        mView.initListener()
    }
}
