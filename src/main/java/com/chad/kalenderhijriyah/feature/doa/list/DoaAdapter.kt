/*
 * Binds Doa items to item_doa rows, each showing a running number and the name. A tap on a row's
 * llRoot goes to the holder's onClick, which forwards the view and the holder's adapter position
 * to the ItemClickListener stored by setClickListener. The holder also receives the base class's
 * onItemClickListener, which is separate from mClickListener.
 */
package com.chad.kalenderhijriyah.feature.doa.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.kalenderhijriyah.R
import com.chad.kalenderhijriyah.base.BaseListAdapter
import com.chad.kalenderhijriyah.base.BaseViewHolder
import com.chad.kalenderhijriyah.models.Doa

class DoaAdapter(context: Context) : BaseListAdapter<Doa, DoaAdapter.EnglishHolder>(context) {

    /**
     * This stays null until setClickListener is called. While it is null, taps are ignored.
     */
    private var mClickListener: ItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EnglishHolder {
        return EnglishHolder(getView(parent, viewType), onItemClickListener)
    }

    fun setClickListener(itemClickListener: ItemClickListener?) {
        mClickListener = itemClickListener
    }

    /**
     * Ids equal positions, so they describe a row only while the list order stays the same.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemResourceLayout(viewType: Int): Int {
        return R.layout.item_doa
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    inner class EnglishHolder(itemView: View, onItemClickListener: OnItemClickListener?) : BaseViewHolder<Doa>(itemView, onItemClickListener), View.OnClickListener {

        var tvNo: TextView
        var tvTitle: TextView
        var llRoot: LinearLayout

        init {
            tvNo = itemView.findViewById(R.id.tvNo)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            llRoot = itemView.findViewById(R.id.llRoot)
            llRoot.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending, and
            // it is forwarded unchanged.
            mClickListener?.onItemClick(view, adapterPosition)
        }

        override fun bind(item: Any?) {
            val data = item as? Doa
            data?.let {
                // The numbering is one-based, so position 0 shows "1.". An item that is not a Doa
                // leaves the recycled row's old text in place.
                tvNo.text = "${adapterPosition + 1}."
                tvTitle.text = it.name
            }
        }
    }
}
