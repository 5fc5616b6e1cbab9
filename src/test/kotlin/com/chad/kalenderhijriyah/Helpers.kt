package com.chad.kalenderhijriyah

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.chrono.HijrahDate
import java.time.temporal.ChronoField
import java.util.TimeZone

/** Runs what the main looper holds, letting that much time pass. */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The presenters' AsyncTasks work at once on the calling thread; their results come on the next idle. */
fun runAsyncTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

/** Idles until the condition holds, for work that a plain thread hands to the main looper. */
fun waitUntil(condition: () -> Boolean) {
    repeat(200) {
        idle(10)
        if (condition()) return
        Thread.sleep(10)
    }
    throw AssertionError("condition not reached")
}

/** Draws the window frame after frame, as the host does, so that a pager's scroll comes to rest. */
fun drawFrames(activity: Activity) {
    val window = activity.window.decorView
    val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
    repeat(5) {
        window.draw(Canvas(bitmap))
        idle(500)
    }
}

/** Every view of that type under this one, depth first. */
inline fun <reified T : View> View.all(): List<T> = descendants().filterIsInstance<T>()

fun View.descendants(): List<View> =
    listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).descendants() } else emptyList()

val hijriMonths = listOf("Muharram", "Shafar", "Rabiul Awal", "Rabiul Akhir", "Jumadil Awal", "Jumadil Akhir",
    "Rajab", "Sya'ban", "Ramadhan", "Syawal", "Dzulkaiddah", "Dzulhijjah")
val gregorianMonths = listOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus",
    "September", "Oktober", "November", "Desember")

/** Makes the default zone one in which the clock now shows that hour. */
fun useZoneWhereItIs(hour: Int) {
    var offset = hour - ZonedDateTime.now(ZoneOffset.UTC).hour
    if (offset > 14) offset -= 24
    if (offset < -12) offset += 24
    TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
}

/** The main screens' header for that day: "weekday, Hijri date / Gregorian date". */
fun header(date: LocalDate): String {
    val hijri = HijrahDate.from(date)
    val weekday = listOf("Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Ahad")[date.dayOfWeek.value - 1]
    return "$weekday, ${hijri[ChronoField.DAY_OF_MONTH]} ${hijriMonths[hijri[ChronoField.MONTH_OF_YEAR] - 1]} " +
            "${hijri[ChronoField.YEAR]} / ${date.dayOfMonth} ${gregorianMonths[date.monthValue - 1]} ${date.year}"
}
