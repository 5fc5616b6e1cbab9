/*
 * Presents a Hijri calendar month by merging alarm events stored in the database with a fixed list
 * of Islamic calendar observances, and seeds shared preferences with per-day flags. onCreate must
 * run first, because getData, getDataTask and initData dereference the preference helper and DAO
 * session it sets with !!. getData starts a background task that queries the month's events, fills
 * the shared App.eventAlarm day slots and sets colours. On the main thread, the task then prepends
 * the getCalendar entries and hands the combined list to the view. initData writes the fixed day
 * flags, blanks the day slots and only then asks the view to build itself.
 */
package com.chad.kalenderhijriyah.feature.mainnew

import android.content.Context
import android.os.AsyncTask
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.dao.DaoSession
import com.chad.kalenderhijriyah.dao.EventDao
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.models.EventAlarm
import java.util.Calendar

/**
 * Every result goes back through mView; the presenter holds no list of its own between calls, so
 * each getData call rebuilds the month from scratch.
 */
class MainNewPresenter(private val mView: MainNewView) {
    /**
     * Taken from the App application object in onCreate, so the application context must be an App
     * instance or the cast throws.
     */
    private var daoSession: DaoSession? = null
    private var context: Context? = null
    private var preferenceHelper: PreferenceHelper? = null
    /**
     * Refilled on every getCalendar call; nothing else in this class reads it.
     */
    private var names = arrayOf<Any>()

    /**
     * Must run before getData or initData. A null context fails at the !! here, after the helper
     * has already been built with it.
     */
    fun onCreate(context: Context?) {
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        daoSession = (context!!.applicationContext as App).daoSession
    }

    /**
     * Get Data Alarm from db
     */
    fun getData(month: Int?, year: Int?) {
        // A new task object is created per call, since an AsyncTask instance can be executed only
        // once.
        getDataTask(month, year).execute()
    }

    /**
     * Declared inner so that the background and main-thread halves can reach the presenter's DAO
     * session, preference helper and view. doInBackground runs off the main thread; onPostExecute
     * runs on it afterwards with the returned list.
     */
    inner class getDataTask(val month: Int?,val year: Int?) : AsyncTask<String, Void, List<EventAlarm>>() {
        override fun doInBackground(vararg params: String?): List<EventAlarm> {
            val eventDao = daoSession!!.eventDao
            // The stored month is one higher than the month passed in, so month 8 queries rows
            // with month 9. A null month throws at the !!. Sorting by day is what the index walk
            // below depends on.
            val eventAlarm = eventDao.queryBuilder()
                .where(EventDao.Properties.month.eq(month!! + 1), EventDao.Properties.year.eq(year))
                .orderAsc(EventDao.Properties.day)
                .list()
            // index points at the next unmatched row and only advances on a match, past every row of
            // the matched day, so the walk relies on rows arriving in ascending day order.
            var index = 0
            // Always fills 31 slots, indices 0..30 for days 1..31, whatever the month's length.
            // For example, days past 29 stay blank when no row has them.
            for (i in 0..30) {
                // With no rows for the month, every slot is blanked and no preference is touched.
                if (eventAlarm.isNotEmpty()) {
                    // Example with row days [3, 3, 7]: at i = 2 the first row matches and gets its
                    // colour. The while loop copies that colour to the second row and stops with
                    // index at 2 on the day-7 row. That row then matches at i = 6.
                    if (eventAlarm[index].day != null && eventAlarm[index].day == (i + 1)) {
                        // A day with an alarm gets the current App.month as text; days without one
                        // get an empty string, so a non-empty slot marks an alarm day.
                        App.eventAlarm[i] = "" + App.month!!
                        // The key uses the row's own stored month, so it carries the same plus-one
                        // month as the query, for example "alarm_5/9/1445".
                        preferenceHelper?.putBoolean(
                            "alarm_" + eventAlarm[index].day + "/" + eventAlarm[index].month + "/" + eventAlarm[index].year, true
                        )
                        // The colour is read only for the first row of a day; further rows on that
                        // day take it from the loop below.
                        eventAlarm[index].colorIndex = preferenceHelper?.getInt("color_" + eventAlarm[index].day + "/" + eventAlarm[index].month + "/" + eventAlarm[index].year)

                        // Rows on the same day share its colour. Stops at the last row so index never
                        // runs past the list; later days then compare against that last row and stay
                        // blank.
                        while (index < eventAlarm.size - 1 && eventAlarm[++index].day == i + 1) {
                            eventAlarm[index].colorIndex = eventAlarm[index - 1].colorIndex
                        }
                    } else {
                        App.eventAlarm[i] = ""
                    }
                } else {
                    App.eventAlarm[i] = ""
                }
            }
            // These are the same row objects whose colorIndex was filled above, so the view
            // receives them with colours set.
            return eventAlarm
        }

        /**
         * Runs on the main thread, which is the only place the view is called from this task.
         */
        override fun onPostExecute(result: List<EventAlarm>) {
            // Fixed calendar entries come first and database rows after, each group in its own
            // order. The month captured by the task is reused, so both parts describe the same
            // month.
            val events: MutableList<EventAlarm> = ArrayList()
            events.addAll(getCalendar(month))
            events.addAll(result)
            mView.showData(events)
        }
    }

    /**
     * Get Data Kalender Islam
     */
    fun getCalendar(month: Int?): List<EventAlarm> {
        // Each entry reads "day or day range:month:year:on or off:label". Months here are counted
        // from 0, matching the month passed to getData, not the plus-one month stored in the
        // database.
        names = arrayOf(
            "13-15:5:1444:on:Puasa Ayyamul Bidh", "13-15:6:1444:on:Puasa Ayyamul Bidh",
            "27:6:1444:off:Isra' Mi'raj", "13-15:7:1444:on:Puasa Ayyamul Bidh",
            "15:7:1444:on:Nishfu Sya'ban",
            "1:8:1444:on:Hari Pertama Puasa Ramadan",
            "17:8:1444:on:Nuzulul Qur'an",
            "21-29:8:1444:on:10 Hari Terakhir Ramadan",
            "1:9:1444:off:Hari Raya Idul Fitri", "13-15:9:1444:on:Puasa Ayyamul Bidh",
            "13-15:10:1444:on:Puasa Ayyamul Bidh", "1-10:11:1444:on:10 Hari Awal Dzulhijah",
            "9:11:1444:on:Wuquf di 'Arafah (Puasa Arafah)", "10:11:1444:off:Hari Raya Idul Adha",
            "11-13:11:1444:on:Hari Tasyriq", "14-16:11:1444:on:Puasa Ayyamul Bidh",

            "1:0:1445:off:Tahun Baru Islam", "9:0:1445:on:Puasa Tasu’a",
            "10:0:1445:on:Puasa 'Asyura", "13-15:0:1445:on:Puasa Ayyamul Bidh",
            "13-15:1:1445:on:Puasa Ayyamul Bidh", "12:2:1445:off:Maulid Nabi Muhammad SAW",
            "13-15:2:1445:on:Puasa Ayyamul Bidh", "13-15:3:1445:on:Puasa Ayyamul Bidh",
            "13-15:4:1445:on:Puasa Ayyamul Bidh", "13-15:5:1445:on:Puasa Ayyamul Bidh",
            "13-15:6:1445:on:Puasa Ayyamul Bidh", "27:6:1445:off:Isra' Mi'raj",
            "13-15:7:1445:on:Puasa Ayyamul Bidh", "15:7:1445:on:Nishfu Sya'ban",
            "1:8:1445:on:Hari Pertama Puasa Ramadan", "17:8:1445:on:Nuzulul Qur'an",
            "21-29:8:1445:on:10 Hari Terakhir Ramadan", "1:9:1445:off:Hari Raya Idul Fitri",
            "13-15:9:1445:on:Puasa Ayyamul Bidh", "13-15:10:1445:on:Puasa Ayyamul Bidh",
            "9:11:1445:on:Wuquf di 'Arafah (Puasa Arafah)", "10:11:1445:off:Hari Raya Idul Adha",
            "11-13:11:1445:on:Hari Tasyriq", "14-16:11:1445:on:Puasa Ayyamul Bidh",

            "1:0:1446:off:Tahun Baru Islam", "9:0:1446:on:Puasa Tasu’a",
            "10:0:1446:on:Puasa 'Asyura", "13-15:0:1446:on:Puasa Ayyamul Bidh",
            "13-15:1:1446:on:Puasa Ayyamul Bidh", "12:2:1446:off:Maulid Nabi SAW",
            "13-15:2:1446:on:Puasa Ayyamul Bidh", "13-15:3:1446:on:Puasa Ayyamul Bidh",
            "13-15:4:1446:on:Puasa Ayyamul Bidh", "13-15:5:1446:on:Puasa Ayyamul Bidh",
            )
        val events: MutableList<EventAlarm> = ArrayList()
        // Keeps only entries whose month and year fields equal the requested month and App.year as
        // text. For example, month 8 with App.year 1445 keeps "1:8:1445…", "17:8:1445…" and
        // "21-29:8:1445…". A null month becomes "null" and matches nothing.
        for (i in names.indices) {
            if (names[i].toString().split(":")[1] == "" + month &&
                names[i].toString().split(":")[2] == "" + App.year
            ) {
                // A fresh calendar instance is taken for each kept entry; its current date, not
                // the entry's day text, fills day, month and year below.
                val calendar = UmmAlQuraCalendar.getInstance()
                val name = EventAlarm()

                // Every fixed entry shares the id -1, and the whole entry string, day range and
                // label included, is kept as the name.
                name.id = -1
                name.name = names[i].toString()
                name.day = calendar.get(Calendar.DATE)
                name.month = calendar.get(Calendar.MONTH)
                name.year = calendar.get(Calendar.YEAR)
                // Time fields are set to midnight explicitly instead of being left unset.
                name.minute = 0
                name.hour = 0

                events.add(name)
            }
        }
        return events
    }

    /**
     * Init preference data
     */
    fun initData() {
        // clearCache runs whenever the stored version string is anything other than "1.1.5".
        // Because the version is written right after, it runs once per change of that string, not
        // on every start.
        if (preferenceHelper!!.getString("version") != "1.1.5") {
            clearCache()
            // clear cache
        }
        // Written after clearCache so that an interrupted clear is retried on the next start.
        preferenceHelper!!.putString("version", "1.1.5")

        // Keys of the form "day/month/year:off:ind", with months counted from 0 as in getCalendar.
        // They are rewritten as true on every call, so a value set to false elsewhere is restored
        // here.
        preferenceHelper?.putBoolean("8/5/1444:off:ind", true) // 08 Jumadil Akhir
        preferenceHelper?.putBoolean("29/5/1444:off:ind", true) // 29 Jumadil Akhir
        preferenceHelper?.putBoolean("1/6/1444:off:ind", true) // 01 Rajab
        preferenceHelper?.putBoolean("27/6/1444:off:ind", true) // Isra miraj
        preferenceHelper?.putBoolean("30/7/1444:off:ind", true) // 30 syaban
        preferenceHelper?.putBoolean("1/8/1444:off:ind", true) // 01 Ramadan
        preferenceHelper?.putBoolean("16/8/1444:off:ind", true) // 16 Ramadan
        preferenceHelper?.putBoolean("28/8/1444:off:ind", true) // 28 Ramadan
        preferenceHelper?.putBoolean("29/8/1444:off:ind", true) // 29 Ramadan
        preferenceHelper?.putBoolean("1/9/1444:off:ind", true) // 01 Syawal
        preferenceHelper?.putBoolean("2/9/1444:off:ind", true) // 02 Syawal
        preferenceHelper?.putBoolean("3/9/1444:off:ind", true) // 03 Syawal
        preferenceHelper?.putBoolean("4/9/1444:off:ind", true) // 04 Syawal
        preferenceHelper?.putBoolean("5/9/1444:off:ind", true) // 05 Syawal
        preferenceHelper?.putBoolean("11/9/1444:off:ind", true) // 11 Syawal
        preferenceHelper?.putBoolean("28/9/1444:off:ind", true) // 28 Syawal
        preferenceHelper?.putBoolean("12/10/1444:off:ind", true) // 12 Dzulqa'idah
        preferenceHelper?.putBoolean("13/10/1444:off:ind", true) // 13 Dzulqa'idah
        preferenceHelper?.putBoolean("15/10/1444:off:ind", true) // 15 Dzulqa'idah
        preferenceHelper?.putBoolean("10/11/1444:off:ind", true) // 10 Dzulhijjah
        preferenceHelper?.putBoolean("1/0/1445:off:ind", true) // 01 Muharram
        preferenceHelper?.putBoolean("1/1/1445:off:ind", true) // 01 Safar
        preferenceHelper?.putBoolean("12/1/1445:off:ind", true) // 12 Safar
        preferenceHelper?.putBoolean("12/2/1445:off:ind", true) // 12 Rabiul Awal
        preferenceHelper?.putBoolean("12/5/1445:off:ind", true) // 12 Jumadil Akhir
        preferenceHelper?.putBoolean("19/5/1445:off:ind", true) // 19 Jumadil Akhir
        preferenceHelper?.putBoolean("27/6/1445:off:ind", true) // 27 Rajab
        preferenceHelper?.putBoolean("29/6/1445:off:ind", true) // 29 Rajab
        preferenceHelper?.putBoolean("1/8/1445:off:ind", true) // 01 Ramadan
        preferenceHelper?.putBoolean("19/8/1445:off:ind", true) // 19 Ramadan
        preferenceHelper?.putBoolean("1/9/1445:off:ind", true) // 01 Syawal
        preferenceHelper?.putBoolean("2/9/1445:off:ind", true) // 02 Syawal
        preferenceHelper?.putBoolean("22/9/1445:off:ind", true) // 22 Syawal
        preferenceHelper?.putBoolean("1/10/1445:off:ind", true) // 01 Dzulqa'idah
        preferenceHelper?.putBoolean("15/10/1445:off:ind", true) // 15 Dzulqa'idah
        preferenceHelper?.putBoolean("24/10/1445:off:ind", true) // 24 Dzulqa'idah
        preferenceHelper?.putBoolean("10/11/1445:off:ind", true) // 10 Dzulhijjah
        preferenceHelper?.putBoolean("1/0/1446:off:ind", true) // 01 Muharram
        preferenceHelper?.putBoolean("13/1/1446:off:ind", true) // 13 Safar
        preferenceHelper?.putBoolean("12/2/1446:off:ind", true) // 12 Rabiul Awal
        preferenceHelper?.putBoolean("24/5/1446:off:ind", true) // 24 Jumadil Akhir

        // Second key family, "day/month/year:on" or ":off", kept separate from the ":off:ind" keys
        // above. Several days appear in both families under different suffixes.
        preferenceHelper?.putBoolean("13/5/1444:on", true) // 13 Jumadil Akhir
        preferenceHelper?.putBoolean("14/5/1444:on", true) // 14 Jumadil Akhir
        preferenceHelper?.putBoolean("15/5/1444:on", true) // 15 Jumadil Akhir
        preferenceHelper?.putBoolean("13/6/1444:on", true) // 13 Rajab
        preferenceHelper?.putBoolean("14/6/1444:on", true) // 14 Rajab
        preferenceHelper?.putBoolean("15/6/1444:on", true) // 15 Rajab
        preferenceHelper?.putBoolean("27/6/1444:off", true) // 27 Rajab
        preferenceHelper?.putBoolean("13/7/1444:on", true) // 13 Syaban
        preferenceHelper?.putBoolean("14/7/1444:on", true) // 14 Syaban
        preferenceHelper?.putBoolean("15/7/1444:on", true) // 15 Syaban
        preferenceHelper?.putBoolean("1/8/1444:on", true) // 01 Ramadan
        preferenceHelper?.putBoolean("17/8/1444:on", true) // 17 Ramadan
        preferenceHelper?.putBoolean("21/8/1444:on", true) // 21 Ramadan
        preferenceHelper?.putBoolean("22/8/1444:on", true) // 22 Ramadan
        preferenceHelper?.putBoolean("23/8/1444:on", true) // 23 Ramadan
        preferenceHelper?.putBoolean("24/8/1444:on", true) // 24 Ramadan
        preferenceHelper?.putBoolean("25/8/1444:on", true) // 25 Ramadan
        preferenceHelper?.putBoolean("26/8/1444:on", true) // 26 Ramadan
        preferenceHelper?.putBoolean("27/8/1444:on", true) // 27 Ramadan
        preferenceHelper?.putBoolean("28/8/1444:on", true) // 28 Ramadan
        preferenceHelper?.putBoolean("29/8/1444:on", true) // 29 Ramadan
        preferenceHelper?.putBoolean("1/9/1444:off", true) // 01 Syawal
        preferenceHelper?.putBoolean("13/9/1444:on", true) // 13 Syawal
        preferenceHelper?.putBoolean("14/9/1444:on", true) // 14 Syawal
        preferenceHelper?.putBoolean("15/9/1444:on", true) // 15 Syawal
        preferenceHelper?.putBoolean("13/10/1444:on", true) // 13 Dzulqa'idah
        preferenceHelper?.putBoolean("14/10/1444:on", true) // 14 Dzulqa'idah
        preferenceHelper?.putBoolean("15/10/1444:on", true) // 15 Dzulqa'idah
        preferenceHelper?.putBoolean("1/11/1444:on", true) // 01 Dzulhijjah
        preferenceHelper?.putBoolean("2/11/1444:on", true) // 02  Dzulhijjah
        preferenceHelper?.putBoolean("3/11/1444:on", true) // 03  Dzulhijjah
        preferenceHelper?.putBoolean("4/11/1444:on", true) // 04  Dzulhijjah
        preferenceHelper?.putBoolean("5/11/1444:on", true) // 05  Dzulhijjah
        preferenceHelper?.putBoolean("6/11/1444:on", true) // 06  Dzulhijjah
        preferenceHelper?.putBoolean("7/11/1444:on", true) // 07  Dzulhijjah
        preferenceHelper?.putBoolean("8/11/1444:on", true) // 08  Dzulhijjah
        preferenceHelper?.putBoolean("9/11/1444:on", true) // 09  Dzulhijjah
        preferenceHelper?.putBoolean("10/11/1444:off", true) // 10  Dzulhijjah
        preferenceHelper?.putBoolean("11/11/1444:on", true) // 11  Dzulhijjah
        preferenceHelper?.putBoolean("12/11/1444:on", true) // 12  Dzulhijjah
        preferenceHelper?.putBoolean("13/11/1444:on", true) // 13  Dzulhijjah
        preferenceHelper?.putBoolean("14/11/1444:on", true) // 14  Dzulhijjah
        preferenceHelper?.putBoolean("15/11/1444:on", true) // 15  Dzulhijjah
        preferenceHelper?.putBoolean("16/11/1444:on", true) // 16  Dzulhijjah

        // Same key pattern continued for the next year, 1445.
        preferenceHelper?.putBoolean("1/0/1445:off", true) // 01 Muharram
        preferenceHelper?.putBoolean("9/0/1445:on", true) // 09 Muharram
        preferenceHelper?.putBoolean("10/0/1445:on", true) // 10 Muharram
        preferenceHelper?.putBoolean("13/0/1445:on", true) // 13 Muharram
        preferenceHelper?.putBoolean("14/0/1445:on", true) // 14 Muharram
        preferenceHelper?.putBoolean("15/0/1445:on", true) // 15 Muharram
        preferenceHelper?.putBoolean("13/1/1445:on", true) // 13 Safar
        preferenceHelper?.putBoolean("14/1/1445:on", true) // 14 Safar
        preferenceHelper?.putBoolean("15/1/1445:on", true) // 15 Safar
        preferenceHelper?.putBoolean("12/2/1445:off", true) // 12 Rabiul Awal
        preferenceHelper?.putBoolean("13/2/1445:on", true) // 13 Rabiul Awal
        preferenceHelper?.putBoolean("14/2/1445:on", true) // 14 Rabiul Awal
        preferenceHelper?.putBoolean("15/2/1445:on", true) // 15 Rabiul Awal
        preferenceHelper?.putBoolean("13/3/1445:on", true) // 13 Rabiul Akhir
        preferenceHelper?.putBoolean("14/3/1445:on", true) // 14 Rabiul Akhir
        preferenceHelper?.putBoolean("15/3/1445:on", true) // 15 Rabiul Akhir
        preferenceHelper?.putBoolean("13/4/1445:on", true) // 13 Jumadil Awal
        preferenceHelper?.putBoolean("14/4/1445:on", true) // 14 Jumadil Awal
        preferenceHelper?.putBoolean("15/4/1445:on", true) // 15 Jumadil Awal
        preferenceHelper?.putBoolean("13/5/1445:on", true) // 13 Jumadil Akhir
        preferenceHelper?.putBoolean("14/5/1445:on", true) // 14 Jumadil Akhir
        preferenceHelper?.putBoolean("15/5/1445:on", true) // 15 Jumadil Akhir
        preferenceHelper?.putBoolean("13/6/1445:on", true) // 13 Rajab
        preferenceHelper?.putBoolean("14/6/1445:on", true) // 14 Rajab
        preferenceHelper?.putBoolean("15/6/1445:on", true) // 15 Rajab
        preferenceHelper?.putBoolean("27/6/1445:off", true) // 27 Rajab
        preferenceHelper?.putBoolean("13/7/1445:on", true) // 13 Syaban
        preferenceHelper?.putBoolean("14/7/1445:on", true) // 14 Syaban
        preferenceHelper?.putBoolean("15/7/1445:on", true) // 15 Syaban
        preferenceHelper?.putBoolean("1/8/1445:on", true) // 01 Ramadan
        preferenceHelper?.putBoolean("17/8/1445:on", true) // 17 Ramadan
        preferenceHelper?.putBoolean("21/8/1445:on", true) // 21 Ramadan
        preferenceHelper?.putBoolean("22/8/1445:on", true) // 22 Ramadan
        preferenceHelper?.putBoolean("23/8/1445:on", true) // 23 Ramadan
        preferenceHelper?.putBoolean("24/8/1445:on", true) // 24 Ramadan
        preferenceHelper?.putBoolean("25/8/1445:on", true) // 25 Ramadan
        preferenceHelper?.putBoolean("26/8/1445:on", true) // 26 Ramadan
        preferenceHelper?.putBoolean("27/8/1445:on", true) // 27 Ramadan
        preferenceHelper?.putBoolean("27/8/1445:on", true) // 27 Ramadan
        preferenceHelper?.putBoolean("28/8/1445:on", true) // 28 Ramadan
        preferenceHelper?.putBoolean("29/8/1445:on", true) // 29 Ramadan
        preferenceHelper?.putBoolean("1/9/1445:off", true) // 01 Syawal
        preferenceHelper?.putBoolean("13/9/1445:on", true) // 13 Syawal
        preferenceHelper?.putBoolean("14/9/1445:on", true) // 14 Syawal
        preferenceHelper?.putBoolean("15/9/1445:on", true) // 15 Syawal
        preferenceHelper?.putBoolean("13/10/1445:on", true) // 13 Dzulqaidah
        preferenceHelper?.putBoolean("14/10/1445:on", true) // 14 Dzulqaidah
        preferenceHelper?.putBoolean("15/10/1445:on", true) // 15 Dzulqaidah
        preferenceHelper?.putBoolean("9/11/1445:on", true) // 09 Dzulhijjah
        preferenceHelper?.putBoolean("10/11/1445:off", true) // 10 Dzulhijjah
        preferenceHelper?.putBoolean("11/11/1445:on", true) // 11  Dzulhijjah
        preferenceHelper?.putBoolean("12/11/1445:on", true) // 12  Dzulhijjah
        preferenceHelper?.putBoolean("13/11/1445:on", true) // 13  Dzulhijjah
        preferenceHelper?.putBoolean("14/11/1445:on", true) // 14  Dzulhijjah
        preferenceHelper?.putBoolean("15/11/1445:on", true) // 15  Dzulhijjah
        preferenceHelper?.putBoolean("16/11/1445:on", true) // 16  Dzulhijjah

        // Same key pattern continued for 1446, covering fewer months than the blocks above.
        preferenceHelper?.putBoolean("1/0/1446:off", true) // 01 Muharram
        preferenceHelper?.putBoolean("9/0/1446:on", true) // 09 Muharram
        preferenceHelper?.putBoolean("10/0/1446:on", true) // 10 Muharram
        preferenceHelper?.putBoolean("13/0/1446:on", true) // 13 Muharram
        preferenceHelper?.putBoolean("14/0/1446:on", true) // 14 Muharram
        preferenceHelper?.putBoolean("15/0/1446:on", true) // 15 Muharram
        preferenceHelper?.putBoolean("13/1/1446:on", true) // 13 Safar
        preferenceHelper?.putBoolean("14/1/1446:on", true) // 14 Safar
        preferenceHelper?.putBoolean("15/1/1446:on", true) // 15 Safar
        preferenceHelper?.putBoolean("12/2/1446:off", true) // 12 Rabiul Awal
        preferenceHelper?.putBoolean("13/2/1446:on", true) // 13 Rabiul Awal
        preferenceHelper?.putBoolean("14/2/1446:on", true) // 14 Rabiul Awal
        preferenceHelper?.putBoolean("15/2/1446:on", true) // 15 Rabiul Awal
        preferenceHelper?.putBoolean("13/3/1446:on", true) // 13 Rabiul Akhir
        preferenceHelper?.putBoolean("14/3/1446:on", true) // 14 Rabiul Akhir
        preferenceHelper?.putBoolean("15/3/1446:on", true) // 15 Rabiul Akhir
        preferenceHelper?.putBoolean("13/4/1446:on", true) // 13 Jumadil Awal
        preferenceHelper?.putBoolean("14/4/1446:on", true) // 14 Jumadil Awal
        preferenceHelper?.putBoolean("15/4/1446:on", true) // 15 Jumadil Awal
        preferenceHelper?.putBoolean("13/5/1446:on", true) // 13 Jumadil Akhir
        preferenceHelper?.putBoolean("14/5/1446:on", true) // 14 Jumadil Akhir
        preferenceHelper?.putBoolean("15/5/1446:on", true) // 15 Jumadil Akhir

        // Blanks all 31 day slots so that no alarm markers from an earlier month remain before the
        // view is built.
        for (i in 0..30) {
            App.eventAlarm[i] = ""
        }

        // Called only after every flag above is stored, so the flags are already in preferences
        // when the view sets itself up and attaches its listeners.
        mView.initView()
        mView.initListener()
    }

    /**
     * When reached through initData, every key set to true here is written true again by initData
     * right afterwards, so only the two 27/7/1445 keys end up changed.
     */
    fun clearCache() {
        // Neither of these two keys is rewritten by initData, so they stay false after the version
        // change.
        preferenceHelper?.putBoolean("27/7/1445:off:ind", false)
        preferenceHelper?.putBoolean("27/7/1445:off", false)
        // The remaining keys all belong to the ":on" and ":off" family; none from the ":off:ind"
        // family is reset here.
        preferenceHelper?.putBoolean("27/6/1444:off", true)
        preferenceHelper?.putBoolean("17/8/1444:on", true)
        preferenceHelper?.putBoolean("1/9/1444:off", true)
        preferenceHelper?.putBoolean("10/11/1444:off", true)
        preferenceHelper?.putBoolean("11/11/1444:on", true)
        preferenceHelper?.putBoolean("12/11/1444:on", true)
        preferenceHelper?.putBoolean("13/11/1444:on", true)
        preferenceHelper?.putBoolean("1/0/1445:off", true)
        preferenceHelper?.putBoolean("12/2/1445:off", true)
        preferenceHelper?.putBoolean("17/8/1445:on", true)
        preferenceHelper?.putBoolean("1/9/1445:off", true)
        preferenceHelper?.putBoolean("10/11/1445:off", true)
        preferenceHelper?.putBoolean("11/11/1445:on", true)
        preferenceHelper?.putBoolean("12/11/1445:on", true)
        preferenceHelper?.putBoolean("13/11/1445:on", true)
        preferenceHelper?.putBoolean("1/0/1446:off", true)
        preferenceHelper?.putBoolean("12/2/1446:off", true)
    }
}
