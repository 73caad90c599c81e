/*
 * Lists odds per company as striped table rows: the company name, then three first-odds and three
 * live-odds values in six text columns. onCreateViewHolder inflates item_adapter_race_fb_bio, and
 * onBindViewHolder sets the row background from its position before RewardsViewHolder fills in the
 * text. getItem and the stored OnItemClickListener give callers access to the rows' data.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.FBLiveOddVoData

class FBLiveBioRvAdapter(
    var context: Context,
    var data: List<FBLiveOddVoData>
) :
    RecyclerView.Adapter<FBLiveBioRvAdapter.RewardsViewHolder>() {

    var itemClickListener: OnItemClickListener? = null

    inner class RewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(data: FBLiveOddVoData) {
            val tvRowTitle1 = itemView.findViewById<TextView>(R.id.tvRowTitle1)
            // A null company shows as "-"; the odds fields below are written as they arrive.
            tvRowTitle1.text = data.company ?: "-"
            val tvRowContent1 = itemView.findViewById<TextView>(R.id.tvRowContent1)
            tvRowContent1.text = data.firstOdds1
            val tvRowContent2 = itemView.findViewById<TextView>(R.id.tvRowContent2)
            tvRowContent2.text = data.firstOdds2
            val tvRowContent3 = itemView.findViewById<TextView>(R.id.tvRowContent3)
            tvRowContent3.text = data.firstOdds3
            val tvRowContent4 = itemView.findViewById<TextView>(R.id.tvRowContent4)
            tvRowContent4.text = data.liveOdds1
            val tvRowContent5 = itemView.findViewById<TextView>(R.id.tvRowContent5)
            tvRowContent5.text = data.liveOdds2
            val tvRowContent6 = itemView.findViewById<TextView>(R.id.tvRowContent6)
            tvRowContent6.text = data.liveOdds3
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardsViewHolder {
        val viewHolder = LayoutInflater.from(parent.context).inflate(
            R.layout.item_adapter_race_fb_bio,
            parent, false
        )
        return RewardsViewHolder(viewHolder)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RewardsViewHolder, position: Int) {
        val dataItem = data[position]
        // Even positions get color_eff3f6 and odd ones color_ffffff, and the two checks after this
        // override the last row, so their order matters. With 4 items, row 3 is last and odd and
        // ends with shape_background_race_bottom_white; with 3 items, row 2 is last and even and
        // ends transparent.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_eff3f6))
        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.color_ffffff))
        }
        if (position == itemCount - 1) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        if (position == itemCount - 1 && position % 2 != 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_background_race_bottom_white)
        }
        holder.setViewHolder(data[position])
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Indexes data directly, so a position outside 0 until itemCount throws just as List indexing
     * does.
     */
    fun getItem(position: Int): FBLiveOddVoData {
        return data[position]
    }

    interface OnItemClickListener {
        fun onItemClick(data: FBLiveOddVoData)
    }
}
