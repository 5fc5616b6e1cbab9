/*
 * Shows one calendar day as text and keeps its Date and a list of decorators. Each bind method
 * stores both, sets the time to 01:59:59 AM and writes the day in its own form: the
 * UmmAlQuraCalendar day number, that number looked up in a 31-entry string table, or the plain
 * Calendar day plus a short month name. Binding does not run the decorators, so callers must call
 * decorate afterwards, and it uses the list from the most recent bind.
 */
package com.chad.kalenderhijriyah.library

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import java.util.Calendar
import java.util.Date

class DayView : TextView {
    /**
     * Only the bind methods set this, and it stays null until one of them runs.
     */
    var date: Date? = null
        private set
    private var decorators: List<DayDecorator>? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs,
        defStyle
    )

    fun bind(date: Date?, decorators: List<DayDecorator>?) {
        this.date = date
        this.decorators = decorators
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        // These four calls set the time of day to 01:59:59 AM on the same date, so the conversion
        // below always sees the same hour.
        cal.set(Calendar.HOUR, 1)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.AM_PM, Calendar.AM)
        text = UmmAlQuraCalendar(cal).get(Calendar.DAY_OF_MONTH).toString()
    }

    fun bindHijriah(date: Date?, decorators: List<DayDecorator>?) {
        val dates =
            arrayOf("١", "٢", "٣", "٤", "٥", "٦", "٧", "٨", "٩", "١٠",
                "١١", "١٢", "١٣", "١٤", "١٥", "١٦", "١٧", "١٨", "١٩", "٢٠", "٢١",
                "٢٢", "٢٣", "٢٤", "٢٥", "٢٦", "٢٧", "٢٨", "٢٩", "٣٠", "٣١")
        this.date = date
        this.decorators = decorators
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.set(Calendar.HOUR, 1)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.AM_PM, Calendar.AM)
        // The index is the day minus one, so day 1 takes the first entry and day 30 the thirtieth.
        // The table covers days 1 to 31.
        text = dates[UmmAlQuraCalendar(cal).get(Calendar.DAY_OF_MONTH) - 1]
    }

    fun bindJava(date: Date?, decorators: List<DayDecorator>?) {
        this.date = date
        this.decorators = decorators
        val cal: Calendar = Calendar.getInstance()
        cal.setTime(date)
        cal.set(Calendar.HOUR, 1)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.AM_PM, Calendar.AM)
        // Reads the plain Calendar, not UmmAlQuraCalendar. For 5 March, day is 5 and MONTH is the
        // zero-based 2, which is passed to Utils.monthToStringShort.
        setText(
            cal.get(Calendar.DAY_OF_MONTH)
                .toString() + " " + Utils.monthToStringShort(
                cal.get(
                    Calendar.MONTH
                )
            )
        )
    }

    /**
     * Runs each decorator in list order and does nothing when the bound list is null.
     */
    fun decorate() {
        if (decorators != null) {
            for (decorator in decorators!!) {
                decorator.decorate(this)
            }
        }
    }
}
