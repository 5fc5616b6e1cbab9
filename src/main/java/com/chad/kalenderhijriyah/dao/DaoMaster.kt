/*
 * Sets up greenDAO for the app's single table. The master registers EventDao's config on the
 * database. DevOpenHelper creates the EVENT table when the database is first made. Each newSession
 * call passes the registered config map to a DaoSession, which builds its own EventDao from it.
 */
package com.chad.kalenderhijriyah.dao

import android.content.Context
import org.greenrobot.greendao.AbstractDaoMaster
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseOpenHelper
import org.greenrobot.greendao.identityscope.IdentityScopeType

/**
 * The app's greenDAO master, written by hand: one table, EventDao's.
 */
class DaoMaster(db: Database) : AbstractDaoMaster(db, SCHEMA_VERSION) {

    init {
        registerDaoClass(EventDao::class.java)
    }

    /**
     * The default is a per-session identity scope, so loading the same id twice in one session
     * gives back the same EventAlarm object.
     */
    override fun newSession(): DaoSession = DaoSession(db, IdentityScopeType.Session, daoConfigMap)

    override fun newSession(type: IdentityScopeType): DaoSession = DaoSession(db, type, daoConfigMap)

    /** Creates the table on a new database. */
    class DevOpenHelper(context: Context, name: String) : DatabaseOpenHelper(context, name, SCHEMA_VERSION) {
        override fun onCreate(db: Database) {
            EventDao.createTable(db)
        }
    }

    companion object {
        const val SCHEMA_VERSION = 1
    }
}
