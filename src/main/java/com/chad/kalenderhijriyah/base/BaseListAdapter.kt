/*
 * Generic RecyclerView adapter that keeps its rows in a mutable list and makes the matching notify
 * call after each change. Subclasses supply only the item layout and the view holder. Binding
 * passes the item at each position to the holder's bind method, and subclasses hand
 * onItemClickListener to their holders.
 */
package com.chad.kalenderhijriyah.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : BaseViewHolder<*>>(protected var context: Context?) :
    RecyclerView.Adapter<VH>() {

    protected var viewTypes: Int = 0
    var onItemClickListener: OnItemClickListener? = null
    protected var items = mutableListOf<T>()

    override fun getItemCount(): Int {
        return items.size
    }


    protected abstract fun getItemResourceLayout(viewType: Int): Int

    protected fun getView(parent: ViewGroup, viewType: Int): View =
        LayoutInflater.from(parent.context).inflate(getItemResourceLayout(viewType), parent, false)

    abstract override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    fun getItem(position: Int): T {
        return items[position]
    }

    private fun add(item: T) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun addAll(items: List<T>) {
        for (item in items) {
            add(item)
        }
    }

    /**
     * Matching uses equals through indexOf, so only the first equal item is replaced. For example,
     * with items [a, b], an item equal to b updates index 1, and any other item is appended at
     * index 2.
     */
    fun addOrUpdate(item : T) {
        val position = items.indexOf(item)
        if (position >= 0) {
            items[position] = item
            notifyItemChanged(position)
        } else {
            add(item)
        }
    }

    fun remove(item : T) {
        val position = items.indexOf(item)
        if (position > -1) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun insert(item: T, position: Int) {
        // position must be in 0..size, otherwise add throws IndexOutOfBoundsException.
        items.add(position, item)
        notifyItemInserted(position)
    }

    fun clear() {
        // The count is read before clearing because the removed range must cover the old size.
        val count = itemCount
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

}
