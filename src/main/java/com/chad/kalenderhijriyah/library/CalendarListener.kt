package com.chad.kalenderhijriyah.library

import com.chad.kalenderhijriyah.models.CalendarDate

/**
 * Both callbacks always carry a date.
 */
interface CalendarListener {
    fun onDateSelected(date: CalendarDate)
    fun onMonthChanged(time: CalendarDate)
}
