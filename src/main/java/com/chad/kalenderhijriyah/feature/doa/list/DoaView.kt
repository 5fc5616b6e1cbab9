/*
 * Lets the list presenter hand the full parsed Doa list to its screen.
 */
package com.chad.kalenderhijriyah.feature.doa.list

import com.chad.kalenderhijriyah.base.BaseView
import com.chad.kalenderhijriyah.models.Doa

interface DoaView : BaseView {

    fun showData(data: List<Doa>)
}
