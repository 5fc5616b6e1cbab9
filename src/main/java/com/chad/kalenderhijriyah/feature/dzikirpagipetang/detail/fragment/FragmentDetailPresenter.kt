/*
 * Links the detail fragment to its view interface. It keeps the attaching context and a
 * PreferenceHelper, runs view setup in order, and turns the JSON string into a Dzikir that it
 * passes to showData.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.fragment

import android.content.Context
import android.view.View

import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.models.Dzikir
import com.google.gson.Gson

class FragmentDetailPresenter(private val mView: FragmentDetailView) {

    var context: Context? = null
        private set
    private lateinit var preferences: PreferenceHelper
    fun onAttach(context: Context) {
        this.context = context
        preferences = PreferenceHelper(context)
    }

    fun onCreateView(view: View?) {
        mView.initView(view)
        mView.initListener()
    }

    fun getData(data: String) {
        // Gson matches JSON fields to Dzikir by name, and malformed JSON throws before showData is
        // ever reached.
        val dzikir = Gson().fromJson(data, Dzikir::class.java)
        mView.showData(dzikir)
    }
}
