/*
 * Shows a list of Coach entries as RecyclerView rows built from the
 * item_adapter_race_lineup_bb_coach layout. All binding happens in onBindViewHolder: it writes the
 * coach name into tvPlayerName and loads the logo URL into ivLogo.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.Coach

import kotlinx.android.synthetic.main.item_adapter_race_lineup_bb_coach.view.*

class BBLineUpCoachRvAdapter(context: Context, internal var items: List<Coach>) :
    BaseAdapter<BBLineUpCoachRvAdapter.RecyclerviewHolder>() {

    internal var context: Context = context

    init {
        // Also stores the constructor context in mContext, so both fields hold the same Context.
        mContext = context
    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setViewHolder(item: Coach, position: Int) {

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adapter_race_lineup_bb_coach, parent, false)
        return RecyclerviewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Reads items by position on each bind, and the row count is items.size, so the list must not
    // shrink without the adapter being notified.
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        val item = items[position]

        holder.itemView.tvPlayerName.text = item.coachName

        // An empty logo skips the URL load and clears ivLogo instead.
        if (item.logo.isNotEmpty()) {
            UrlImageViewHelper.setUrlDrawable(
                holder.itemView.ivLogo, item.logo)
        } else {
            // Unlike the substitute rows, no default background is set here.
            holder.itemView.ivLogo.setImageDrawable(null)
        }

    }


}
