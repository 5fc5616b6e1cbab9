/*
 * Converts Gregorian dates to Javanese and Hijri forms and back, and turns month, weekday and day
 * numbers into display strings and color resources. The Javanese methods run arithmetic over
 * doubles truncated by intPart, and masehiToJawa also checks the input against a day number from
 * toJulian. The Hijri methods pass a Calendar or a Hijri year, month and day to UmmAlQuraCalendar
 * and format the fields it returns. The name lookups read strings through App.appContext, which
 * must be set before any of them run. The object keeps no mutable state.
 */
package com.chad.kalenderhijriyah.helper

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.R
import java.util.Calendar
import kotlin.math.ceil
import kotlin.math.floor

object Utils {
    /**
     * The date is packed as day + 31 * (month + 12 * year), giving 588829, the same packing
     * toJulian applies to its input, so only the order of the two numbers matters.
     */
    private const val JGREG = 15 + 31 * (10 + 12 * 1582) // when the Gregorian calendar started

    fun getScreenWidth(context: Context): Int {
        return getPointSize(context).x
    }

    fun getScreenHeight(context: Context): Int {
        return getPointSize(context).y
    }

    //get the width and height of screen
    private fun getPointSize(context: Context): Point {
        // getScreenWidth and getScreenHeight each call this, so every call queries the display
        // again, and getSize fills the Point in place.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    /**
     * Truncates toward zero with a 1e-7 tolerance, so values just below a whole number count as
     * that number: intPart(2.9999999) gives 3, intPart(-2.5) gives -2 and intPart(2.5) gives 2.
     * The sign test runs on a Float copy of the value.
     */
    private fun intPart(floatNum: Double): Double {
        return if (floatNum.toFloat() < -0.0000001) {
            ceil(floatNum - 0.0000001)
        } else {
            floor(floatNum + 0.0000001)
        }
    }

    /**
     * Returns a whole day number that masehiToJawa checks against its range. Month is 1-based
     * here, matching JGREG, where October is 10. Worked example: 1 March 2000 shifts month to 4,
     * giving 730500 + 122 + 1 + 1720995 = 2451618. Since 1 + 31 * 24003 = 744094 reaches JGREG, ja
     * = 20 adds 2 - 20 + 5, which gives 2451605.
     */
    private fun toJulian(mYear: Int, mMonth: Int, mDay: Int): Double {
        var year = mYear
        var month = mMonth
        // Negative years are shifted up by one before the arithmetic.
        if (year < 0) year++
        if (month > 2) {
            // Months after February just gain one, while January and February count as months 13
            // and 14 of the previous year.
            month++
        } else {
            year--
            month += 13
        }
        var jul: Double
        jul = ((floor(
            (365.25
                    * year)
        )
                + floor(
            month * 30.6001
        ))
                + mDay + 1720995.0)
        // The test uses the caller's unshifted values, so the adjustment applies from the JGREG
        // date onward and earlier dates keep the plain sum.
        if (mDay + 31 * (mMonth + 12 * mYear) >= JGREG) {
            val ja = (0.01 * year).toInt()
            jul = jul + (2 - ja + 0.25 * ja)
        }
        return floor(jul)
    }

    //mengembalikan hari pasaran bulan jawa
    fun HariPasaran(year: Int, month: Int, day: Int): String? {
        val pasaran = arrayOf("Pahing", "Pon", "Wage", "Kliwon", "Legi")
        val dasar = Calendar.getInstance()
        // Calendar is lenient by default, so month 12 rolls over and the base becomes 1 January
        // 1901. Both instances keep the current time of day from getInstance, so the time parts
        // cancel in the difference.
        dasar.set(1900, 12, 1)

        val selisih = Calendar.getInstance()
        selisih[year, month] = day
        val milisSelisih = selisih.timeInMillis - dasar.timeInMillis
        // Integer division truncates, and the remainder lands in 0..4 only for dates on or after
        // the base. Month is 0-based here, as Calendar.set takes it.
        val hariSelisih = milisSelisih / (24 * 60 * 60 * 1000)
        return pasaran[(hariSelisih % 5).toInt()]
    }

    // mengembalikan tanggal jawa dari tanggal masehi
    fun dateJawa(year: Int, month: Int, day: Int): Int {
        var A = 0.0
        var B = 0.0
        var C = 0.0
        var D = 0.0
        var E = 0.0
        var M = 0.0
        var Y = 0.0
        var S = 0.0
        var H = 0.0
        var Jawa = 0

        M = month.toDouble()
        Y = year.toDouble()
        // Month enters the arithmetic directly. For month 1, intPart(H) is -1, and for months 2 to
        // 12 it is 0, so January alone is handled as the last month of the previous year.
        H = (M - 13) / 12
        A = intPart(1461 * (4800 + Y + intPart(H)) / 4)
        S = intPart(367 * (M - 1 - intPart(H) * 12) / 12)
        B = intPart(3 * intPart((Y + 4900 + intPart(H)) / 100) / 4)
        // C becomes a day count shifted by fixed offsets. The lines below split it into E whole
        // blocks of D days and a remainder, then apply the A and B corrections.
        C = A + S - B + day - 32075 - 1948440 + 10632
        D = 10631.0
        E = intPart((C - 1) / D)
        C = C - D * E + 354
        A = intPart((10985 - C) / 5316) * intPart(50 * C / 17719)
        B = intPart(C / 5670) * intPart(43 * C / 15238)
        C = C - intPart((30 - A - B) / 15) * intPart(17719 * (A + B) / 50) -
                intPart((A + B) / 16) * intPart(15238 * (A + B) / 43) + 29
        // E here is the month, 24 * C / 709 truncated, and A is the day left after removing that
        // month's start. Only A is returned.
        E = intPart(24 * C / 709)
        A = C - intPart(709 * E / 24)
        Jawa = A.toInt()

        return Jawa
    }

    // mengembalikan bulan Jawa dari tanggal masehi
    fun masehiToJawa(year: Int, month: Int, day: Int): String {
        var A = 0.0
        var B = 0.0
        var C = 0.0
        var D = 0.0
        var E = 0.0
        var M = 0.0
        var Y = 0.0
        var S = 0.0
        var H = 0.0

        // jd is used only for the range check below. The conversion itself repeats the dateJawa
        // arithmetic from the raw year, month and day.
        val jd = toJulian(year, month, day)
        var nTgl = day.toDouble()
        var nBln = month.toDouble()
        val nThn: Int

        val Jawa = arrayOf(
            "Sura",
            "Sapar",
            "Mulud",
            "Bakdamulud",
            "Jumadilawal",
            "Jumadilakhir",
            "Rejeb",
            "Ruwah",
            "Pasa",
            "Sawal",
            "Dulkaidah",
            "Besar"
        )
        // hanya tanggal dalam rentang JD 1937808 - 536838867 yang dikonversi
        if (jd >= 1937808 && jd <= 536838867) {
            M = nBln
            Y = year.toDouble()
            H = (M - 13) / 12
            A = intPart(1461 * (4800 + Y + intPart(H)) / 4)
            S = intPart(367 * (M - 1 - intPart(H) * 12) / 12)
            B = intPart(3 * intPart((Y + 4900 + intPart(H)) / 100) / 4)
            C = A + S - B + nTgl - 32075 - 1948440 + 10632
            D = 10631.0
            E = intPart((C - 1) / D)
            C = C - D * E + 354
            A = intPart((10985 - C) / 5316) * intPart(50 * C / 17719)
            B = intPart(C / 5670) * intPart(43 * C / 15238)
            C = C - intPart((30 - A - B) / 15) * intPart(17719 * (A + B) / 50) -
                    intPart((A + B) / 16) * intPart(15238 * (A + B) / 43) + 29
            nBln = intPart(24 * C / 709)
            nTgl = C - intPart(709 * nBln / 24)
            // These are the same steps as dateJawa, but the month is kept in nBln and a year is
            // built from the block count E and the A and B corrections.
            nThn = (30 * E + A + B - 30 + 512).toInt()
        } else {
            // Outside the range, nTgl and nBln keep the input day and month, so the month name is
            // looked up with the input month minus one, and the year shows 0.
            nThn = 0
        }
        // nBln must be 1..12 so that nBln - 1 indexes the twelve names.
        return "" + nTgl.toInt() + " " + Jawa[nBln.toInt() - 1] + " " + nThn
    }

    //mengembalikan bulan hijriyah dari tanggal masehi
    fun masehiToHijriah(year: Int, month: Int, day: Int): String {
        val Arab = arrayOf(
            "Muharram",
            "Shafar",
            "Rabiul Awal",
            "Rabiul Akhir",
            "Jumadil Awal",
            "Jumadil Akhir",
            "Rajab",
            "Sya'ban",
            "Ramadhan",
            "Syawal",
            "Dzulkaiddah",
            "Dzulhijjah"
        )
        val cl = Calendar.getInstance()
        cl[Calendar.YEAR] = year
        // Month is a 0-based Calendar month here, whereas the formula methods above feed it
        // straight into arithmetic.
        cl[Calendar.MONTH] = month
        var _month = month
        var _day = 0
        var _year = 0
        cl[Calendar.DAY_OF_MONTH] = day
        // Replaces the current time of day carried by getInstance with 01:59:59 AM before the
        // conversion. Milliseconds are left as they are.
        cl[Calendar.HOUR] = 1
        cl[Calendar.MINUTE] = 59
        cl[Calendar.SECOND] = 59
        cl[Calendar.AM_PM] = Calendar.AM
        val uh = UmmAlQuraCalendar(cl)
        _day = uh[Calendar.DAY_OF_MONTH]
        _month = uh[Calendar.MONTH]
        _year = uh[Calendar.YEAR]
        // The name table is indexed with month minus one, so a month value of 1 maps to Muharram
        // and 12 to Dzulhijjah.
        return "" + _day + " " + Arab[_month - 1] + " " + _year
    }

    // mengembalikan tanggal bulan hijriyah
    fun dateHijriah(year: Int, month: Int, day: Int): String? {
        val dates = arrayOf(
            "١",
            "٢",
            "٣",
            "٤",
            "٥",
            "٦",
            "٧",
            "٨",
            "٩",
            "١٠",
            "١١",
            "١٢",
            "١٣",
            "١٤",
            "١٥",
            "١٦",
            "١٧",
            "١٨",
            "١٩",
            "٢٠",
            "٢١",
            "٢٢",
            "٢٣",
            "٢٤",
            "٢٥",
            "٢٦",
            "٢٧",
            "٢٨",
            "٢٩",
            "٣٠",
            "٣١"
        )
        // Only day is used, and year and month are ignored. Day must be 1..31 to index the table.
        return dates[day - 1]
    }

    // mengembalikan tanggal masehi dari tanggal hijriyah
    fun hijriahToMasehi(year: Int, month: Int, day: Int): String {
        // The Hijri triple passes straight to UmmAlQuraCalendar. The result is read back as a
        // Gregorian Calendar whose MONTH is 0-based, which is what monthToStringShort expects.
        val calendar = UmmAlQuraCalendar(
            year,
            month,
            day
        ).toGregorianCalendar()
        // Only the day and the short month name are formatted, and the year is dropped.
        val bulan = monthToStringShort(calendar[Calendar.MONTH])
        return "" + calendar[Calendar.DAY_OF_MONTH] + " " + bulan
    }

    // mengembalikan tanggal masehi dari tanggal hijriyah ( panjang )
    fun hijriahToMasehiLong(year: Int, month: Int, day: Int): String {
        val calendar = UmmAlQuraCalendar(
            year,
            month,
            day
        ).toGregorianCalendar()
        val bulan = monthToString(calendar[Calendar.MONTH])
        // This is the same conversion as hijriahToMasehi, with the full month name and the
        // Gregorian year.
        return "" + calendar[Calendar.DAY_OF_MONTH] + " " + bulan + " " + calendar[Calendar.YEAR]
    }

    // mengembalikan tanggal masehi dari tanggal hijriyah ( panjang )
    fun hijriahToMasehiLong2(year: Int, month: Int, day: Int): String {
        val calendar = UmmAlQuraCalendar(
            year,
            month,
            day
        ).toGregorianCalendar()
        val bulan = monthToString(calendar[Calendar.MONTH])
        // The weekday comes from the converted Gregorian calendar and uses the Indonesian names.
        val hari = dayOfWeekIndoToString(calendar[Calendar.DAY_OF_WEEK])
        return hari + ", " + calendar[Calendar.DAY_OF_MONTH] + " " + bulan + " " + calendar[Calendar.YEAR]
    }

    // mengembalikan tanggal masehi dalam format panjang
    fun masehiToHijriyahLong(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        // No Hijri conversion happens here. The lenient Calendar only normalises the Gregorian
        // date before formatting, e.g. month 0 with day 32 reads back as 1 February.
        calendar[year, month] = day
        val bulan = monthToString(calendar[Calendar.MONTH])
        return "" + calendar[Calendar.DAY_OF_MONTH] + " " + bulan + " " + calendar[Calendar.YEAR]
    }

    // mengembalikan tanggal hijriyah dari tanggal masehi
    fun masehiToHijriyahLong2(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        // The time of day stays as getInstance set it, whereas masehiToHijriah fixes it before
        // converting.
        calendar[Calendar.DAY_OF_MONTH] = day
        val uh = UmmAlQuraCalendar(calendar)
        // uh's MONTH goes to monthToStringHijriah, which expects 1 for Muharram. The weekday uses
        // the Indonesian names, not dayOfWeekHijriToString.
        val bulan = monthToStringHijriah(uh[Calendar.MONTH])
        val hari = dayOfWeekIndoToString(uh[Calendar.DAY_OF_WEEK])
        return hari + ", " + uh[Calendar.DAY_OF_MONTH] + " " + bulan + " " + uh[Calendar.YEAR]
    }

    // MONTH TO STRING
    fun monthToString(month: Int): String {
        // Expects Calendar month constants, with January = 0, and any other value gives an empty
        // string. App.appContext must be non-null, or the !! throws.
        return when (month) {
            Calendar.JANUARY -> App.appContext!!.getString(R.string.january)
            Calendar.FEBRUARY -> App.appContext!!.getString(R.string.february)
            Calendar.MARCH -> App.appContext!!.getString(R.string.march)
            Calendar.APRIL -> App.appContext!!.getString(R.string.april)
            Calendar.MAY -> App.appContext!!.getString(R.string.may)
            Calendar.JUNE -> App.appContext!!.getString(R.string.june)
            Calendar.JULY -> App.appContext!!.getString(R.string.july)
            Calendar.AUGUST -> App.appContext!!.getString(R.string.august)
            Calendar.SEPTEMBER -> App.appContext!!.getString(R.string.september)
            Calendar.OCTOBER -> App.appContext!!.getString(R.string.october)
            Calendar.NOVEMBER -> App.appContext!!.getString(R.string.november)
            Calendar.DECEMBER -> App.appContext!!.getString(R.string.december)
            else -> ""
        }
    }

    fun monthToStringShort(month: Int): String {
        // Uses the same mapping as monthToString but with short names, and out-of-range values
        // give an empty string.
        return when (month) {
            Calendar.JANUARY -> App.appContext!!.getString(R.string.jan)
            Calendar.FEBRUARY -> App.appContext!!.getString(R.string.feb)
            Calendar.MARCH -> App.appContext!!.getString(R.string.mar)
            Calendar.APRIL -> App.appContext!!.getString(R.string.apr)
            Calendar.MAY -> App.appContext!!.getString(R.string.mei)
            Calendar.JUNE -> App.appContext!!.getString(R.string.jun)
            Calendar.JULY -> App.appContext!!.getString(R.string.jul)
            Calendar.AUGUST -> App.appContext!!.getString(R.string.agt)
            Calendar.SEPTEMBER -> App.appContext!!.getString(R.string.sep)
            Calendar.OCTOBER -> App.appContext!!.getString(R.string.okt)
            Calendar.NOVEMBER -> App.appContext!!.getString(R.string.nov)
            Calendar.DECEMBER -> App.appContext!!.getString(R.string.des)
            else -> ""
        }
    }

    // bulan hijriyah dimulai dari 1 (Muharram)
    fun monthToStringHijriah(month: Int): String {
        // Values outside 1..12 give an empty string.
        return when (month) {
            1 -> App.appContext!!.getString(R.string.muharram)
            2 -> App.appContext!!.getString(R.string.shafar)
            3 -> App.appContext!!.getString(R.string.rabiulawal)
            4 -> App.appContext!!.getString(R.string.rabiulakhir)
            5 -> App.appContext!!.getString(R.string.jumadilawal)
            6 -> App.appContext!!.getString(R.string.jumadilakhir)
            7 -> App.appContext!!.getString(R.string.rajab)
            8 -> App.appContext!!.getString(R.string.syaban)
            9 -> App.appContext!!.getString(R.string.ramadhan)
            10 -> App.appContext!!.getString(R.string.syamal)
            11 -> App.appContext!!.getString(R.string.dzulkaiddah)
            12 -> App.appContext!!.getString(R.string.dzulhijjah)
            else -> ""
        }
    }

    // DAY OF WEEK INDONESIA TO STRING
    fun dayOfWeekIndoToString(day: Int): String {
        // Expects Calendar.SUNDAY..SATURDAY, which are 1..7. Any other value falls back to the
        // literal "Minggu" rather than a string resource.
        return when (day) {
            Calendar.SUNDAY -> App.appContext!!.getString(R.string.sunday)
            Calendar.MONDAY -> App.appContext!!.getString(R.string.monday)
            Calendar.TUESDAY -> App.appContext!!.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> App.appContext!!.getString(R.string.wednesday)
            Calendar.THURSDAY -> App.appContext!!.getString(R.string.thursday)
            Calendar.FRIDAY -> App.appContext!!.getString(R.string.friday)
            Calendar.SATURDAY -> App.appContext!!.getString(R.string.saturday)
            else -> "Minggu"
        }
    }

    fun dayOfWeekHijriToString(day: Int): String {
        // Differs from dayOfWeekIndoToString only for Sunday, which uses the ahad resource, and
        // other values fall back to the literal "Ahad".
        return when (day) {
            Calendar.SUNDAY -> App.appContext!!.getString(R.string.ahad)
            Calendar.MONDAY -> App.appContext!!.getString(R.string.monday)
            Calendar.TUESDAY -> App.appContext!!.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> App.appContext!!.getString(R.string.wednesday)
            Calendar.THURSDAY -> App.appContext!!.getString(R.string.thursday)
            Calendar.FRIDAY -> App.appContext!!.getString(R.string.friday)
            Calendar.SATURDAY -> App.appContext!!.getString(R.string.saturday)
            else -> "Ahad"
        }
    }

    fun colorDate(day: Int): Int {
        // Maps days 1..31 to their color resources. Any other day gives 0, which is not a color
        // resource, so callers must treat 0 as having no color.
        return when (day) {
            1 -> R.color.c1
            2 -> R.color.c2
            3 -> R.color.c3
            4 -> R.color.c4
            5 -> R.color.c5
            6 -> R.color.c6
            7 -> R.color.c7
            8 -> R.color.c8
            9 -> R.color.c9
            10 -> R.color.c10
            11 -> R.color.c11
            12 -> R.color.c12
            13 -> R.color.c13
            14 -> R.color.c14
            15 -> R.color.c15
            16 -> R.color.c16
            17 -> R.color.c17
            18 -> R.color.c18
            19 -> R.color.c19
            20 -> R.color.c20
            21 -> R.color.c21
            22 -> R.color.c22
            23 -> R.color.c23
            24 -> R.color.c24
            25 -> R.color.c25
            26 -> R.color.c26
            27 -> R.color.c27
            28 -> R.color.c28
            29 -> R.color.c29
            30 -> R.color.c30
            31 -> R.color.c31
            else -> 0
        }
    }
}
