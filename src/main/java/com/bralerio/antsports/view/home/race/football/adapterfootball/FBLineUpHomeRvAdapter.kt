/*
 * Binds the home side's lineup into RecyclerView rows, one inflated card per HomeTeamItem. Each
 * bind sets a shortened player name, a red or yellow card icon, the logo and the shirt number.
 * Names and card icons follow the same rules as the away adapter. Logos are fetched with
 * UrlImageViewHelper instead of Glide, and an empty logo falls back to the ic_lineup_default_bb
 * background. Views are found by id on every bind, and each field is reset so recycled rows do not
 * show the previous player's data.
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
import com.bralerio.antsports.model.home.FBLineUpVoData
import com.bralerio.antsports.model.home.HomeTeamItem

class FBLineUpHomeRvAdapter(internal var context: Context, internal var items: List<HomeTeamItem>) : BaseAdapter<FBLineUpHomeRvAdapter.RecyclerviewHolder>()  {


    init {
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerviewHolder {
        val contactView    = LayoutInflater.from(parent.context).inflate(R.layout.include_card_lineup_fb_home, parent, false)
        return RecyclerviewHolder(contactView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerviewHolder, position: Int) {
        var item=items[position]

        // This raw name is immediately replaced by the when below, which decides the final text.
        holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=item.playerName

        when (item.playerName.length){
            0->{
                holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=""
            }
            else ->
            {
                // Show only the part after the last middle dot (e.g. the family name)
                if(item.playerName.contains("·")){
                    // Example: "Cristiano·Ronaldo" has its dot at index 9, so substring(10) shows
                    // "Ronaldo".
                    val lastIndex = item.playerName.lastIndexOf("·")

                    holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=item.playerName.substring((lastIndex+1))
                }
                else{
                    holder.itemView.findViewById<TextView>(R.id.tvPlayerName).text=item.playerName
                }

            }
        }


        // Visibility is reset before the checks because a recycled row may still have the icon
        // GONE. Red takes priority over yellow when both counts are above zero.
        holder.itemView.findViewById<ImageView>(R.id.icFoul).visibility=View.VISIBLE
        if(item.redCards.toInt()>0)  holder.itemView.findViewById<ImageView>(R.id.icFoul).setBackgroundResource(R.drawable.ic_race_lineup_fb_red)
        else if(item.yellowCards.toInt()>0)  holder.itemView.findViewById<ImageView>(R.id.icFoul).setBackgroundResource(R.drawable.ic_race_lineup_fb_yellow)
        else holder.itemView.findViewById<ImageView>(R.id.icFoul).visibility=View.GONE


        when(item.logo.length){
            0-> {
                // Removing the image drawable stops a recycled row from showing the previous
                // player's logo. The default then appears as the background.
                holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo).setImageDrawable(null)
                holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo).setBackgroundResource(R.drawable.ic_lineup_default_bb)
            }
            else->{

                // UrlImageViewHelper loads the URL and sets the resulting drawable on ivLogo.
                UrlImageViewHelper.setUrlDrawable(holder.itemView.findViewById<ShapeableImageView>(R.id.ivLogo),item.logo)

            }
        }


        // An empty shirt number clears the text view.
        if(item.shirtNumber.length>0)  holder.itemView.findViewById<TextView>(R.id.tvShirtNumber).text=item.shirtNumber
        else holder.itemView.findViewById<TextView>(R.id.tvShirtNumber).text=""

    }

    inner class RecyclerviewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {



        fun setViewHolder(fBLineUpVoData: FBLineUpVoData, position: Int) {


        }
    }



}
