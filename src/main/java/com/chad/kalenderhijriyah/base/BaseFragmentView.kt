/*
 * Contract for fragments to set up views and listeners.
 */
package com.chad.kalenderhijriyah.base

import android.view.View

interface BaseFragmentView {
    fun initView(view: View?)
    fun initListener()
}
