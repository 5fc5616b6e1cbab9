/*
 * Binds title strings into numbered rows and forwards row taps to a single ItemClickListener. Each
 * holder registers itself as the click handler on its root layout when it is built. Its onClick
 * reports the holder's current adapterPosition to whichever listener setClickListener last stored.
 * Titles get a 1-based prefix, so position 0 reads "1. …" while the listener still receives 0.
 */
package com.chad.kalenderhijriyah.feature.dzikirpagipetang.menu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseListAdapter
import com.chad.kalenderhijriyah.base.BaseViewHolder

class DzikirMenuAdapter(context: Context) : BaseListAdapter<String, DzikirMenuAdapter.EnglishHolder>(context) {

    /**
     * Null until setClickListener is called, and taps are silently dropped while it stays null or
     * after null is passed in.
     */
    private var mClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setClickListener(itemClickListener: ItemClickListener?) {
        mClickListener = itemClickListener
    }

    /**
     * Ids equal positions, so an item's id changes whenever items are inserted or removed before
     * it.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getItemResourceLayout(viewType: Int): Int = R.layout.item_dzikir_menu

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnglishHolder {
        // onItemClickListener is inherited and handed to BaseViewHolder; it is separate from
        // mClickListener, which this holder's own onClick uses.
        return EnglishHolder(getView(parent, viewType), onItemClickListener)
    }

    /**
     * Inner so that onClick can read the adapter's mClickListener.
     */
    inner class EnglishHolder(itemView: View,
                              onItemClickListener: OnItemClickListener?) : BaseViewHolder<String>(itemView, onItemClickListener), View.OnClickListener {

        var tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        var llRoot: LinearLayout = itemView.findViewById(R.id.llRoot)

        /**
         * Anything that is not a String leaves the row unchanged; e.g. "Dzikir Pagi" at position 0
         * shows "1. Dzikir Pagi".
         */
        override fun bind(objects: Any?) {
            val data = objects as? String
            data?.let {
                tvTitle.text = "${adapterPosition+1}. $it"
            }
        }

        /**
         * Runs after the property initializers above, so llRoot has already been found when the
         * listener is set.
         */
        init {
            llRoot.setOnClickListener(this)
        }

        /**
         * adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is not bound at tap
         * time, and it is passed through as is.
         */
        override fun onClick(view: View) {
            mClickListener?.onItemClick(view, adapterPosition)
        }
    }
}
