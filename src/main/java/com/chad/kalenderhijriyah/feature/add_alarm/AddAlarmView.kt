package com.chad.kalenderhijriyah.feature.add_alarm

import com.chad.kalenderhijriyah.base.BaseView
import com.chad.kalenderhijriyah.models.EventAlarm

interface AddAlarmView : BaseView {

    fun successSaveAlarm(eventAlarm: EventAlarm)

    fun successDeleteAlarm(eventAlarm: EventAlarm)

    /**
     * The stored note of the date, or a new one whose name is "" when there is none.
     */
    fun showDetail(eventAlarm: EventAlarm)
}
