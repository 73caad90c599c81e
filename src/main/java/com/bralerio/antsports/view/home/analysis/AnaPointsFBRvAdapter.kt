/*
 * Binds standings rows to a RecyclerView, showing each team's group, games played, wins, draws,
 * losses, goals for and against, and points. onBindViewHolder applies the alternating and last-row
 * backgrounds, then the inner ViewHolder fills the texts from the AnaLeaderboardVoData at that
 * position. An empty group or a null short name falls back to "-". An empty logo URL clears the
 * image and shows a placeholder background instead.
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
 * data is read by index on each bind. Replacing the list needs a notify call from the owner before
 * rows change.
 */
class AnaPointsFBRvAdapter(
    var context: Context,
    var data: List<AnaLeaderboardVoData>
) : RecyclerView.Adapter<AnaPointsFBRvAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: AnaLeaderboardVoData)
    }

    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_ana_points_fb, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = data[position]

        // Parity striping: position 0 is tinted, 1 is white, 2 is tinted, and so on.
        val remainder = position % 2
        if (remainder == 0) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_eff3f6))
        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_ffffff))
        }

        // The last row gets the rounded bottom background when it is a white row
        if (position == itemCount - 1) {
            // With 7 rows the last index 6 is even, so it stays transparent. With 8 rows index 7
            // is odd and gets the rounded white drawable from the next check.
            holder.itemView.setBackgroundColor((Color.TRANSPARENT))
        }
        if (position == itemCount - 1 && remainder != 0) {
            holder.itemView.setBackgroundResource((R.drawable.shape_background_race_bottom_white))
        }
        // Passes the item read at the top of this method, which is the same entry as
        // data[position].
        holder.setViewHolder(data)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun getItem(position: Int): AnaLeaderboardVoData {
        return data[position]
    }

    @SuppressLint("SetTextI18n")
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(data: AnaLeaderboardVoData) {
            itemView.findViewById<TextView>(R.id.tvRank).text = data.position.toString()
            itemView.findViewById<TextView>(R.id.tvTeamName).text = data.shortTeamName ?: "-"

            // An empty group string shows "-" so the column is never blank.
            if (data.groups.isEmpty()) {
                itemView.findViewById<TextView>(R.id.tvGroups).text = "-"
            } else {
                itemView.findViewById<TextView>(R.id.tvGroups).text = data.groups
            }
            // Games played sums all three results, so 10 won, 5 drawn and 3 lost shows "18".
            itemView.findViewById<TextView>(R.id.tvWonAndLoseTotal).text = (data.won + data.draw + data.loss).toString()
            itemView.findViewById<TextView>(R.id.tvWon).text = data.won.toString()
            itemView.findViewById<TextView>(R.id.tvDraw).text = data.draw.toString()
            itemView.findViewById<TextView>(R.id.tvLose).text = data.loss.toString()
            // Goals for and against are joined with a slash, so 25 scored and 14 conceded reads
            // "25/14".
            itemView.findViewById<TextView>(R.id.tvWonAndLose).text = data.goals.toString() + "/" + data.goalsAgainst.toString()
            itemView.findViewById<TextView>(R.id.tvPoints).text = data.points.toString()

            // A non-empty URL is loaded with a cross-fade into the same view that the else branch
            // clears.
            if (data.teamLOGO.isNotEmpty()) {
                Glide.with(context).load(data.teamLOGO)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemView.findViewById<ImageView>(R.id.icTeamLogo))
            } else {
                // With no logo, the placeholder goes on the background. Any image already loaded
                // into this view is cleared and its pending load cancelled.
                Glide.with(context).clear(itemView.findViewById<ImageView>(R.id.icTeamLogo))
                itemView.findViewById<ImageView>(R.id.icTeamLogo).setBackgroundResource(R.drawable.ic_icon_default)
            }
        }
    }
}
