package com.chad.kalenderhijriyah.helper

import java.time.LocalDate
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone

/**
 * A Calendar in the Umm al-Qura calendar, AH 1300 to 1600, the span of the platform's
 * HijrahChronology, which does the day arithmetic. MONTH counts 1..12 with 1 = Muharram; YEAR is
 * the Hijri year; DAY_OF_WEEK is as in java.util.Calendar (1 = Sunday). The day turns at local
 * midnight, like the Gregorian date it is read from.
 */
class UmmAlQuraCalendar() : Calendar() {

    init {
        timeInMillis = System.currentTimeMillis()
    }

    /** Midnight at the start of that Hijri date; month 1 is Muharram. */
    constructor(year: Int, month: Int, day: Int) : this() {
        clear()
        set(YEAR, year)
        set(MONTH, month)
        set(DAY_OF_MONTH, day)
    }

    /** The same instant as the given calendar, in its time zone. */
    constructor(calendar: Calendar) : this() {
        timeZone = calendar.timeZone
        timeInMillis = calendar.timeInMillis
    }

    fun toGregorianCalendar(): GregorianCalendar {
        val gregorian = GregorianCalendar(timeZone)
        gregorian.timeInMillis = timeInMillis
        return gregorian
    }

    override fun computeTime() {
        // Lenient: months past 12 carry into the year, days past the month's end into the next month.
        val months = internalGet(YEAR) * 12L + internalGet(MONTH) - 1
        val first = HijrahDate.of(Math.floorDiv(months, 12L).toInt(), Math.floorMod(months, 12L).toInt() + 1, 1)
        val epochDay = first.plus(internalGet(DAY_OF_MONTH) - 1L, ChronoUnit.DAYS).toEpochDay()
        val local = epochDay * DAY_MILLIS +
                ((internalGet(HOUR_OF_DAY) * 60L + internalGet(MINUTE)) * 60L + internalGet(SECOND)) * 1000L +
                internalGet(MILLISECOND)
        val zone: TimeZone = timeZone
        setTimeInMillis(local - zone.getOffset(local - zone.rawOffset))
    }

    override fun computeFields() {
        val zone: TimeZone = timeZone
        val offset = zone.getOffset(timeInMillis)
        val local = timeInMillis + offset
        val date = HijrahDate.from(LocalDate.ofEpochDay(Math.floorDiv(local, DAY_MILLIS)))
        val millisOfDay = Math.floorMod(local, DAY_MILLIS).toInt()
        fields[ERA] = 1
        fields[YEAR] = date.get(ChronoField.YEAR)
        fields[MONTH] = date.get(ChronoField.MONTH_OF_YEAR)
        fields[DAY_OF_MONTH] = date.get(ChronoField.DAY_OF_MONTH)
        fields[DAY_OF_YEAR] = date.get(ChronoField.DAY_OF_YEAR)
        fields[DAY_OF_WEEK] = date.get(ChronoField.DAY_OF_WEEK) % 7 + 1
        fields[DAY_OF_WEEK_IN_MONTH] = (fields[DAY_OF_MONTH] - 1) / 7 + 1
        fields[HOUR_OF_DAY] = millisOfDay / 3_600_000
        fields[AM_PM] = fields[HOUR_OF_DAY] / 12
        fields[HOUR] = fields[HOUR_OF_DAY] % 12
        fields[MINUTE] = millisOfDay / 60_000 % 60
        fields[SECOND] = millisOfDay / 1000 % 60
        fields[MILLISECOND] = millisOfDay % 1000
        fields[ZONE_OFFSET] = zone.rawOffset
        fields[DST_OFFSET] = offset - zone.rawOffset
        for (field in 0 until FIELD_COUNT) {
            isSet[field] = true
        }
    }

    override fun add(field: Int, amount: Int) {
        when (field) {
            YEAR, MONTH -> {
                val months = get(YEAR) * 12 + get(MONTH) - 1 + if (field == YEAR) amount * 12 else amount
                val day = get(DAY_OF_MONTH)
                set(DAY_OF_MONTH, 1)
                set(YEAR, Math.floorDiv(months, 12))
                set(MONTH, Math.floorMod(months, 12) + 1)
                // A day past the end of the new month is pinned to its last day.
                set(DAY_OF_MONTH, minOf(day, getActualMaximum(DAY_OF_MONTH)))
            }
            DAY_OF_MONTH, DAY_OF_YEAR, DAY_OF_WEEK -> {
                // Moves the date and keeps the local time of day.
                val date = HijrahDate.of(get(YEAR), get(MONTH), get(DAY_OF_MONTH)).plus(amount.toLong(), ChronoUnit.DAYS)
                set(YEAR, date.get(ChronoField.YEAR))
                set(MONTH, date.get(ChronoField.MONTH_OF_YEAR))
                set(DAY_OF_MONTH, date.get(ChronoField.DAY_OF_MONTH))
            }
            HOUR_OF_DAY, HOUR -> timeInMillis += amount * 3_600_000L
            MINUTE -> timeInMillis += amount * 60_000L
            SECOND -> timeInMillis += amount * 1000L
            MILLISECOND -> timeInMillis += amount.toLong()
            else -> throw IllegalArgumentException("add of field $field")
        }
    }

    override fun roll(field: Int, up: Boolean) {
        throw UnsupportedOperationException("roll")
    }

    override fun getActualMaximum(field: Int): Int = when (field) {
        DAY_OF_MONTH -> HijrahDate.of(get(YEAR), get(MONTH), 1).lengthOfMonth()
        DAY_OF_YEAR -> HijrahDate.of(get(YEAR), get(MONTH), 1).lengthOfYear()
        else -> super.getActualMaximum(field)
    }

    override fun getMinimum(field: Int): Int = when (field) {
        YEAR -> 1300
        MONTH -> 1
        else -> GREGORIAN.getMinimum(field)
    }

    override fun getMaximum(field: Int): Int = when (field) {
        YEAR -> 1600
        MONTH -> 12
        DAY_OF_MONTH -> 30
        DAY_OF_YEAR -> 355
        else -> GREGORIAN.getMaximum(field)
    }

    override fun getGreatestMinimum(field: Int): Int = getMinimum(field)

    override fun getLeastMaximum(field: Int): Int = when (field) {
        DAY_OF_MONTH -> 29
        DAY_OF_YEAR -> 354
        else -> getMaximum(field)
    }

    companion object {
        private const val DAY_MILLIS = 86_400_000L
        private val GREGORIAN = GregorianCalendar()

        /** Now, in the default time zone. */
        fun getInstance(): UmmAlQuraCalendar = UmmAlQuraCalendar()
    }
}
