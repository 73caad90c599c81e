/*
 * Shows a list of basketball odds rows, one per BBLiveBioVoData, with a company name, three first
 * odds and three live odds per row. onCreateViewHolder inflates the row layout. onBindViewHolder
 * picks a striped background from the row position and then hands the item to
 * RewardsViewHolder.setViewHolder, which fills the six odds cells. A click listener can be stored
 * through setOnItemClickListener, and getItem reads straight from the same list that getItemCount
 * counts.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.BBLiveBioVoData
import java.math.BigDecimal

class BBLiveBioRvAdapter(
    var context: Context,
    var data: List<BBLiveBioVoData>
) : RecyclerView.Adapter<BBLiveBioRvAdapter.RewardsViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(data: BBLiveBioVoData)
    }

    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardsViewHolder {
        return RewardsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_adapter_race_bb_bio,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RewardsViewHolder, position: Int) {
        val rewardsModel = data[position]
        // The remainder alternates 0, 1, 0, 1, so even indices get the color_eff3f6 stripe and odd
        // indices get white.
        val replace = position % 2
        //pos % 2 == 1 是雙數
        //pos % 2 == 0 是單數
        if (replace == 0) {
            holder.itemView.setBackgroundColor(
                context.resources.getColor(R.color.color_eff3f6)
            )
        } else {
            holder.itemView.setBackgroundColor(
                context.resources.getColor(R.color.color_ffffff)
            )
        }
        // The last row first has its stripe cleared to colour 0 (transparent), so in a list of 5
        // rows, index 4 has remainder 0 and stays transparent.
        if (position == itemCount - 1) {
            holder.itemView.setBackgroundColor(
                0
            )
        }
        // Only a last row with an odd index, such as index 3 of 4 rows, gets the bottom drawable.
        // It must run after the clear above, because setBackgroundResource replaces whatever
        // background was set before.
        if (position == itemCount - 1 && replace != 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_background_race_bottom_white)
        }

        holder.setViewHolder(data[position])
    }

    inner class RewardsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Columns 1 to 3 come from the first odds and columns 4 to 6 from the live odds. A null
         * company is shown as "-".
         */
        fun setViewHolder(data: BBLiveBioVoData) {
            //交戰盤口資料
            itemView.findViewById<TextView>(R.id.tvRowTitle1).text = data.company ?: "-"
            // Any odds string containing a dot is parsed as a BigDecimal and printed with two
            // decimals, rounding half up, so "1.905" shows "1.91" and "2.5" shows "2.50". A string
            // without a dot, such as "3" or "-", is shown unchanged. A dotted string that is not a
            // number makes the BigDecimal constructor throw.
            itemView.findViewById<TextView>(R.id.tvRowContent1).text =
                if (data.firstOdds1.contains(".")) {
                    String.format("%.2f", BigDecimal(data.firstOdds1))
                } else {
                    data.firstOdds1
                }
            itemView.findViewById<TextView>(R.id.tvRowContent2).text =
                if (data.firstOdds2.contains(".")) {
                    String.format("%.2f", BigDecimal(data.firstOdds2))
                } else {
                    data.firstOdds2
                }
            itemView.findViewById<TextView>(R.id.tvRowContent3).text =
                if (data.firstOdds3.contains(".")) {
                    String.format("%.2f", BigDecimal(data.firstOdds3))
                } else {
                    data.firstOdds3
                }
            itemView.findViewById<TextView>(R.id.tvRowContent4).text =
                if (data.liveOdds1.contains(".")) {
                    String.format("%.2f", BigDecimal(data.liveOdds1))
                } else {
                    data.liveOdds1
                }
            itemView.findViewById<TextView>(R.id.tvRowContent5).text =
                if (data.liveOdds2.contains(".")) {
                    String.format("%.2f", BigDecimal(data.liveOdds2))
                } else {
                    data.liveOdds2
                }
            itemView.findViewById<TextView>(R.id.tvRowContent6).text =
                if (data.liveOdds3.contains(".")) {
                    String.format("%.2f", BigDecimal(data.liveOdds3))
                } else {
                    data.liveOdds3
                }
        }
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Indexes data directly, so any position outside 0 until itemCount throws.
     */
    fun getItem(position: Int): BBLiveBioVoData {
        return data[position]
    }
}
