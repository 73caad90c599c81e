/*
 * Shows a list of UserFilterMatchGetItem rows in a RecyclerView, one inflated item layout per row,
 * with the team name, filter type and content in three text columns. The second and third columns
 * get a text colour chosen by the item's filterFlag. Taps on either of two containers in a row go
 * to an optional itemClickListener, along with the row's item. The listener is read only when a
 * tap happens, so it can be set directly or through setOnItemClickListener, even after rows are
 * shown.
 */
package com.bralerio.antsports.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.UserFilterMatchGetItem

/**
 * context is used only to look up colour resources, and list is read by position when counting and
 * binding rows.
 */
class MainActivityRvAdapter(private var context: Context, private var list: MutableList<UserFilterMatchGetItem>): RecyclerView.Adapter<MainActivityRvAdapter.ViewHolder>(),
    View.OnClickListener {
    class ViewHolder(val root: View): RecyclerView.ViewHolder(root)

    var itemClickListener: IOnItemClickListener<UserFilterMatchGetItem, Boolean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_activity,parent, false))
        return holder
    }

    override fun getItemCount(): Int = list.size

    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<UserFilterMatchGetItem, Boolean>) {
        this.itemClickListener = itemClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]

        holder.root.findViewById<TextView>(R.id.tvC1).text = item.teamName
        holder.root.findViewById<TextView>(R.id.tvC2).text = item.filterType
        holder.root.findViewById<TextView>(R.id.tvC3).text = item.content

        // Text colour of the filter columns depends on the filter flag
        when(item.filterFlag) {
            // A filterFlag other than 0, 1 or 2 sets no colour, so a recycled view keeps the
            // colour from the row it showed before.
            0 -> {
                setColorValueGery0(holder.root.findViewById(R.id.tvC2))
                setColorValueGery0(holder.root.findViewById(R.id.tvC3))
            }
            1 -> {
                setColorValueOrange1(holder.root.findViewById(R.id.tvC2))
                setColorValueOrange1(holder.root.findViewById(R.id.tvC3))
            }
            2 -> {
                setColorValueGery2(holder.root.findViewById(R.id.tvC2))
                setColorValueGery2(holder.root.findViewById(R.id.tvC3))
            }
        }

        // Both containers pass the same item and true, so the listener cannot tell which one was
        // tapped; each bind replaces the click handler, so a recycled view reports its current
        // item.
        holder.root.findViewById<LinearLayout>(R.id.llayout1).setOnClickListener {
            itemClickListener?.onItemClick(item,true)
        }

        holder.root.findViewById<LinearLayout>(R.id.llayout2).setOnClickListener {
            itemClickListener?.onItemClick(item,true)
        }
    }

    private fun setColorValueOrange1(tv: TextView) {
        tv.setTextColor(context.resources.getColor(R.color.color_ff8933))
    }

    private fun setColorValueGery2(tv: TextView) {
        tv.setTextColor(context.resources.getColor(R.color.color_8998aa))
    }

    private fun setColorValueGery0(tv: TextView) {
        tv.setTextColor(context.resources.getColor(R.color.color_C8CDD3))
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }

    interface IOnItemClickListener<T,B> {
        fun onItemClick(t: T,b:B)
    }
}
