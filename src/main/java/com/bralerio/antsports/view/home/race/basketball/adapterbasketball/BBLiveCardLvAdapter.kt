/*
 * Shows live basketball play-by-play entries in a ListView or spinner through an ArrayAdapter. The
 * count comes from items, and both getView and getDropDownView build rows through createView. Each
 * row shows one team's logo, the time, the split score and the live text. HL and AL hold the logo
 * URLs for the two team types.
 */
package com.bralerio.antsports.view.home.race.basketball.adapterbasketball

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.BBLiveCardVoData

class BBLiveCardLvAdapter(
    internal var context: Context, internal var items: MutableList<BBLiveCardVoData>,
    internal var HL: String,
    internal var AL: String
) : ArrayAdapter<String>(context, 0) {

    override fun getCount(): Int = items.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    private fun createView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh row is inflated on every call, and the convertView passed in is not reused.
        val convertView = LayoutInflater.from(context).inflate(
            R.layout.item_adapter_card_live_bb,
            parent,
            false
        )

        //主客隊類型(1:主隊 2:客隊)
        val type = items[position].teamType
        // A teamType of "1" loads the HL logo and "2" loads the AL logo. Any other value leaves
        // the image untouched.
        when (type) {
            "1" -> {
                UrlImageViewHelper.setUrlDrawable(convertView.findViewById<ImageView>(R.id.ivType), HL)
            }
            "2" -> {
                UrlImageViewHelper.setUrlDrawable(convertView.findViewById<ImageView>(R.id.ivType), AL)
            }
        }
        //時間
        convertView.findViewById<TextView>(R.id.tvTime).text = items[position].time
        //分數
        convertView.findViewById<TextView>(R.id.tvAwayScores).text =
            items[position].scores.split("-")[0].trim().toInt().toString()
        // scores is split on "-", with the first part going to the away field and the second to
        // the home field, so "98 - 102" shows 98 away and 102 home. toInt drops leading zeros
        // ("07" becomes "7"). A part that is not an integer throws, and so does a string with no
        // "-".
        convertView.findViewById<TextView>(R.id.tvHomeScores).text =
            items[position].scores.split("-")[1].trim().toInt().toString()
        //內容
        convertView.findViewById<TextView>(R.id.tvContent).text = items[position].liveData

        return convertView
    }


}
