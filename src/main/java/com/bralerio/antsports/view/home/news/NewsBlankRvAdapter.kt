/*
 * Binds a list of NewsGetVoData items to item_adapter_news_blank rows, showing the title, the
 * source, the date part of the time and a Glide-loaded banner. Each bind also sets a click handler
 * on the row layout. That handler passes the bound item to the registered IOnItemClickListener.
 * The ImageView.load extension is a coroutine-based way to load images: it fetches a bitmap on an
 * IO scope kept in the view's tags, sets it on the main thread, and cancels the scope when the
 * view detaches.
 */
package com.bralerio.antsports.view.home.news

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bralerio.antsports.R
import com.bralerio.antsports.model.home.NewsGetVoData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsBlankRvAdapter(
    var context: Context,
    var data: List<NewsGetVoData>
) : RecyclerView.Adapter<NewsBlankRvAdapter.ViewHolder>() {
    interface IOnItemClickListener<T> {
        fun onItemClick(position: T)
    }

    /**
     * Null until setOnItemClickListener or a direct assignment sets it; while it is null, row
     * clicks do nothing.
     */
    var itemClickListener: IOnItemClickListener<NewsGetVoData>? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTvTitle: TextView? = null
        var mTvSource: TextView? = null
        var mIcBannerLogo: ImageView? = null
        var mReLayout: RelativeLayout? = null

        init {
            mTvTitle = itemView.findViewById(R.id.tvTitle)
            mTvSource = itemView.findViewById(R.id.tvSource)
            mIcBannerLogo = itemView.findViewById(R.id.icBannerLogo)
            mReLayout = itemView.findViewById(R.id.reLayout)
        }

        fun setViewHolder(
            newGetVoData: NewsGetVoData,
            position: Int
        ) {
            mTvTitle?.text = newGetVoData.title
            mTvSource?.text = newGetVoData.source

            // Slashes become dashes and only the text before the first space is kept, so "1/2/3
            // 10:00" shows as "1-2-3". A value with no space is kept whole, because split always
            // returns at least one element.
            val time = newGetVoData.time.replace("/", "-").split(" ")
            itemView.findViewById<TextView>(R.id.tvTime).text = time[0]  //時間
            mIcBannerLogo?.let {
                // If the load fails, ic_news_banner_s_default is shown instead. RESOURCE caching
                // stores the decoded image rather than the raw download.
                Glide.with(context)
                    .asBitmap()
                    .load(newGetVoData.imageURL)
                    .error(R.drawable.ic_news_banner_s_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .priority(Priority.HIGH)
                    .into(it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_adapter_news_blank, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // Captured at bind time, so a click reports the item this row was bound with, even if the
        // list changes before the row is bound again.
        val data1 = data[position]
        holder.setViewHolder(data[position], position)

        /**
         * on item click listener
         */
        holder.mReLayout?.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener?.onItemClick(data1)
            }
        }
    }


    fun setOnItemClickListener(itemClickListener: IOnItemClickListener<NewsGetVoData>) {
        this.itemClickListener = itemClickListener
    }

    fun getItem(position: Int): NewsGetVoData {
        return data[position]
    }
    private val IMAGE_LOADER_DISPOSABLE_TAG = 419369615
    fun ImageView.load(url: String) {
        getViewScope().launch {
            // submit().get() blocks until Glide finishes, which is why this runs on the scope's IO
            // dispatcher. The bitmap is then set on the main thread.
            val bitmap = Glide.with(this@load.context).asBitmap().load(url).submit().get()
            withContext(Dispatchers.Main) {
                setImageBitmap(bitmap)
            }
        }
    }

    /**
     * One scope per view. It is created on first use and reused from the tag until the view detaches.
     */
    fun View.getViewScope(): CoroutineScope {
        var scope = getTag(IMAGE_LOADER_DISPOSABLE_TAG) as? CoroutineScope
        if (scope != null) return scope
        // Because of the SupervisorJob, one failed load does not cancel the other loads launched
        // on the same view.
        val supervisorJob = SupervisorJob()
        scope = CoroutineScope(supervisorJob + Dispatchers.IO)
        setTag(IMAGE_LOADER_DISPOSABLE_TAG, scope)
        // cancel pending loads once the view is detached
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                supervisorJob.cancel()
                // Clearing the tag means the next call after a reattach builds a fresh scope
                // instead of returning the cancelled one.
                v.setTag(IMAGE_LOADER_DISPOSABLE_TAG, null)
                v.removeOnAttachStateChangeListener(this)
            }
        })
        return scope
    }
}
