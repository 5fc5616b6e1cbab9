/*
 * Turns a day-view click broadcast into a callback on an optional listener, rebuilding the clicked
 * day from the intent's extras.
 */
package com.chad.kalenderhijriyah.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.views.CalendarDayView

class DayViewClickReceiver(private val listener: CalendarDayView.OnCalendarDayViewClickListener?) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        // Broadcasts with any other action are ignored, and an intent without extras returns
        // before the listener is reached.
        if (intent.action == "action_calendar_day_view_click") {
            val extras = intent.extras ?: return
            // A key missing from the extras reads as 0.
            val data = extras.getLong("extra_calendar_day_view_data")
            val date = extras.getInt("extra_calendar_day_view_date")
            val month = extras.getInt("extra_calendar_day_view_month")
            // The same extra key is read again, this time as an int
            val dataInt = extras.getInt("extra_calendar_day_view_data")
            // The listener takes month before date, the reverse of the order the extras were read.
            listener?.OnCalendarDayViewClick(CalendarDate(data), dataInt, month, date)
        }
    }
}
