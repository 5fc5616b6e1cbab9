/*
 * Maps EventAlarm objects to and from rows of the EVENT table for greenDAO. Each column's
 * Properties index is its offset from the cursor start in readEntity. The same index plus one is
 * its 1-based bind position in bindValues. A null field binds nothing after clearBindings, so it
 * is stored as NULL and read back as null. After an insert, the new row id is written back into
 * the entity, so that object can later be updated or deleted.
 */
package com.chad.kalenderhijriyah.dao

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import com.chad.kalenderhijriyah.models.EventAlarm
import org.greenrobot.greendao.AbstractDao
import org.greenrobot.greendao.Property
import org.greenrobot.greendao.database.Database
import org.greenrobot.greendao.database.DatabaseStatement
import org.greenrobot.greendao.database.StandardDatabaseStatement
import org.greenrobot.greendao.internal.DaoConfig

/**
 * The notes table: the eight columns of EventAlarm's full constructor. colorIndex is no column;
 * the app keeps it in preferences under "color_d/m/y".
 */
class EventDao(config: DaoConfig, daoSession: DaoSession?) : AbstractDao<EventAlarm, Long>(config, daoSession) {

    /** Read by greenDAO's DaoConfig through reflection: public static Property fields. */
    object Properties {
        /**
         * Index 0 is the primary key, stored in the "_id" column.
         */
        @JvmField val id = Property(0, Long::class.javaObjectType, "id", true, "_id")
        @JvmField val name = Property(1, String::class.java, "name", false, "NAME")
        @JvmField val day = Property(2, Int::class.javaObjectType, "day", false, "DAY")
        @JvmField val month = Property(3, Int::class.javaObjectType, "month", false, "MONTH")
        @JvmField val year = Property(4, Int::class.javaObjectType, "year", false, "YEAR")
        @JvmField val hour = Property(5, Int::class.javaObjectType, "hour", false, "HOUR")
        @JvmField val minute = Property(6, Int::class.javaObjectType, "minute", false, "MINUTE")
        /**
         * This is the last column: readEntity reads offset + 7 and bindValues binds position 8. A
         * new column means changing Properties, both methods and createTable together.
         */
        @JvmField val isyearly = Property(7, Int::class.javaObjectType, "isyearly", false, "ISYEARLY")
    }

    override fun readEntity(cursor: Cursor, offset: Int): EventAlarm {
        val entity = EventAlarm()
        readEntity(cursor, entity, offset)
        return entity
    }

    override fun readEntity(cursor: Cursor, entity: EventAlarm, offset: Int) {
        // offset is where this entity's columns start in the cursor row, which is 0 for a plain
        // query of this table.
        entity.id = if (cursor.isNull(offset)) null else cursor.getLong(offset)
        entity.name = if (cursor.isNull(offset + 1)) null else cursor.getString(offset + 1)
        entity.day = cursor.intOrNull(offset + 2)
        entity.month = cursor.intOrNull(offset + 3)
        entity.year = cursor.intOrNull(offset + 4)
        entity.hour = cursor.intOrNull(offset + 5)
        entity.minute = cursor.intOrNull(offset + 6)
        entity.isyearly = cursor.intOrNull(offset + 7)
    }

    private fun Cursor.intOrNull(index: Int): Int? = if (isNull(index)) null else getInt(index)

    override fun readKey(cursor: Cursor, offset: Int): Long? = if (cursor.isNull(offset)) null else cursor.getLong(offset)

    override fun bindValues(stmt: DatabaseStatement, entity: EventAlarm) {
        // Statements are reused across rows, and clearing makes every parameter NULL. Without it,
        // a null field would keep the previous row's value.
        stmt.clearBindings()
        entity.id?.let { stmt.bindLong(1, it) }
        entity.name?.let { stmt.bindString(2, it) }
        // The six Int fields take bind positions 3 to 8 in list order. For example, day has i = 0
        // and binds at 3, and isyearly has i = 5 and binds at 8, which matches each Properties
        // index plus one.
        listOf(entity.day, entity.month, entity.year, entity.hour, entity.minute, entity.isyearly)
            .forEachIndexed { i, value -> value?.let { stmt.bindLong(i + 3, it.toLong()) } }
    }

    override fun bindValues(stmt: SQLiteStatement, entity: EventAlarm) {
        bindValues(StandardDatabaseStatement(stmt), entity)
    }

    /**
     * greenDAO calls this with the new row id after an insert. It sets the id so that update and
     * delete of the same object find the row.
     */
    override fun updateKeyAfterInsert(entity: EventAlarm, rowId: Long): Long {
        entity.id = rowId
        return rowId
    }

    override fun getKey(entity: EventAlarm?): Long? = entity?.id

    override fun hasKey(entity: EventAlarm): Boolean = entity.id != null

    override fun isEntityUpdateable(): Boolean = true

    companion object {
        const val TABLENAME = "EVENT"

        /**
         * The statement has no IF NOT EXISTS, so it fails if the table already exists;
         * DevOpenHelper calls it only from onCreate.
         */
        fun createTable(db: Database) {
            db.execSQL(
                "CREATE TABLE \"$TABLENAME\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                        "\"NAME\" TEXT,\"DAY\" INTEGER,\"MONTH\" INTEGER,\"YEAR\" INTEGER," +
                        "\"HOUR\" INTEGER,\"MINUTE\" INTEGER,\"ISYEARLY\" INTEGER);"
            )
        }
    }
}
