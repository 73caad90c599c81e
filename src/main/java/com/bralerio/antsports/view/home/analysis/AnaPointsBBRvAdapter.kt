/*
 * Binds leaderboard standings to RecyclerView rows showing games played, won and lost counts, a
 * win rate, a streak label and a team logo. onBindViewHolder stripes rows by position parity and
 * gives the last row a special background. RewardsViewHolder then fills the texts from the
 * AnaLeaderboardVoData at that position. Because rows are recycled, every bind sets the background
 * afresh before the texts are written.
 */
package com.bralerio.antsports.view.home.analysis

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaLeaderboardVoData

/**
 * data is read by index on every bind. Assigning a new list does not refresh the rows without a
 * notify call from the owner.
 */
class AnaPointsBBRvAdapter(
    var context: Context,
    var data: List<AnaLeaderboardVoData>
) : RecyclerView.Adapter<AnaPointsBBRvAdapter.RewardsViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: AnaLeaderboardVoData)
    }

    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_ana_points_bb, parent, false)
        return RewardsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RewardsViewHolder, position: Int) {
        val data = data[position]

        // Even positions get the tinted colour and odd positions white, so position 0 is tinted, 1
        // is white and 2 is tinted.
        val remainder = position % 2
        if (remainder == 0) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_eff3f6))
        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_ffffff))
        }

        // The last row gets the rounded bottom background when it is a white row
        if (position == itemCount - 1) {
            // With 5 rows the last index 4 is even, so it ends up transparent. With 6 rows index 5
            // is odd, and the next check swaps in the rounded white drawable. The other rows keep
            // their stripe.
            holder.itemView.setBackgroundColor((Color.TRANSPARENT))
        }
        if (position == itemCount - 1 && remainder != 0) {
            holder.itemView.setBackgroundResource((R.drawable.shape_background_race_bottom_white))
        }
        holder.setViewHolder(this.data[position])
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun getItem(position: Int): AnaLeaderboardVoData {
        return data[position]
    }

    @SuppressLint("SetTextI18n")
    inner class RewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(data: AnaLeaderboardVoData) {
            // Shows the standings position from the item, not the adapter position.
            itemView.findViewById<TextView>(R.id.tvRank).text = data.position.toString()
            itemView.findViewById<TextView>(R.id.tvTeamName).text = data.shortTeamName ?: "-"
            // Two fixed suffix fragments are removed from the leaderboard name wherever they
            // appear. A name without them is shown unchanged.
            itemView.findViewById<TextView>(R.id.tvLeaderboardName).text = data.leaderboardName.replace("部排名","").replace("规赛排名","")
            // Games played is won plus lost, so 30 won and 12 lost shows "42" here and "30/12" on
            // the next line.
            itemView.findViewById<TextView>(R.id.tvWonAndLostTotal).text = (data.won + data.lost).toString()
            itemView.findViewById<TextView>(R.id.tvWonAndLost).text = data.won.toString() + "/" + data.lost.toString()

            // The percentage is truncated, not rounded: a wonRate of 0.625 gives "62.5" and then
            // "62%". A string without a dot is kept whole.
            val wonRate = (data.wonRate * 100).toString()
            itemView.findViewById<TextView>(R.id.tvWonRate).text = (wonRate.substringBefore(".")) + "%"
            val streaks = data.streaks.toString()

            // A negative streak is a losing streak
            if (streaks.contains("-")) {
                // A streak of -3 becomes "  3" followed by the losing label. Zero and positive
                // values take the winning label, so 0 shows "0" with it.
                itemView.findViewById<TextView>(R.id.tvStreaks).text = streaks.replace("-","  ") + "连败"
            } else {
                itemView.findViewById<TextView>(R.id.tvStreaks).text = streaks + "连胜"
            }

            if (data.teamLOGO.isNotEmpty()) {
                Glide.with(context).load(data.teamLOGO)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.icTeamLogo))
            } else {
                // With no logo, the placeholder is set as the view background. Any earlier image
                // content is cleared first.
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.icTeamLogo))
                itemView.findViewById<ImageView>(R.id.icTeamLogo).setBackgroundResource(R.drawable.ic_icon_default)
            }
        }
    }
}
