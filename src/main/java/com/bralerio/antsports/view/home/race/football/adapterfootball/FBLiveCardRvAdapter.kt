/*
 * Renders each FBLiveCardVoData as a RecyclerView row with a time, text content, a logo fetched by
 * URL, a label joining typeDesc and playername, and an icon picked from the type code.
 * onCreateViewHolder inflates item_adapter_card_live_fb, and onBindViewHolder does all the binding
 * directly on itemView; the context also goes to BaseAdapter through mContext. Type codes are
 * matched as strings, and several codes share ic_type_desc or ic_live_card_start. Any code not
 * listed, such as "14" or "20", clears the icon with resource 0. An optional OptInClickListener is
 * kept privately until set through setOptInClickListener.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.FBLiveCardVoData
import com.bralerio.antsports.tools.MySpannableString

class FBLiveCardRvAdapter(internal var context: Context, internal var items: List<FBLiveCardVoData>) :
    BaseAdapter<FBLiveCardRvAdapter.RecyclerviewHolder>() {

    init {
        mContext = context
    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setViewHolder(fBLiveCardVoData: FBLiveCardVoData, position: Int) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val viewHolder = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adapter_card_live_fb, parent, false)
        return RecyclerviewHolder(viewHolder)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every view is rewritten on each bind, including visibilities and the type icon. RecyclerView
     * reuses rows and would otherwise show values left over from the previous item.
     */
    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        // The position must come from RecyclerView within getItemCount, since items.get throws for
        // an index outside the list.
        val fBLiveCardVoData = items.get(position)

        holder.itemView.findViewById<TextView>(R.id.tvTime).text = fBLiveCardVoData.time
        holder.itemView.findViewById<TextView>(R.id.tvContent).text = fBLiveCardVoData.content
        // Reset to visible because the blank-label fallback below may have hidden this line for an
        // earlier item bound into the same row.
        holder.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        // UrlImageViewHelper loads the image found at the logo URL into ivLogo.
        UrlImageViewHelper.setUrlDrawable(holder.itemView.findViewById<ImageView>(R.id.ivLogo), fBLiveCardVoData!!.logo)
        // The label is built as typeDesc, two spaces, then playername, and MySpannableString's
        // first is given typeDesc before bold is chained onto it.
        val ss = MySpannableString(context,
            fBLiveCardVoData!!.typeDesc + "  " + fBLiveCardVoData!!.playername)
            .first(fBLiveCardVoData!!.typeDesc).bold()

        holder.itemView.findViewById<TextView>(R.id.tvTypeDescPlayername).text = ss
        // The label is trimmed before the check, so a label of only spaces still counts as empty.
        // With typeDesc and playername both empty, the text is two spaces, trims to "", and the
        // row falls back to content.
        if (holder.itemView.findViewById<TextView>(R.id.tvTypeDescPlayername).text.toString().trim().equals("")) {
            // The content moves into the label and the separate content line is hidden, so the
            // same text does not appear twice.
            holder.itemView.findViewById<TextView>(R.id.tvTypeDescPlayername).text = fBLiveCardVoData!!.content
            holder.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        }
        // Icon for the event type code
        when (fBLiveCardVoData!!.type) {
            "1" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_goal)
            "2" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_corner_kick)
            "3" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_yellow)
            "4" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_red)
            "5" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "6" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "7" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "8" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_penalty)
            "9" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_substitution)
            "10" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_start)
            "11" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_midfielder)
            "12" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_finish)
            "13" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "15" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_two_y)
            "16" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_penalty_kick)
            "17" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_own_goals)
            "18" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_assist)
            "19" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "21" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_sot)
            "22" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_deviated)
            "23" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "24" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "25" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_type_desc)
            "26" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_start)
            "27" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_start)
            "28" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_var)
            "29" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_penalty)
            "30" ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(R.drawable.ic_live_card_penalty_kick)
            else ->
                holder.itemView.findViewById<ImageView>(R.id.ivType)
                    .setBackgroundResource(0)
        }
    }

    /**
     * Returns the item at position by list index; positions outside 0 until itemCount throw as
     * List.get does.
     */
    fun getItem(position: Int): FBLiveCardVoData {
        return items.get(position)
    }

    /**
     * Stays null until setOptInClickListener is called, and being private it can only be read
     * inside this class.
     */
    private var optInClickListener: OptInClickListener? = null

    /**
     * Callback that receives the whole FBLiveCardVoData for a row.
     */
    interface OptInClickListener {
        fun onClick(dataItemFootball: FBLiveCardVoData)
    }

    /**
     * Replaces any listener set earlier; this method cannot set the field back to null, since its
     * parameter is non-nullable.
     */
    fun setOptInClickListener(option: OptInClickListener) {
        this.optInClickListener = option
    }
}
