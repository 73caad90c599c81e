/*
 * Binds starting players into RecyclerView rows from Starting items. Name, position and shirt
 * number are copied as they are. The logo is loaded through UrlImageViewHelper only when its URL
 * is non-empty, and a single card icon is chosen from the yellow and red counts.
 * onCreateViewHolder inflates the starting item layout, and onBindViewHolder does all the binding
 * per row.
 */
package com.bralerio.antsports.view.home.race.football.adapterfootball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.base.BaseAdapter
import com.bralerio.antsports.model.home.Starting

class FBLineUpStartingRvAdapter(internal var context: Context, internal var items: List<Starting>) : BaseAdapter<FBLineUpStartingRvAdapter.RecyclerviewHolder>()  {


    init {
        // Stores the constructor context in the base adapter's mContext field.
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val contactView    = LayoutInflater.from(parent.context).inflate(R.layout.item_adapter_race_lineup_fb_starting, parent, false)
        return RecyclerviewHolder(contactView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        var item=items[position]

        holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=item.playerName

        holder.itemView.findViewById<TextView>(R.id.tvPosition).text=item.position

        holder.itemView.findViewById<TextView>(R.id.tvShirtNumber).text=item.shirtNumber


        // With an empty logo, ivLogo is not touched and keeps whatever drawable it already holds.
        if(item.logo.length>0) UrlImageViewHelper.setUrlDrawable(holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo),item.logo)

        // Yellow is checked before red here, so a player with one or more of each gets the yellow
        // icon. Each branch sets visibility itself because a recycled row may have the icon GONE.
        if(item.yellowCards.toInt()>=1)
        {
            holder.itemView.findViewById<ImageView>(R.id.ivCard).setBackgroundResource(R.drawable.ic_race_lineup_fb_yellow_card)
            holder.itemView.findViewById<ImageView>(R.id.ivCard).visibility=View.VISIBLE
        }else if(item.redCards.toInt()>=1){
            holder.itemView.findViewById<ImageView>(R.id.ivCard).setBackgroundResource(R.drawable.ic_race_lineup_fb_red_card)
            holder.itemView.findViewById<ImageView>(R.id.ivCard).visibility=View.VISIBLE
        }else{
            holder.itemView.findViewById<ImageView>(R.id.ivCard).visibility=View.GONE
        }

    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



        fun setViewHolder(starting: Starting, position: Int) {


        }
    }



}
