package unnamed

import java.util.Calendar

/**
 * A Hijri month: month is 1-based (1 = Muharram), as an UmmAlQuraCalendar counts it.
 */
class CalendarMonth {
    val month: Int
    val year: Int

    /** The month of that date, read from an UmmAlQuraCalendar. */
    constructor(calendar: Calendar) {
        month = calendar[Calendar.MONTH]
        year = calendar[Calendar.YEAR]
    }

    /** That month moved by offset months, the year rolling over. */
    constructor(calendarMonth: CalendarMonth, offset: Int) {
        val months = calendarMonth.year * 12 + calendarMonth.month - 1 + offset
        month = Math.floorMod(months, 12) + 1
        year = Math.floorDiv(months, 12)
    }
}
