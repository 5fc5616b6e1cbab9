/*
 * Contract for screens to set up views and listeners.
 */
package com.chad.kalenderhijriyah.base

interface BaseView {
    fun initView()
    fun initListener()
}
