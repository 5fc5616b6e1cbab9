/*
 * Declares a hook that DayView.decorate calls once per decorator, passing the DayView itself.
 */
package com.chad.kalenderhijriyah.library

interface DayDecorator {
    fun decorate(cell: DayView)
}
