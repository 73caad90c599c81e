/*
 * Lists competitions, one row per entry, each showing its short name and a logo that Fresco loads
 * from the entry's logo string. Taps on a row go to an optional listener together with that
 * entry's competition id. Child views are looked up again with findViewById on every bind, and
 * bindModel does nothing.
 */
package com.bralerio.antsports.view.home.analysis

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.AnaByConditionAllVoData

class AnaMenuFBRvGAdapter(
    private val context: Context,
    private val dataList: List<AnaByConditionAllVoData>
) : RecyclerView.Adapter<AnaMenuFBRvGAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View, var viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var nameTextView: TextView? = null

        fun bindModel(item: AnaByConditionAllVoData) {
        }
    }

    /**
     * Stays null until setOnItemClickListener is called, and taps are ignored through the safe
     * call until then.
     */
    var itemClickListener: IOnItemClickListener<AnaByConditionAllVoData, Int>? = null

    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<AnaByConditionAllVoData, Int>) {
        this.itemClickListener = itemClickListener
    }

    lateinit var mContext: Context

    init {
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_adapter_ana_menu_fb_rvg, parent, false)
        return ViewHolder(view, viewType)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.bindModel(data)

        holder.itemView.findViewById<TextView>(R.id.tvName).text = data.shortCompetitionName
        // The cast throws if the view with this id is not a SimpleDraweeView.
        val draweeView = holder.itemView.findViewById<View>(R.id.sDraweeView) as SimpleDraweeView

        val uri = Uri.parse(data.logo)
        // FULL_FETCH lets the request go past the caches to the network, and with progressive
        // rendering off the logo appears only once it is fully decoded.
        val request = ImageRequestBuilder
            .newBuilderWithSource(uri)
            .setLocalThumbnailPreviewsEnabled(true)
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .setProgressiveRenderingEnabled(false)
            .build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .build()
        // Setting a new controller on a recycled row replaces the previous row's image request.
        draweeView.controller = controller

        holder.itemView.findViewById<LinearLayout>(R.id.llayout).setOnClickListener {
            // The listener is read when the click happens, so a listener set after binding still
            // receives taps.
            itemClickListener?.onItemClick(data, data.competitionID)
        }
    }

    /**
     * Here Int is a type parameter that shadows kotlin.Int, and this adapter fills it with
     * kotlin.Int.
     */
    interface IOnItemClickListener<T, Int> {
        fun onItemClick(t: T, b: Int)
    }
}
