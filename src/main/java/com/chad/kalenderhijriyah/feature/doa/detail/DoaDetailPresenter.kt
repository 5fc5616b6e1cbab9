/*
 * Loads the bundled doa.json asset, parses it with Gson into a List<Doa>, and hands the single
 * entry at the requested index to the view. The screen must call onCreate with a non-null context
 * before getData.
 */
package com.chad.kalenderhijriyah.feature.doa.detail

import android.content.Context

import com.chad.kalenderhijriyah.helper.JsonHelper
import com.chad.kalenderhijriyah.models.Doa
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DoaDetailPresenter(private val mView: DoaDetailView) {

    private var context: Context? = null

    fun onCreate(context: Context?) {
        this.context = context
        mView.initView()
        mView.initListener()
    }

    fun getData(index: Int) {
        val gson = Gson()

        // The whole file is read and parsed again on every call. A null context here throws a
        // NullPointerException.
        val json = JsonHelper.getJsonFromAssets(context!!, "dzikir/" + "doa.json")
        val listType = object : TypeToken<List<Doa>>() {}.type
        val list = gson.fromJson<List<Doa>>(json, listType)
        // Index 0 gives the first entry. A negative index, or one equal to or larger than the list
        // size, throws IndexOutOfBoundsException.
        mView.showData(list[index])
    }

}
