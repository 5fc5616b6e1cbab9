/*
 * View holder that registers itself as its row's click listener. On a click it reports its current
 * adapter position to the optional listener, and subclasses implement bind.
 */
package com.chad.kalenderhijriyah.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View, private val onItemClickListener: BaseListAdapter.OnItemClickListener?)
    : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    init {
        itemView.setOnClickListener(this)
    }

    abstract fun bind(item: Any?)

    override fun onClick(v: View) {
        onItemClickListener?.onItemClick(v, adapterPosition)
    }
}
