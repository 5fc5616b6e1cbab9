/*
 * Loads the dzikir list for an index from a JSON asset and passes it to the view. onCreate must
 * run first, because it keeps the context and fires the view's init callbacks.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.detail.activity

import android.content.Context
import com.chad.kalenderhijriyah.helper.JsonHelper
import com.chad.kalenderhijriyah.models.Dzikir
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ActivityDetailPresenter(private val mView: ActivityDetailView) {
    private var context: Context? = null

    fun onCreate(context: Context?) {
        this.context = context
        mView.initView()
        mView.initListener()
    }

    fun getData(index: Int) {
        // The TypeToken holds the generic List<Dzikir> type, so Gson builds Dzikir elements.
        val listType: Type = object : TypeToken<List<Dzikir?>?>() {}.type

        val fileName = when (index) {
            0 -> "dzikirpagi.json"
            1 -> "dzikirsore.json"
            else -> "dzikirsetelahsholat.json"
        }
        // Reads "dzikir/<fileName>" from assets. If no context was stored, this throws.
        val data: List<Dzikir> = Gson().fromJson(JsonHelper.getJsonFromAssets(context!!, "dzikir/$fileName"), listType)

        mView.showData(data)
    }
}
