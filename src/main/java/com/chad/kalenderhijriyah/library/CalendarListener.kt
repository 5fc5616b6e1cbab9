package com.chad.kalenderhijriyah.library

import com.chad.kalenderhijriyah.models.CalendarDate

/**
 * Selection may report null, while month changes always carry a date.
 */
interface CalendarListener {
    fun onDateSelected(date: CalendarDate?)
    fun onMonthChanged(time: CalendarDate)
}
