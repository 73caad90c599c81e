/*
 * Turns a list of SubstituteItem into RecyclerView rows, each pairing the incoming player with the
 * outgoing player. RecyclerView calls onCreateViewHolder to inflate
 * item_adapter_race_lineup_fb_substitute, then onBindViewHolder to fill in names, shirt numbers
 * and one card icon per side. The constructor also hands the context to BaseAdapter through
 * mContext.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.SubstituteItem

class FBLineUpSubstituteRvAdapter(internal var context: Context, internal var items: List<SubstituteItem>) :
    BaseAdapter<FBLineUpSubstituteRvAdapter.RecyclerviewHolder>() {

    init {
        mContext = context
    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(substituteItem: SubstituteItem, position: Int) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adapter_race_lineup_fb_substitute, parent, false)
        return RecyclerviewHolder(viewHolder)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up each view by id on every bind and writes the item's fields directly, so all of a
     * row's display logic lives in this method.
     */
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val item = items.get(position)

        holder.itemView.findViewById<TextView>(R.id.tvInPlayerName).text = item.inPlayerName
        holder.itemView.findViewById<TextView>(R.id.tvOutPlayerName).text = item.outPlayerName
        holder.itemView.findViewById<TextView>(R.id.tvInShirtNumber).text = item.inShirtNumber
        holder.itemView.findViewById<TextView>(R.id.tvOutShirtNumber).text = item.outShirtNumber

        // The icon is made visible before the branch because a recycled row may still be GONE from
        // an earlier cardless item. Red wins over yellow: inRedCards 1 with inYellowCards 2 shows
        // the red drawable, and both at 0 hide the icon.
        holder.itemView.findViewById<ImageView>(R.id.ivInCard).visibility = View.VISIBLE
        // The card counts must be non-null, since !! throws a NullPointerException and the bind
        // stops there.
        if (item.inRedCards!!.toInt() > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivInCard)
                .setBackgroundResource(R.drawable.ic_race_lineup_fb_red_card)
        } else if (item.inYellowCards!!.toInt() > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivInCard)
                .setBackgroundResource(R.drawable.ic_race_lineup_fb_yellow_card)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivInCard).visibility = View.GONE
        }

        // The outgoing player's counts go through the same reset-then-choose rule, independently
        // of the incoming side.
        holder.itemView.findViewById<ImageView>(R.id.ivOutCard).visibility = View.VISIBLE
        if (item.outRedCards!!.toInt() > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivOutCard)
                .setBackgroundResource(R.drawable.ic_race_lineup_fb_red_card)
        } else if (item.outYellowCards!!.toInt() > 0) {
            holder.itemView.findViewById<ImageView>(R.id.ivOutCard)
                .setBackgroundResource(R.drawable.ic_race_lineup_fb_yellow_card)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivOutCard).visibility = View.GONE
        }

    }

}
