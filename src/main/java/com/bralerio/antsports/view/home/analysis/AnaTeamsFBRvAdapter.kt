/*
 * Binds team ranking rows from AnaTeamsInfoVoData, showing rank, short name, logo and one
 * statistic picked by the constructor's type string. The statistic is written into
 * tvTotalGoalsAndPenalty. RecyclerView inflates item_adapter_ana_teams_fb in onCreateViewHolder
 * and calls onBindViewHolder, which fills the row through ViewHolder.setViewHolder and sets a
 * click handler. That handler passes the item to whatever OnItemClickListener is stored when the
 * row is tapped. The type string and the Glide context belong to the adapter and are shared by all
 * rows.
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

/**
 * type keys here are lower camel case, such as goals or passesAccuracy, and must match a case
 * label exactly. Reassigning data or type only shows on screen after the rows are bound again.
 */
class AnaTeamsFBRvAdapter(var context: Context, var data: List<AnaTeamsInfoVoData>,var type: String) :
    RecyclerView.Adapter<AnaTeamsFBRvAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: AnaTeamsInfoVoData)
    }

 /**
  * Written by both setOnItemClickListener and setItemClickListener. While it is null, tapping a
  * row has no effect.
  */
 private var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_ana_teams_fb, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setViewHolder(data: AnaTeamsInfoVoData) {
            itemView.findViewById<TextView>(R.id.tvRank).text = data.rank.toString()
            // A missing short name falls back to a dash.
            itemView.findViewById<TextView>(R.id.tvTeamName).text = data.shortTeamName?:"-"
            // The logo is loaded only for a non-empty URL. Otherwise the ImageView is cleared.
            if (!data.teamLOGO.isNullOrEmpty()){
                Glide.with(this@AnaTeamsFBRvAdapter.context)
                    .load(data.teamLOGO)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.icTeamsLogo))
            } else {
                // When the URL is null or empty, clearing cancels a request left over from the
                // row's previous item and removes that logo from the recycled ImageView.
                Glide.with(this@AnaTeamsFBRvAdapter.context).clear(itemView.findViewById<ImageView>(R.id.icTeamsLogo))
            }

            // Exactly one branch runs, and every branch writes the same TextView. A type with no
            // matching label writes nothing, so the view keeps its earlier text.
            when(this@AnaTeamsFBRvAdapter.type){
                "keyPasses" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.keyPasses.toString()
                }
                "dribbleSucc" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.dribbleSucc.toString()
                }

                "wasFouled" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.wasFouled.toString()
                }

                "goalsAgainst" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.goalsAgainst.toString()
                }

                "crossesAccuracy" -> {
                    // The accuracy keys here use plain toString with no percent sign, so a value
                    // of 62.5 shows as 62.5.
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.crossesAccuracy.toString()
                }

                "tackles" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.tackles.toString()
                }

                "longBallsAccuracy" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.longBallsAccuracy.toString()
                }

                "passes" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.passes.toString()
                }

                "cornerKicks" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.cornerKicks.toString()
                }

                "redCards" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.redCards.toString()
                }

                "offSides" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.offSides.toString()
                }

                "interceptions" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.interceptions.toString()
                }

                "clearances" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.clearances.toString()
                }

                "assists" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.assists.toString()
                }

                "penalty" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.penalty.toString()
                }

                "yellowCards" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.yellowCards.toString()
                }

                "fouls" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.fouls.toString()
                }

                "goals" -> {
                    // Combines two fields: totalGoals 12 with penalty 3 shows as "12 (3)".
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = "${data.totalGoals} (${data.penalty})"
                }

                "longBalls" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.longBalls.toString()
                }

                "shots" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.shots.toString()
                }

                "passesAccuracy" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.passesAccuracy.toString()
                }

                "crosses" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.crosses.toString()
                }
                "dribble" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.dribble.toString()
                }
                "shotsOnTarget" -> {
                    itemView.findViewById<TextView>(R.id.tvTotalGoalsAndPenalty).text = data.shotsOnTarget.toString()
                }

            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setViewHolder(data[position])
        // The listener is looked up when the row is tapped, not when it is bound. The item passed
        // is data at the position captured during this bind.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(data[position]) }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }
    

    fun getItemClickListener() : OnItemClickListener? {
        return itemClickListener
    }
   
    fun setItemClickListener(itemClickListener: OnItemClickListener?) {
        // Nullable form of setOnItemClickListener, so passing null removes click handling.
        this.itemClickListener = itemClickListener
    }

    /**
     * Same index rules as data.get, so an out-of-range position throws.
     */
    fun getItem(position : Int) = data[position]
}
