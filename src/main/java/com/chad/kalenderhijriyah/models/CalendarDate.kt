package com.chad.kalenderhijriyah.models

import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.helper.Utils
import java.util.Calendar

/**
 * A Hijri date; month is 1-based (1 = Muharram), dayOfWeek as in java.util.Calendar (1 = Sunday).
 */
class CalendarDate {
    var day: Int
    var month: Int
    var year: Int
    var dayOfWeek: Int
    private var free = false

    /** Reads the date fields of an UmmAlQuraCalendar. */
    constructor(calendar: Calendar) {
        day = calendar[Calendar.DAY_OF_MONTH]
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]
        dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
    }

    /** The Hijri date of that instant. */
    constructor(timeInMillis: Long) : this(UmmAlQuraCalendar().apply { this.timeInMillis = timeInMillis })

    constructor(day: Int, month: Int, year: Int) : this(UmmAlQuraCalendar(year, month, day))

    constructor(day: Int, month: Int, year: Int, isFree: Boolean) : this(day, month, year) {
        free = isFree
    }

    /** True when the date equals the today that the screens store in App after the 18:00 shift. */
    val isToday: Boolean
        get() = day == App.getAppTodayDate() && month == App.getAppTodayMonth() && year == App.getAppTodayYear()

    /** A new UmmAlQuraCalendar on this date. */
    val calender: UmmAlQuraCalendar
        get() = UmmAlQuraCalendar(year, month, day)

    fun isFree(): Boolean = free

    fun monthToStringName(): String = Utils.monthToStringHijriah(month)

    /** "d/m/y" with the zero-based month of the initData keys: "1/8/1444" is 1 Ramadhan 1444. */
    fun toStringTwo(): String = "$day/${month - 1}/$year"

    /** "d/m/y" with the 1-based month of the "alarm_" and "color_" keys. */
    fun toStringThree(): String = "$day/$month/$year"
}
