/*
 * Shows one team ranking row per AnaTeamsInfoVoData item, with its rank, short name, logo and a
 * single statistic chosen by the type string given to the constructor. RecyclerView inflates each
 * row in onCreateViewHolder. onBindViewHolder then passes the item to ViewHolder.setViewHolder and
 * attaches a click handler that forwards the item to the stored OnItemClickListener. Every holder
 * uses the adapter's context for Glide and reads type on each bind, so all rows show the same
 * statistic column.
 */
package com.bralerio.antsports.view.home.analysis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaTeamsInfoVoData

import java.text.NumberFormat

/**
 * type must equal one of the case labels in setViewHolder exactly, including letter case. data is
 * read by index on each bind, so replacing it needs a RecyclerView notify call before rows redraw.
 */
class AnaTeamsBBRvAdapter(var context: Context, var data: List<AnaTeamsInfoVoData>,var type: String) :
    RecyclerView.Adapter<AnaTeamsBBRvAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: AnaTeamsInfoVoData)
    }

 /**
  * Stays null until one of the two setters runs, and clicks do nothing while it is null.
  */
 private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_ana_teams_bb, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun setViewHolder(data: AnaTeamsInfoVoData) {
            itemView.findViewById<TextView>(R.id.tvRank).text = data.rank.toString()
            // A null short name is shown as a dash.
            itemView.findViewById<TextView>(R.id.tvTeamName).text = data.shortTeamName?:"-"
            // The logo is loaded only for a non-empty URL. Otherwise the ImageView is cleared.
            if (!data.teamLOGO.isNullOrEmpty()){
                Glide.with(this@AnaTeamsBBRvAdapter.context)
                    .load(data.teamLOGO)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.icTeamsLogo))

            } else {
                // Glide's clear also cancels any request still running from this recycled row's
                // previous item, so that item's logo cannot appear here later.
                Glide.with(this@AnaTeamsBBRvAdapter.context).clear(itemView.findViewById<ImageView>(R.id.icTeamsLogo))
            }
            // Created on every bind with the default locale, at most two fraction digits and no
            // forced trailing zeros. In an English locale, 12.3456 shows as 12.35 and 2.5 as 2.5.
            // Only the per-match branches use it.
            val formatter: NumberFormat = NumberFormat.getNumberInstance()
            formatter.maximumFractionDigits = 2

            // Case-sensitive match on the adapter's type. There is no else branch, so any other
            // value leaves tvTotal's text as it was.
            when(this@AnaTeamsBBRvAdapter.type){
                "Points" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.points.toString()
                }

                "Steals" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.steals.toString()
                }
                "OffensiveRebounds" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.offensiveRebounds.toString()
                }
                "ThreePointsAccuracy" -> {
                    // The accuracy branches print the raw value with a percent sign appended, so
                    // 45.5 shows as 45.5%.
                    itemView.findViewById<TextView>(R.id.tvTotal).text =
                        "${data.threePointsAccuracy }%"
                }
                "FreeThrowsAccuracy" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text =
                        "${data.freeThrowsAccuracy }%"
                }
                "TwoPointsScored/Matches" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = formatter.format(data.two)
                }
                "Rebounds" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.rebounds.toString()
                }
                "MinutesPlayED" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.minutesPlayED.toString()
                }
                "Assists" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.assists.toString()
                }
                "TwoPointsAccuracy" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = "${data.twoPointsAccuracy}%"
                }
                "DefensiveRebounds" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.defensiveRebounds.toString()
                }
                "TotalFouls" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.fouls.toString()
                }
                "ThreePointsScored/Matches" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = formatter.format(data.three)
                }
                "FreeThrowsScored/Matches" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = formatter.format(data.free)
                }
                "Turnovers" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.turnovers.toString()
                }
                "Blocks" -> {
                    itemView.findViewById<TextView>(R.id.tvTotal).text = data.blocks.toString()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setViewHolder(data[position])
        // The lambda reads itemClickListener at click time, so a listener set after binding still
        // applies. The position used is the one captured at this bind.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(data[position]) }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
    
    fun getItemClickListener() : OnItemClickListener? {
        return itemClickListener
    }
   
    /**
     * Unlike setOnItemClickListener, this accepts null, which turns clicks off.
     */
    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside data.
     */
    fun getItem(position : Int) = data[position]
}
