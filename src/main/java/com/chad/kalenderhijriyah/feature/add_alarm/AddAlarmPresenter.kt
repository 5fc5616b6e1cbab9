/*
 * Serves the note screen of one day. onCreate must run first, because it fills in the context,
 * preferences and session that the later calls use through !!. getDetail loads the stored note or
 * a blank one. saveAlarm, updateAlarm and deleteTwo write the row and the matching date-keyed
 * preferences, then report to the view.
 */
package com.chad.kalenderhijriyah.feature.add_alarm

import android.content.Context
import com.chad.kalenderhijriyah.App
import com.chad.kalenderhijriyah.dao.DaoSession
import com.chad.kalenderhijriyah.dao.EventDao
import com.chad.kalenderhijriyah.helper.PreferenceHelper
import com.chad.kalenderhijriyah.models.CalendarDate
import com.chad.kalenderhijriyah.models.EventAlarm

/**
 * Stores the note of one day. The "alarm_d/m/y" mark and the "color_d/m/y" colour use the stored
 * 1-based month, as the grid (CalendarDate.toStringThree) and MainNewPresenter read them.
 */
class AddAlarmPresenter(private val mView: AddAlarmView) {
    private var context: Context? = null
    private var preferenceHelper: PreferenceHelper? = null
    private var daoSession: DaoSession? = null

    fun onCreate(context: Context?) {
        this.context = context
        preferenceHelper = PreferenceHelper(context)
        daoSession = (context!!.applicationContext as App).daoSession
        mView.initView()
        mView.initListener()
    }

    fun getDetail(date: CalendarDate) {
        // Matches on day, month and year together. If several rows share the date, only the first
        // one in query order is shown.
        val stored = daoSession!!.eventDao.queryBuilder()
            .where(
                EventDao.Properties.day.eq(date.day),
                EventDao.Properties.month.eq(date.month),
                EventDao.Properties.year.eq(date.year)
            )
            .list()
            .firstOrNull()
        // When no row exists, the note has a null id, an empty name, and null hour, minute and
        // isyearly.
        mView.showDetail(stored ?: EventAlarm(null, "", date.day, date.month, date.year, null, null, null))
    }

    fun saveAlarm(name: String, day: Int, month: Int, year: Int, hour: Int, minute: Int, isyearly: Int, colorIndex: Int?) {
        val eventAlarm = EventAlarm(null, name, day, month, year, hour, minute, isyearly)
        daoSession!!.eventDao.insert(eventAlarm)
        // This is set after the insert because colorIndex has no column. It reaches only the
        // object passed to the view and the colour key.
        eventAlarm.colorIndex = colorIndex
        // A null colour is stored as 0, the same value getInt returns for an absent key. For
        // example, 1 Ramadhan 1445 writes color_1/9/1445.
        preferenceHelper!!.putInt("color_$day/$month/$year", colorIndex ?: 0)
        preferenceHelper!!.putBoolean("alarm_$day/$month/$year", true)
        mView.successSaveAlarm(eventAlarm)
    }

    fun updateAlarm(id: Long?, name: String, day: Int?, month: Int, year: Int?, hour: Int?, minute: Int?, isyearly: Int, colorIndex: Int?) {
        val eventAlarm = EventAlarm(id, name, day, month, year, hour, minute, isyearly)
        // update matches the row by id, so id must be the key of the stored note.
        daoSession!!.eventDao.update(eventAlarm)
        eventAlarm.colorIndex = colorIndex
        preferenceHelper!!.putInt("color_$day/$month/$year", colorIndex ?: 0)
        mView.successSaveAlarm(eventAlarm)
    }

    fun deleteTwo(eventAlarm: EventAlarm) {
        daoSession!!.eventDao.delete(eventAlarm)
        preferenceHelper!!.putBoolean("alarm_${eventAlarm.day}/${eventAlarm.month}/${eventAlarm.year}", false)
        mView.successDeleteAlarm(eventAlarm)
    }
}
