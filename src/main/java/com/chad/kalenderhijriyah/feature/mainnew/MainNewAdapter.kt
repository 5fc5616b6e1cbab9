/*
 * Turns EventAlarm items into RecyclerView rows, on top of BaseListAdapter, which holds the items
 * and the click listener. The row layout comes from the viewTypes field set through setViewType,
 * not from the viewType argument. Entries at 00:00 are decoded from colon-separated fields of
 * their name. All other entries show their name and day, with a background from Utils.colorDate.
 */
package com.chad.kalenderhijriyah.feature.mainnew

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseListAdapter
import com.chad.kalenderhijriyah.base.BaseViewHolder
import com.chad.kalenderhijriyah.helper.Utils
import com.chad.kalenderhijriyah.models.EventAlarm

class MainNewAdapter(context: Context?) : BaseListAdapter<EventAlarm, MainNewAdapter.EnglishHolder>(context) {

    /**
     * Ids are row positions, so they change whenever the list is refilled.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        return if (viewTypes==0)
            R.layout.view_event
        else
            R.layout.view_event_alarm
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnglishHolder {
        // Both branches build the same holder type.
        return if (viewTypes==0)
            EnglishHolder(getView(parent, viewType), onItemClickListener)
        else
            EnglishHolder(getView(parent, viewType), onItemClickListener)
    }

    inner class EnglishHolder(itemView: View, onItemClickListener: OnItemClickListener?) : BaseViewHolder<EventAlarm>(itemView, onItemClickListener) {

        private val tvName: TextView = itemView.findViewById(R.id.tvName)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)

        override fun bind(item: Any?) {
            if (item is EventAlarm) {
                // Entries at 00:00 carry their data packed in the name, separated by ':'
                if (item.hour!=null && item.hour==0 && item.minute!=null && item.minute==0){
                    // The name must have at least five ':'-separated fields, or the index read
                    // throws. Field 3 equal to "off" gives red text and anything else dark yellow;
                    // field 4 is the title and field 0 the date label, so "a:b:c:off:e" shows "e"
                    // under "a" in red.
                    if (item.name!!.split(":")[3]=="off"){
                        tvName.text = item.name!!.split(":")[4]
                        tvName.setTextColor(context!!.resources.getColor(R.color.red))
                        tvDate.text = item.name!!.split(":")[0]
                        tvDate.setBackgroundColor(context!!.resources.getColor(R.color.white))
                        tvDate.setTextColor(context!!.resources.getColor(R.color.red))
                    }else{
                        tvName.text = item.name!!.split(":")[4]
                        tvName.setTextColor(context!!.resources.getColor(R.color.dark_yellow))
                        tvDate.text = item.name!!.split(":")[0]
                        tvDate.setBackgroundColor(context!!.resources.getColor(R.color.white))
                        tvDate.setTextColor(context!!.resources.getColor(R.color.dark_yellow))
                    }
                }else {
                    tvName.text = item.name!!
                    tvName.setTextColor(context!!.resources.getColor(R.color.black))
                    tvDate.text = item.day.toString()
                    // With colorIndex 0 the color comes from the day, so day 12 uses
                    // Utils.colorDate(12); otherwise colorIndex is used, and a null colorIndex
                    // reaches that branch, where !! throws.
                    if (item.colorIndex!=null&&item.colorIndex == 0)
                        tvDate.setBackgroundColor(context!!.resources.getColor(Utils.colorDate(item.day!!)))
                    else
                        tvDate.setBackgroundColor(context!!.resources.getColor(Utils.colorDate(item.colorIndex!!)))
                    tvDate.setTextColor(context!!.resources.getColor(R.color.white))
                }
            }
        }

    }

    /**
     * viewTypes is read when rows are created, so call this before the list builds its holders.
     */
    fun setViewType(viewType:Int){
        viewTypes = viewType
    }

}
