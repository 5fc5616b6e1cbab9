/*
 * Presenter for the Hijri calendar screen that combines built-in observance entries with stored
 * events for one month and hands the list to MainNewView. onCreate must run first, because it sets
 * the preference helper and DAO session that initData, getData and the background task use with
 * !!. getData starts getDataTask. On a worker thread, the task loads the month's events, marks
 * which of the 31 App.eventAlarm slots have an event, and writes per-day preference keys. Back on
 * the main thread, it puts the built-in entries from getCalendar ahead of the stored events.
 * Months are counted from 0 in the built-in table and the preference keys, while the event query
 * matches month + 1.
 */
package com.chad.kalenderhijriyah.feature.main

import android.content.Context
import android.os.AsyncTask
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.dao.DaoSession
import com.chad.kalenderhijriyah.dao.EventDao
import com.chad.kalenderhijriyah.feature.mainnew.MainNewView
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.helper.UmmAlQuraCalendar
import com.chad.kalenderhijriyah.models.EventAlarm
import java.util.Calendar

/**
 * mView receives the initView, initListener and showData calls; the nullable fields below stay
 * null until onCreate assigns them.
 */
class MainPresenter(private val mView: MainNewView) {

    private var daoSession: DaoSession? = null
    private var preferenceHelper: PreferenceHelper? = null
    private var context: Context? = null
    /**
     * Reassigned on every getCalendar call. Each entry reads days:month:year:flag:label, where
     * days is one day or a range such as 13-15, month counts from 0 and flag is on or off.
     */
    private var names = arrayOfNulls<Any>(0)

    /**
     * context is nullable, but context!! throws on null, and the application object must be an App
     * for the cast to succeed. All 31 App.eventAlarm slots are emptied before the view is set up.
     */
    fun onCreate(context: Context?){
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        daoSession = (context!!.applicationContext as App).daoSession
        for(i in 0 until 31) App.eventAlarm[i] = ""
        mView.initView()
        mView.initListener()
    }

    /**
     * Returns at once; the result reaches the view later through onPostExecute. Each call builds a
     * new task, because an AsyncTask instance can only be executed once.
     */
    fun getData(month: Int?, year: Int?){
        getDataTask(month, year).execute()
    }

    /**
     * Returns the built-in entries whose month field equals month and whose year field equals
     * App.year. The table is parsed on every call, and an empty list comes back when nothing
     * matches.
     */
    fun getCalendar(month: Int?): List<EventAlarm>{
        names = arrayOf(
            "13-15:5:1444:on:Puasa Ayyamul Bidh",
            "13-15:6:1444:on:Puasa Ayyamul Bidh",
            "27:6:1444:off:Isra\' Mi\'raj",
            "13-15:7:1444:on:Puasa Ayyamul Bidh",
            "15:7:1444:on:Nishfu Sya'ban",
            "1:8:1444:on:Hari Pertama Puasa Ramadan",
            "17:8:1444:on:Nuzulul Qur'an",
            "21-29:8:1444:on:10 Hari Terakhir Ramadan",
            "1:9:1444:off:Hari Raya Idul Fitri",
            "13-15:9:1444:on:Puasa Ayyamul Bidh",
            "13-15:10:1444:on:Puasa Ayyamul Bidh",
            "1-10:11:1444:on:10 Hari Awal Dzulhijah",
            "9:11:1444:on:Wuquf di 'Arafah (Puasa Arafah)",
            "10:11:1444:off:Hari Raya Idul Adha",
            "11-13:11:1444:on:Hari Tasyriq",
            "14-16:11:1444:on:Puasa Ayyamul Bidh",
            "1:0:1445:off:Tahun Baru Islam",
            "9:0:1445:on:Puasa Tasu’a",
            "10:0:1445:on:Puasa 'Asyura",
            "13-15:0:1445:on:Puasa Ayyamul Bidh",
            "13-15:1:1445:on:Puasa Ayyamul Bidh",
            "12:2:1445:off:Maulid Nabi Muhammad SAW",
            "13-15:2:1445:on:Puasa Ayyamul Bidh",
            "13-15:3:1445:on:Puasa Ayyamul Bidh",
            "13-15:4:1445:on:Puasa Ayyamul Bidh",
            "13-15:5:1445:on:Puasa Ayyamul Bidh",
            "13-15:6:1445:on:Puasa Ayyamul Bidh",
            "27:6:1445:off:Isra' Mi'raj",
            "13-15:7:1445:on:Puasa Ayyamul Bidh",
            "15:7:1445:on:Nishfu Sya'ban",
            "1:8:1445:on:Hari Pertama Puasa Ramadan",
            "17:8:1445:on:Nuzulul Qur'an",
            "21-29:8:1445:on:10 Hari Terakhir Ramadan",
            "1:9:1445:off:Hari Raya Idul Fitri",
            "13-15:9:1445:on:Puasa Ayyamul Bidh",
            "13-15:10:1445:on:Puasa Ayyamul Bidh",
            "9:11:1445:on:Wuquf di 'Arafah (Puasa Arafah)",
            "10:11:1445:off:Hari Raya Idul Adha",
            "11-13:11:1445:on:Hari Tasyriq",
            "14-16:11:1445:on:Puasa Ayyamul Bidh",
            "1:0:1446:off:Tahun Baru Islam",
            "9:0:1446:on:Puasa Tasu’a",
            "10:0:1446:on:Puasa 'Asyura",
            "13-15:0:1446:on:Puasa Ayyamul Bidh",
            "13-15:1:1446:on:Puasa Ayyamul Bidh",
            "12:2:1446:off:Maulid Nabi SAW",
            "13-15:2:1446:on:Puasa Ayyamul Bidh",
            "13-15:3:1446:on:Puasa Ayyamul Bidh",
            "13-15:4:1446:on:Puasa Ayyamul Bidh",
            "13-15:5:1446:on:Puasa Ayyamul Bidh"
        )
        // Example: month = 8 with App.year = 1444 matches 1:8:1444, 17:8:1444 and 21-29:8:1444, so
        // three entries are returned.
        val list = mutableListOf<EventAlarm>()
        for(i in names.indices){
            // The comparison is plain string equality, so a null month becomes the text null and
            // matches no entry. A value such as 08 would also fail to match.
            if(names[i].toString().split(":")[1] == month.toString()) {
                // The year is App.year, not the year that getData received, so the filter follows
                // whatever App.year holds when onPostExecute runs.
                if(names[i].toString().split(":")[2] == App.year.toString()) {
                    // The day, month and year set below come from a new UmmAlQuraCalendar
                    // instance, not from the parsed fields. The entry's day or day range exists
                    // only inside name.
                    val c = UmmAlQuraCalendar.getInstance()
                    val eventAlarm =
                        EventAlarm()
                    // -1 rather than a database key, so these rows can be told apart from the
                    // events loaded by getDataTask.
                    eventAlarm.id = -1
                    // The whole raw string, flag and range included, is stored as the name, so
                    // whatever reads it must split it again on colons.
                    eventAlarm.name = names[i].toString()
                    eventAlarm.day = c.get(Calendar.DAY_OF_MONTH)
                    eventAlarm.month = c.get(Calendar.MONTH)
                    eventAlarm.year = c.get(Calendar.YEAR)
                    eventAlarm.minute = 0
                    eventAlarm.hour = 0
                    list.add(eventAlarm)
                }
            }
        }
        return list
    }

    /**
     * Seeds preference flags keyed day/month/year, with the month counted from 0, followed by a
     * suffix. It needs onCreate first: the !! calls below throw if preferenceHelper is still null.
     */
    fun initData(){
        // clearCache runs whenever the stored version differs from 1.1.5, which includes any value
        // getString returns for a key that was never written.
        if(preferenceHelper!!.getString("version") != "1.1.5"){
            clearCache()
        }
        // Written after the check, so clearCache runs once per version change rather than on every
        // call.
        preferenceHelper!!.putString("version", "1.1.5")

        //ind
        preferenceHelper?.putBoolean("8/5/1444:off:ind", true)

        preferenceHelper?.putBoolean("29/5/1444:off:ind", true)

        preferenceHelper?.putBoolean("1/6/1444:off:ind", true)

        preferenceHelper?.putBoolean("27/6/1444:off:ind", true)

        preferenceHelper?.putBoolean("30/7/1444:off:ind", true)

        preferenceHelper?.putBoolean("1/8/1444:off:ind", true)
        preferenceHelper?.putBoolean("16/8/1444:off:ind", true)
        preferenceHelper?.putBoolean("28/8/1444:off:ind", true)
        preferenceHelper?.putBoolean("29/8/1444:off:ind", true)
        preferenceHelper?.putBoolean("1/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("2/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("3/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("4/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("5/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("11/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("28/9/1444:off:ind", true)
        preferenceHelper?.putBoolean("12/10/1444:off:ind", true)
        preferenceHelper?.putBoolean("13/10/1444:off:ind", true)
        preferenceHelper?.putBoolean("15/10/1444:off:ind", true)
        preferenceHelper?.putBoolean("10/11/1444:off:ind", true)

        // The same :off:ind key family, continued for 1445. It is kept separate from the plain :on
        // and :off keys written further down.
        preferenceHelper?.putBoolean("1/0/1445:off:ind", true)
        preferenceHelper?.putBoolean("1/1/1445:off:ind", true)
        preferenceHelper?.putBoolean("12/1/1445:off:ind", true)
        preferenceHelper?.putBoolean("12/2/1445:off:ind", true)
        preferenceHelper?.putBoolean("12/5/1445:off:ind", true)
        preferenceHelper?.putBoolean("19/5/1445:off:ind", true)
        preferenceHelper?.putBoolean("27/6/1445:off:ind", true)
        preferenceHelper?.putBoolean("29/6/1445:off:ind", true)
        preferenceHelper?.putBoolean("1/8/1445:off:ind", true)
        preferenceHelper?.putBoolean("19/8/1445:off:ind", true)
        preferenceHelper?.putBoolean("1/9/1445:off:ind", true)
        preferenceHelper?.putBoolean("2/9/1445:off:ind", true)
        preferenceHelper?.putBoolean("22/9/1445:off:ind", true)
        preferenceHelper?.putBoolean("1/10/1445:off:ind", true)
        preferenceHelper?.putBoolean("15/10/1445:off:ind", true)
        preferenceHelper?.putBoolean("24/10/1445:off:ind", true)
        preferenceHelper?.putBoolean("10/11/1445:off:ind", true)

        preferenceHelper?.putBoolean("1/0/1446:off:ind", true)
        preferenceHelper?.putBoolean("13/1/1446:off:ind", true)
        preferenceHelper?.putBoolean("12/2/1446:off:ind", true)
        preferenceHelper?.putBoolean("24/5/1446:off:ind", true)

        // The plain keys expand every range in the getCalendar table into one key per day. For
        // example, 21-29:8:1444 becomes the nine keys 21/8/1444:on through 29/8/1444:on. Each call
        // sets all of these keys to true, which replaces any false value stored for them.
        preferenceHelper?.putBoolean("13/5/1444:on", true)
        preferenceHelper?.putBoolean("14/5/1444:on", true)
        preferenceHelper?.putBoolean("15/5/1444:on", true)
        preferenceHelper?.putBoolean("13/6/1444:on", true)
        preferenceHelper?.putBoolean("14/6/1444:on", true)
        preferenceHelper?.putBoolean("15/6/1444:on", true)
        preferenceHelper?.putBoolean("27/6/1444:off", true)
        preferenceHelper?.putBoolean("13/7/1444:on", true)
        preferenceHelper?.putBoolean("14/7/1444:on", true)
        preferenceHelper?.putBoolean("15/7/1444:on", true)
        preferenceHelper?.putBoolean("1/8/1444:on", true)
        preferenceHelper?.putBoolean("17/8/1444:on", true)
        preferenceHelper?.putBoolean("21/8/1444:on", true)
        preferenceHelper?.putBoolean("22/8/1444:on", true)
        preferenceHelper?.putBoolean("23/8/1444:on", true)
        preferenceHelper?.putBoolean("24/8/1444:on", true)
        preferenceHelper?.putBoolean("25/8/1444:on", true)
        preferenceHelper?.putBoolean("26/8/1444:on", true)
        preferenceHelper?.putBoolean("27/8/1444:on", true)
        preferenceHelper?.putBoolean("28/8/1444:on", true)
        preferenceHelper?.putBoolean("29/8/1444:on", true)
        preferenceHelper?.putBoolean("1/9/1444:off", true)
        preferenceHelper?.putBoolean("13/9/1444:on", true)
        preferenceHelper?.putBoolean("14/9/1444:on", true)
        preferenceHelper?.putBoolean("15/9/1444:on", true)
        preferenceHelper?.putBoolean("13/10/1444:on", true)
        preferenceHelper?.putBoolean("14/10/1444:on", true)
        preferenceHelper?.putBoolean("15/10/1444:on", true)
        preferenceHelper?.putBoolean("1/11/1444:on", true)
        preferenceHelper?.putBoolean("2/11/1444:on", true)
        preferenceHelper?.putBoolean("3/11/1444:on", true)
        preferenceHelper?.putBoolean("4/11/1444:on", true)
        preferenceHelper?.putBoolean("5/11/1444:on", true)
        preferenceHelper?.putBoolean("6/11/1444:on", true)
        preferenceHelper?.putBoolean("7/11/1444:on", true)
        preferenceHelper?.putBoolean("8/11/1444:on", true)
        preferenceHelper?.putBoolean("9/11/1444:on", true)
        preferenceHelper?.putBoolean("10/11/1444:off", true)
        preferenceHelper?.putBoolean("11/11/1444:on", true)
        preferenceHelper?.putBoolean("12/11/1444:on", true)
        preferenceHelper?.putBoolean("13/11/1444:on", true)
        preferenceHelper?.putBoolean("14/11/1444:on", true)
        preferenceHelper?.putBoolean("15/11/1444:on", true)
        preferenceHelper?.putBoolean("16/11/1444:on", true)
        preferenceHelper?.putBoolean("1/0/1445:off", true)
        preferenceHelper?.putBoolean("9/0/1445:on", true)
        preferenceHelper?.putBoolean("10/0/1445:on", true)
        preferenceHelper?.putBoolean("13/0/1445:on", true)
        preferenceHelper?.putBoolean("14/0/1445:on", true)
        preferenceHelper?.putBoolean("15/0/1445:on", true)
        preferenceHelper?.putBoolean("13/1/1445:on", true)
        preferenceHelper?.putBoolean("14/1/1445:on", true)
        preferenceHelper?.putBoolean("15/1/1445:on", true)
        preferenceHelper?.putBoolean("12/2/1445:off", true) //maulid Nabi
        preferenceHelper?.putBoolean("13/2/1445:on", true)
        preferenceHelper?.putBoolean("14/2/1445:on", true)
        preferenceHelper?.putBoolean("15/2/1445:on", true)
        preferenceHelper?.putBoolean("13/3/1445:on", true)
        preferenceHelper?.putBoolean("14/3/1445:on", true)
        preferenceHelper?.putBoolean("15/3/1445:on", true)
        preferenceHelper?.putBoolean("13/4/1445:on", true)
        preferenceHelper?.putBoolean("14/4/1445:on", true)
        preferenceHelper?.putBoolean("15/4/1445:on", true)
        preferenceHelper?.putBoolean("13/5/1445:on", true)
        preferenceHelper?.putBoolean("14/5/1445:on", true)
        preferenceHelper?.putBoolean("15/5/1445:on", true)
        preferenceHelper?.putBoolean("13/6/1445:on", true)
        preferenceHelper?.putBoolean("14/6/1445:on", true)
        preferenceHelper?.putBoolean("15/6/1445:on", true)
        preferenceHelper?.putBoolean("27/6/1445:off", true) //Isra' Mi'raj
        preferenceHelper?.putBoolean("13/7/1445:on", true)
        preferenceHelper?.putBoolean("14/7/1445:on", true)
        preferenceHelper?.putBoolean("15/7/1445:on", true)
        preferenceHelper?.putBoolean("1/8/1445:on", true) // mulai puasa
        preferenceHelper?.putBoolean("17/8/1445:on", true)
        preferenceHelper?.putBoolean("21/8/1445:on", true)
        preferenceHelper?.putBoolean("22/8/1445:on", true)
        preferenceHelper?.putBoolean("23/8/1445:on", true)
        preferenceHelper?.putBoolean("24/8/1445:on", true)
        preferenceHelper?.putBoolean("25/8/1445:on", true)
        preferenceHelper?.putBoolean("26/8/1445:on", true)
        preferenceHelper?.putBoolean("27/8/1445:on", true)
        preferenceHelper?.putBoolean("27/8/1445:on", true)
        preferenceHelper?.putBoolean("28/8/1445:on", true)
        preferenceHelper?.putBoolean("29/8/1445:on", true)
        preferenceHelper?.putBoolean("1/9/1445:off", true) //Idul Fitri
        preferenceHelper?.putBoolean("13/9/1445:on", true)
        preferenceHelper?.putBoolean("14/9/1445:on", true)
        preferenceHelper?.putBoolean("15/9/1445:on", true)
        preferenceHelper?.putBoolean("13/10/1445:on", true)
        preferenceHelper?.putBoolean("14/10/1445:on", true)
        preferenceHelper?.putBoolean("15/10/1445:on", true)
        preferenceHelper?.putBoolean("9/11/1445:on", true) //arafah
        preferenceHelper?.putBoolean("10/11/1445:off", true) //adha
        preferenceHelper?.putBoolean("11/11/1445:on", true)
        preferenceHelper?.putBoolean("12/11/1445:on", true)
        preferenceHelper?.putBoolean("13/11/1445:on", true)
        preferenceHelper?.putBoolean("14/11/1445:on", true)
        preferenceHelper?.putBoolean("15/11/1445:on", true)
        preferenceHelper?.putBoolean("16/11/1445:on", true)
        preferenceHelper?.putBoolean("1/0/1446:off", true)
        preferenceHelper?.putBoolean("9/0/1446:on", true)
        preferenceHelper?.putBoolean("10/0/1446:on", true)
        preferenceHelper?.putBoolean("13/0/1446:on", true)
        preferenceHelper?.putBoolean("14/0/1446:on", true)
        preferenceHelper?.putBoolean("15/0/1446:on", true)
        preferenceHelper?.putBoolean("13/1/1446:on", true)
        preferenceHelper?.putBoolean("14/1/1446:on", true)
        preferenceHelper?.putBoolean("15/1/1446:on", true)
        preferenceHelper?.putBoolean("12/2/1446:off", true) //maulid Nabi
        preferenceHelper?.putBoolean("13/2/1446:on", true)
        preferenceHelper?.putBoolean("14/2/1446:on", true)
        preferenceHelper?.putBoolean("15/2/1446:on", true)
        preferenceHelper?.putBoolean("13/3/1446:on", true)
        preferenceHelper?.putBoolean("14/3/1446:on", true)
        preferenceHelper?.putBoolean("15/3/1446:on", true)
        preferenceHelper?.putBoolean("13/4/1446:on", true)
        preferenceHelper?.putBoolean("14/4/1446:on", true)
        preferenceHelper?.putBoolean("15/4/1446:on", true)
        preferenceHelper?.putBoolean("13/5/1446:on", true)
        preferenceHelper?.putBoolean("14/5/1446:on", true)
        preferenceHelper?.putBoolean("15/5/1446:on", true)
    }

    /**
     * Sets the two 27/7/1445 keys to false. initData never writes those keys, so they stay false.
     * Every other key here is set to true, and initData also sets each of them to true right
     * afterwards.
     */
    fun clearCache(){
        preferenceHelper?.putBoolean("27/7/1445:off:ind", false)
        preferenceHelper?.putBoolean("27/7/1445:off", false)
        preferenceHelper?.putBoolean("27/6/1444:off", true)
        preferenceHelper?.putBoolean("17/8/1444:on", true)
        preferenceHelper?.putBoolean("1/9/1444:off", true)
        preferenceHelper?.putBoolean("10/11/1444:off", true)
        preferenceHelper?.putBoolean("11/11/1444:on", true)
        preferenceHelper?.putBoolean("12/11/1444:on", true)
        preferenceHelper?.putBoolean("13/11/1444:on", true)
        preferenceHelper?.putBoolean("1/0/1445:off", true)
        preferenceHelper?.putBoolean("12/2/1445:off", true) //maulid Nabi
        preferenceHelper?.putBoolean("17/8/1445:on", true)
        preferenceHelper?.putBoolean("1/9/1445:off", true) //Idul Fitri
        preferenceHelper?.putBoolean("10/11/1445:off", true) //adha
        preferenceHelper?.putBoolean("11/11/1445:on", true)
        preferenceHelper?.putBoolean("12/11/1445:on", true)
        preferenceHelper?.putBoolean("13/11/1445:on", true)
        preferenceHelper?.putBoolean("1/0/1446:off", true)
        preferenceHelper?.putBoolean("12/2/1446:off", true) //maulid Nabi
    }

    /**
     * An inner class, because it reads the presenter's daoSession and preferenceHelper and calls
     * mView and getCalendar. The lower-case name is used as it stands.
     */
    inner class getDataTask(val month: Int?, val year: Int?): AsyncTask<String, Void, List<EventAlarm>>(){
        override fun doInBackground(vararg p0: String?): List<EventAlarm> {
            // daoSession!! throws if onCreate has not run before getData.
            val eventDao = daoSession!!.eventDao
            // Stored events hold the month counted from 1, hence month + 1; month!! throws on
            // null. The walk below relies on the results being sorted by day in ascending order.
            val event = eventDao.queryBuilder().where(EventDao.Properties.month.eq(month!! + 1), EventDao.Properties.year.eq(year)).orderAsc(
                EventDao.Properties.day).list()

            // Mark each day of the month that has a stored event (events are sorted by day)
            var i = 0
            // This walks days 1..31 and the day-sorted events together. j moves past every event of
            // a matched day, so the two stay in step.
            var j = 0
            // Every slot from 0 to 30 is rewritten on each run. Example with event days 3, 3, 7: i
            // = 2 matches event 0, and the inner loop copies its colour to event 1, then stops
            // with j = 2. i = 6 matches event 2, and j stays at 2. Every later day compares
            // against 7 and is blanked. An event whose day never equals any i + 1, such as day 0,
            // stops j from moving, so every later day is blanked.
            while(i < 31){
                // With no events, this branch blanks all 31 slots.
                if(event.isNotEmpty()) {
                    if (event[j].day == i + 1) {
                        // The mark is the text of App.month, not anything taken from the event.
                        // App.month!! throws if it is null.
                        App.eventAlarm[i] = "" + App.month!!
                        // These keys use the event's stored month, which counts from 1, unlike the
                        // 0-based keys written by initData. This write happens on the worker
                        // thread.
                        preferenceHelper?.putBoolean("alarm_" + event[j].day + "/" + event[j].month + "/" + event[j].year, true)
                        // Only the first event of each day reads the colour key; later events of
                        // the same day copy it in the inner loop.
                        event[j].colorIndex = preferenceHelper?.getInt("color_" + event[j].day + "/" + event[j].month + "/" + event[j].year)
                        // Events on the same day share its colour. Holds j on the last event instead
                        // of running past the end of the list, so days after the final event compare
                        // against it and stay blank.
                        while (j < event.size - 1 && event[++j].day == i + 1) {
                            event[j].colorIndex = event[j - 1].colorIndex
                        }
                    } else {
                        // The current event falls on a later day, so this day has no event and its
                        // slot is cleared.
                        App.eventAlarm[i] = ""
                    }
                }else{
                    App.eventAlarm[i] = ""
                }
                i++
            }
            return event
        }

        /**
         * Runs on the main thread. The built-in entries for the task's month come first and the
         * stored events follow, then the combined list goes to the view.
         */
        override fun onPostExecute(data: List<EventAlarm>) {
            val temp: MutableList<EventAlarm> = mutableListOf()
            temp.addAll(getCalendar(month))
            temp.addAll(data)
            mView.showData(temp)
        }
    }

}
