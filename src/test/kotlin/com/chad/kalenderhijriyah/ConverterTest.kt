/*
 * Drives ConverterActivity under Robolectric through its spinners and buttons. It checks the
 * day-list sizes and result texts against known Hijri and Gregorian date pairs in both directions.
 * The helpers pick year, then month, then day, idling between steps, so the day spinner is rebuilt
 * for the chosen month before a day is selected. One test fixes the clock to check how today is
 * restored after a switch.
 */
package com.chad.kalenderhijriyah

import android.os.SystemClock
import android.widget.Spinner
import android.widget.TextView
import com.chad.kalenderhijriyah.feature.converter.ConverterActivity
import com.chad.kalenderhijriyah.helper.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ConverterTest {

    /**
     * yearIndex is a spinner position, not a year. Index 0 is 1300 for Hijri and 1882 for
     * Gregorian, as the callers' subtractions show.
     */
    private fun ConverterActivity.pick(day: Int, month: Int, yearIndex: Int) {
        findViewById<Spinner>(R.id.spYear).setSelection(yearIndex)
        findViewById<Spinner>(R.id.spMonth).setSelection(month)
        // Idling here lets the day list for the new month be in place before the day is selected.
        idle()
        findViewById<Spinner>(R.id.spDate).setSelection(day - 1)
        idle()
    }

    private fun ConverterActivity.days() = findViewById<Spinner>(R.id.spDate).adapter.count

    private fun ConverterActivity.converted(): String {
        findViewById<TextView>(R.id.btnConvert).performClick()
        return findViewById<TextView>(R.id.tvResult).text.toString()
    }

    @Test
    fun convertsBothWaysWithDayListsThatFollowTheMonth() {
        val activity = Robolectric.buildActivity(ConverterActivity::class.java).setup().get()
        idle()
        val today = LocalDate.now()
        val hijri = HijrahDate.from(today)
        // On start the Hijri spinners show today's Hijri date, and the result shows today's
        // Gregorian date after the weekday.
        assertEquals(hijri[ChronoField.DAY_OF_MONTH], activity.findViewById<Spinner>(R.id.spDate).selectedItem)
        assertEquals(hijri[ChronoField.YEAR], activity.findViewById<Spinner>(R.id.spYear).selectedItem)
        assertEquals("${today.dayOfMonth} ${gregorianMonths[today.monthValue - 1]} ${today.year}",
            activity.findViewById<TextView>(R.id.tvResult).text.toString().substringAfter(", "))

        // Month position 8 is Ramadhan, since position 0 is Muharram. 1 Ramadhan 1445 has 30 days
        // and falls on Monday 11 March 2024, while Sya'ban at position 7 has 29.
        activity.pick(1, 8, 1445 - 1300)
        assertEquals(30, activity.days())
        assertEquals("Senin, 11 Maret 2024", activity.converted())
        activity.pick(1, 7, 1445 - 1300)
        assertEquals(29, activity.days())

        activity.findViewById<TextView>(R.id.btnSwitch).performClick()
        idle()
        assertEquals("Masehi ke Hijriyah", activity.findViewById<TextView>(R.id.tvLabel).text.toString())
        // In this direction the month position equals Calendar's zero-based month constant.
        activity.pick(17, Calendar.AUGUST, 1945 - 1882)
        assertEquals("Jumat, 9 Ramadhan 1364", activity.converted())
        // 2024 is a leap year, so February has 29 days; 2023 has 28.
        activity.pick(1, Calendar.FEBRUARY, 2024 - 1882)
        assertEquals(29, activity.days())
        activity.pick(1, Calendar.FEBRUARY, 2023 - 1882)
        assertEquals(28, activity.days())
    }

    /** UmmAlQuraCalendar reads the clock that the test sets; the Gregorian spinners keep the real one. */
    @Test
    @Config(instrumentedPackages = ["com.chad.kalenderhijriyah.helper"])
    fun switchingBackOnThe30thOfAHijriMonthAfterFebruaryShowsToday() {
        // Sets the clock to noon local time on 9 April 2024, so the Hijri today is the 30th of a
        // month.
        SystemClock.setCurrentTimeMillis(LocalDate.of(2024, 4, 9).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        val activity = Robolectric.buildActivity(ConverterActivity::class.java).setup().get()
        idle()
        activity.findViewById<TextView>(R.id.btnSwitch).performClick()
        idle()
        activity.pick(1, Calendar.FEBRUARY, 2023 - 1882)
        // 30 Ramadhan 1445 is 9 April 2024; the day list still holds February's 28 days.
        activity.findViewById<TextView>(R.id.btnSwitch).performClick()
        // A selected item of 30 shows the day list was rebuilt for the Hijri month, not kept at
        // February's 28 entries.
        assertEquals(30, activity.findViewById<Spinner>(R.id.spDate).selectedItem)
        assertEquals("Selasa, 9 April 2024", activity.findViewById<TextView>(R.id.tvResult).text.toString())
    }

    @Test
    fun conversionRulesOnKnownDatePairs() {
        Robolectric.buildActivity(ConverterActivity::class.java).setup()
        // The weekday of a Hijri date is that of its Gregorian day: 17 August 1945 was a Friday.
        assertEquals("Jumat, 9 Ramadhan 1364", Utils.masehiToHijriyahLong2(1945, Calendar.AUGUST, 17))
        assertEquals("Minggu, 1 Muharram 1446", Utils.masehiToHijriyahLong2(2024, Calendar.JULY, 7))
        // Utils takes the Hijri month 1-based (10 = Syawal), while Gregorian months use Calendar's
        // zero-based constants.
        assertEquals("Jumat, 21 April 2023", Utils.hijriahToMasehiLong2(1444, 10, 1))
        // 12 November 1882 maps to 1 Muharram 1300, which is position 0 of both year spinners.
        assertEquals("1 Muharram 1300", Utils.masehiToHijriah(1882, Calendar.NOVEMBER, 12))
        assertEquals("11 Maret 2024", Utils.hijriahToMasehiLong(1445, 9, 1))
    }
}
