/*
 * Fills a RecyclerView list of basketball player rankings, where one adapter-wide type string
 * picks which statistic every row shows. onCreateViewHolder inflates item_adapter_ana_players_bb.
 * onBindViewHolder hands data[position] to ViewHolder.setViewHolder, which writes the rank, name,
 * team, logo and chosen total, and then attaches a click handler that passes the row's item to
 * itemClickListener. The listener can be set directly or through setOnItemClickListener, and when
 * none is set, clicks do nothing.
 */
package com.bralerio.antsports.view.home.analysis

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.material.imageview.ShapeableImageView
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaPlayersInfoVoData

import java.text.NumberFormat

/**
 * data and type are read on every bind. Reassigning them affects only rows bound afterwards,
 * because nothing in this class notifies the RecyclerView.
 */
class AnaPlayersBBRvAdapter(var context: Context, var data: List<AnaPlayersInfoVoData>, var type: String) :
    RecyclerView.Adapter<AnaPlayersBBRvAdapter.ViewHolder>() {
    var itemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(data: AnaPlayersInfoVoData)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_ana_players_bb, parent, false)
        return ViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setViewHolder(data[position])
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(data[position]) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(data: AnaPlayersInfoVoData) {
            // rank has no "-" fallback, unlike name and team, which show "-" when null.
            itemView.findViewById<TextView>(R.id.tvRank).text = data.rank.toString()
            itemView.findViewById<TextView>(R.id.tvPlayerName).text = data.playerName ?: "-"
            itemView.findViewById<TextView>(R.id.tvTeamShortName).text = data.shortTeamName ?: "-"
            // A null or empty URL skips the load and clears the image.
            if (!data.playerLOGO.isNullOrEmpty()){
                Glide.with(context).load(data.playerLOGO)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ShapeableImageView>(R.id.icPlayersLogo))
            } else {
                // Rows are recycled, so without this clear, a row with no logo would keep the
                // image loaded earlier for another player.
                Glide.with(context).clear(itemView.findViewById<ShapeableImageView>(R.id.icPlayersLogo))
            }
            // A new formatter is built on each bind with the device locale and keeps at most two
            // decimals. Under an English locale, 3.456 shows as 3.46 and 1234.5 shows as 1,234.5.
            val nf = NumberFormat.getNumberInstance()
            nf.maximumFractionDigits = 2
            // type must match one of these keys exactly, case included, as in "MinutesPlayED". Any
            // other value leaves tvTotal with the text it already had, which on a recycled row is
            // the previous player's total. Count stats use toString, accuracy stats append "%" to
            // the raw value, and the per-court averages free, two and three go through nf.
            when(type){
                "Points" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.points.toString() //得分
                "Steals" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.steals.toString() //抄截
                "OffensiveRebounds" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.offensiveRebounds.toString() //進攻籃板
                "ThreePointsAccuracy" -> itemView.findViewById<TextView>(R.id.tvTotal).text = "${data.threePointsAccuracy}%" //三分準度
                "FreeThrowsScored/court" -> itemView.findViewById<TextView>(R.id.tvTotal).text = nf.format(data.free) //罰球平均得分
                "FreeThrowsAccuracy" -> itemView.findViewById<TextView>(R.id.tvTotal).text = "${data.freeThrowsAccuracy}%" //罰球準度
                "Rebounds" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.rebounds.toString() //籃板
                "TwoPointsScored/court" -> itemView.findViewById<TextView>(R.id.tvTotal).text = nf.format(data.two) //兩分平均得分
                "MinutesPlayED" ->  itemView.findViewById<TextView>(R.id.tvTotal).text = data.minutesPlayed.toString() //上場時間
                "ThreePointsScored/court" -> itemView.findViewById<TextView>(R.id.tvTotal).text = nf.format(data.three) //三分平均得分
                "Assists" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.assists.toString() //助攻
                "TwoPointsAccuracy" -> itemView.findViewById<TextView>(R.id.tvTotal).text = "${data.twoPointsAccuracy}%" //兩分準度
                "DefensiveRebounds" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.defensiveRebounds.toString() //防守籃板
                "PersonalFouls" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.personalFouls.toString() //犯規
                "Turnovers" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.turnovers.toString() //失誤
                "Blocks" -> itemView.findViewById<TextView>(R.id.tvTotal).text = data.blocks.toString() //阻攻
            }

        }


    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Like onBindViewHolder, this throws IndexOutOfBoundsException for a position outside data.
     */
    fun getItem(position: Int): AnaPlayersInfoVoData {
        return data[position]
    }
}
