/*
 * Loads the bundled doa.json asset, parses it with Gson into a List<Doa>, and passes the whole
 * list to the view. onCreate must supply a non-null context before getData.
 */
package com.chad.kalenderhijriyah.feature.doa.list

import android.content.Context

import com.chad.kalenderhijriyah.helper.JsonHelper
import com.chad.kalenderhijriyah.models.Doa
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DoaPresenter(private val mView: DoaView) {

    private var context: Context? = null

    fun onCreate(context: Context?) {
        this.context = context
        mView.initView()
        mView.initListener()
    }

    fun getData() {
        val gson = Gson()

        // A null context throws here. The file is read and parsed on every call.
        val json = JsonHelper.getJsonFromAssets(context!!, "dzikir/" + "doa.json")
        val listType = object : TypeToken<List<Doa>>() {}.type
        val list = gson.fromJson<List<Doa>>(json, listType)
        mView.showData(list)
    }

}
