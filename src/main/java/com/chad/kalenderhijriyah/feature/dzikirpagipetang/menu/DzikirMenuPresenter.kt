/*
 * Keeps the given context and, in onCreate, has the view set up its views first, then its
 * listeners.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu

import android.content.Context

class DzikirMenuPresenter constructor(private val mView: DzikirMenuView) {

    private var context: Context? = null

    fun onCreate(context: Context){
        this.context = context
        mView.initView()
        mView.initListener()
    }
}
