package com.chad.kalenderhijriyah.library

import java.util.Calendar

object CalendarUtils {

    /** True when the calendar's date is today's date in its own calendar system. */
    fun isToday(calendar: Calendar): Boolean {
        val today = calendar.clone() as Calendar
        today.timeInMillis = System.currentTimeMillis()
        return isSameMonth(calendar, today) && calendar[Calendar.DAY_OF_MONTH] == today[Calendar.DAY_OF_MONTH]
    }

    fun isSameMonth(c1: Calendar, c2: Calendar): Boolean =
        c1[Calendar.YEAR] == c2[Calendar.YEAR] && c1[Calendar.MONTH] == c2[Calendar.MONTH]
}
