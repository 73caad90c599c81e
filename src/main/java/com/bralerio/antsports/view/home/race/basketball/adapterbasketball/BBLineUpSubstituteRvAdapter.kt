/*
 * Shows Substitute entries as RecyclerView rows built from item_adapter_race_lineup_bb_substitute.
 * onBindViewHolder copies the name, position and shirt number into text views. It then either
 * loads the logo URL into ivLogo or, for an empty logo, clears it and shows a default lineup
 * background.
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
import com.bralerio.antsports.model.home.Substitute

import kotlinx.android.synthetic.main.item_adapter_race_lineup_bb_substitute.view.*

class BBLineUpSubstituteRvAdapter(context: Context, internal var items: List<Substitute>) :
    BaseAdapter<BBLineUpSubstituteRvAdapter.RecyclerviewHolder>() {

    internal var context: Context = context

    init {
        mContext = context
    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setViewHolder(item: Substitute, position: Int) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_adapter_race_lineup_bb_substitute, parent, false)
        return RecyclerviewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Runs on every bind, recycled holders included, so each text is overwritten each time.
    // item.position is the player's field, not the adapter's position argument.
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {

        val item = items[position]

        holder.itemView.tvPlayerName.text = item.playerName
        holder.itemView.tvPosition.text = item.position
        holder.itemView.tvShirtNumber.text = item.shirtNumber

        // Clearing the image keeps a recycled row from showing the previous player's logo; the
        // default goes in as the background rather than as the image.
        if (item.logo.isEmpty()){
            holder.itemView.ivLogo.setImageDrawable(null)
            holder.itemView.ivLogo.setBackgroundResource(R.drawable.ic_lineup_default_bb)
        } else {
            UrlImageViewHelper.setUrlDrawable(
                holder.itemView.ivLogo, item.logo)
        }

    }


}
