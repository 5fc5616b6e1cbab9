/*
 * Declares a callback that receives a CalendarDate when a date is selected.
 */
package com.chad.kalenderhijriyah.interfaces

import com.chad.kalenderhijriyah.models.CalendarDate

interface OnDateSelectedListener{
    fun onDateSelected(date: CalendarDate)
}
