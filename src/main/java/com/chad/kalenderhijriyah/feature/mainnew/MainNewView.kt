/*
 * Lets the screen receive the list of events to display.
 */
package com.chad.kalenderhijriyah.feature.mainnew

import com.chad.kalenderhijriyah.base.BaseView
import com.chad.kalenderhijriyah.models.EventAlarm

interface MainNewView : BaseView {

    fun showData(data: List<EventAlarm>)

}
