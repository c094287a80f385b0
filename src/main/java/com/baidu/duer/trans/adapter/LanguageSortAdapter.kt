/*
 * Renders a flat list of SortModel language entries as rows grouped under letter headers, and
 * reports the code of a tapped row to the registered OnCodeSelectedListener. Assigning data
 * refreshes every row. For each row, bind decides whether to show the header by comparing its
 * letter with the previous row's, so equal letters must already sit next to each other in the
 * list. Changing lettersHidden does not refresh anything by itself and only affects rows bound
 * afterwards.
 */
package com.baidu.duer.trans.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.duer.trans.LayoutRes
import com.baidu.duer.trans.ViewIds
import com.baidu.duer.trans.model.SortModel

class LanguageSortAdapter : RecyclerView.Adapter<LanguageSortAdapter.ContactHolder>() {

    var data: List<SortModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var lettersHidden = false

    private var listener: OnCodeSelectedListener? = null

    override fun getItemCount(): Int = data?.size ?: 0

    override fun onBindViewHolder(holder: ContactHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
        val inflate = View.inflate(parent.context, LayoutRes.item_language, null)
        return ContactHolder(inflate)
    }

    fun getListener(): OnCodeSelectedListener? {
        return listener
    }

    fun setListener(listener: OnCodeSelectedListener) {
        this.listener = listener
    }

    /**
     * 获取Item的内容是否与前一个相同
     */
    fun isSameLetterAsPrevious(position: Int): Boolean {
        // Position 0 always starts a group. With letters A, A, B, position 1 gives true and
        // position 2 gives false.
        return position != 0 && getLetterAt(position) == getLetterAt(position - 1)
    }

    fun getLetterAt(position: Int): Int {
        // Only the character code of the first character of letter is compared; an empty letter or
        // null data throws.
        return data!![position].letter[0].toInt()
    }

    interface OnCodeSelectedListener {
        fun onCodeSelected(code: String)
    }

    inner class ContactHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("CutPasteId")
        fun bind(position: Int) {
            val sortModel = data!![position]
            itemView.findViewById<TextView>(ViewIds.name).text = sortModel.name
            // Both branches set both views, because rows are recycled and would otherwise keep the
            // previous row's visibility.
            if (!isSameLetterAsPrevious(position)) {
                itemView.findViewById<TextView>(ViewIds.tv_letter).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tv_letter).text = sortModel.letter
                itemView.findViewById<View>(ViewIds.line_view).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tv_letter).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.line_view).visibility = View.VISIBLE
            }
            // 隐藏字母标题
            if (lettersHidden) {
                itemView.findViewById<TextView>(ViewIds.tv_letter).visibility = View.GONE
            }
            itemView.setOnClickListener { view: View ->
                data?.let {
                    // The code is read from data at click time, using the position captured when
                    // the row was bound.
                    getListener()?.onCodeSelected(it[position].code)
                }
            }
        }
    }
}
