/*
 * Builds, for one session, an EventDao with its own identity scope from the master's shared
 * configs, and registers it under EventAlarm.
 */
package com.chad.kalenderhijriyah.dao

import com.chad.kalenderhijriyah.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.AbstractDaoSession
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.identityscope.IdentityScopeType
import org.greenrobot.greendao.internal.DaoConfig

class DaoSession(
    db: Database,
    type: IdentityScopeType,
    daoConfigMap: Map<Class<out AbstractDao<*, *>>, DaoConfig>
) : AbstractDaoSession(db) {

    val eventDao: EventDao

    init {
        // The config is cloned so that initIdentityScope gives this session its own cache and
        // leaves the master's shared config unchanged.
        val eventDaoConfig = daoConfigMap.getValue(EventDao::class.java).clone()
        eventDaoConfig.initIdentityScope(type)
        eventDao = EventDao(eventDaoConfig, this)
        // Registering under the entity class lets session-level calls such as insert(entity) find
        // this DAO.
        registerDao(EventAlarm::class.java, eventDao)
    }
}
