/*
 * Declares a callback that is handed the clicked CalendarDayView, which may be null.
 */
package com.chad.kalenderhijriyah.interfaces

import com.chad.kalenderhijriyah.views.CalendarDayView

interface OnDayViewClickListener {
    fun onDayViewClick(view: CalendarDayView?)
}
