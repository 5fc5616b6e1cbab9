/*
 * Application subclass that, at startup, stores the application context in a companion field and
 * installs a ViewPump interceptor that gives inflated views a default Lato font. It then opens the
 * greenDAO database and builds the shared DaoSession. The companion object also holds process-wide
 * mutable date and index fields. Other code reads and writes these fields, and they start as null
 * or zero.
 */
package com.chad.kalenderhijriyah

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build

import com.chad.kalenderhijriyah.dao.DaoMaster
import com.chad.kalenderhijriyah.dao.DaoSession

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

@SuppressLint("StaticFieldLeak")
class App : Application() {

    //Db Create
    private var DATABASE_NAME = "database.db"
    /**
     * Assigned only at the end of onCreate, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var daoSession : DaoSession
        private set

    companion object {
        /**
         * Null until onCreate runs, so appContext can return null if it is read before the
         * Application is created.
         */
        private var sContext: Context? = null

        val appContext: Context?
            get() = sContext

        var appDate: Int? = null

        var appMonth: Int? = null

        var appYear:Int? = null

        var calIndex: Int? = null

        var isAdsLoad: Boolean? = true

        var eventAlarm = arrayOfNulls<String>(31)


        var appTodayDates: Int? = 0

        var appTodayMonths: Int? = 0

        var appTodayYears: Int? = 0

        fun getDate(): Int? = appDate

        val month: Int? get() = appMonth

        val year: Int? get() = appYear

        val callIndex: Int? get() = calIndex

        fun getAppTodayDate(): Int? = appTodayDates

        fun getAppTodayMonth(): Int? = appTodayMonths

        fun getAppTodayYear(): Int? = appTodayYears
    }

    override fun onCreate() {
        super.onCreate()

        sContext = applicationContext

        // Has to be set up before any activity inflates views, because activities only pick it up
        // through ViewPumpContextWrapper in attachBaseContext.
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(
                    CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/Lato-Regular.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
                    )
                )
                .build()
        )

        var helper = DaoMaster.DevOpenHelper(this, DATABASE_NAME)
        var db = helper.writableDb

        // Turn off write-ahead logging on Android P and newer
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            val helperDb = helper.readableDatabase
            helperDb.disableWriteAheadLogging()
        }

        // The session is built on the writable handle opened above.
        daoSession = DaoMaster(db).newSession()
    }




}
