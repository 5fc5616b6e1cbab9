/*
 * Lets the detail presenter hand one parsed Doa to its screen.
 */
package com.chad.kalenderhijriyah.feature.doa.detail

import com.chad.kalenderhijriyah.base.BaseView
import com.chad.kalenderhijriyah.models.Doa

interface DoaDetailView : BaseView {

    fun showData(data: Doa)
}
