/*
 * A RecyclerView adapter for the channel drawer, which shows a number, a title and a Coil-loaded
 * logo for each MediaItem and marks the one whose id equals playingChannelId. A click only
 * forwards the item to onChannelClick, so the playing marker moves only when the caller then calls
 * setPlayingChannelId or setData. Focus changes record the row position and restyle the row
 * through updateVisuals, where focus takes precedence over the playing state. Every change made
 * through setData or setPlayingChannelId rebinds all rows.
 */
package com.ralretia.player.presentation.player

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.ralretia.player.R
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.databinding.ItemChannelBinding

class BoxoChannelDrawerAdapter(
    private var channels: List<MediaItem>,
    private var playingChannelId: String,
    private val onChannelClick: (MediaItem) -> Unit
) : RecyclerView.Adapter<BoxoChannelDrawerAdapter.ChannelViewHolder>() {

    /**
     * Starts at -1 and is written only by a row's focus listener, so it keeps the last focused row
     * after focus leaves the list. It can also be RecyclerView.NO_POSITION (-1) when the holder is
     * unbound.
     */
    var focusedPosition = -1
        private set

    inner class ChannelViewHolder(private val binding: ItemChannelBinding) : RecyclerView.ViewHolder(binding.root) {
        private var currentItem: MediaItem? = null
        /**
         * Holds the row's pending logo load so that the branch without a URL can cancel it.
         */
        private var logoRequest: Disposable? = null

        init {
            // Click listener to select stream
            binding.root.setOnClickListener {
                currentItem?.let { onChannelClick(it) }
            }

            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    focusedPosition = bindingAdapterPosition
                    
                    updateVisuals(true)
                } else {
                    updateVisuals(false)
                }
            }
        }

        fun bind(item: MediaItem, position: Int) {
            currentItem = item
            
            // When the item has no channelNumber, the zero-based position plus one is shown, so
            // the fifth row (position 4) shows "5".
            val chNumber = item.channelNumber ?: (position + 1)
            binding.number.text = chNumber.toString()
            binding.title.text = item.title
            
            // Unlike the category adapter, this comparison is exact and case-sensitive, and the
            // same test is repeated in updateVisuals for the row style.
            val isPlaying = item.id == playingChannelId
            binding.indicator.visibility = if (isPlaying) View.VISIBLE else View.GONE

            // posterUrl is preferred and backdropUrl is the fallback, and the TV icon is used when
            // both are null or blank.
            val logoUrl = item.posterUrl ?: item.backdropUrl
            if (!logoUrl.isNullOrBlank()) {
                // The TV icon is shown while the logo loads and stays there if the load fails.
                val request = ImageRequest.Builder(binding.root.context)
                    .data(logoUrl)
                    .target(binding.imgChannelLogo)
                    .error(R.drawable.ic_tv)
                    .placeholder(R.drawable.ic_tv)
                    .build()
                logoRequest = ImageLoader(binding.root.context).enqueue(request)
            } else {
                // Disposing the earlier request keeps a load started for the row's previous item
                // from replacing the default icon on this recycled row.
                logoRequest?.dispose()
                logoRequest = null
                binding.imgChannelLogo.setImageResource(R.drawable.ic_tv)
            }
            
            updateVisuals(binding.root.hasFocus())
        }

        fun updateVisuals(isFocused: Boolean) {
            // A focus change that arrives before the first bind leaves the row unstyled, because
            // there is no item to compare against.
            val item = currentItem ?: return
            val isPlaying = item.id == playingChannelId

            val density = binding.root.context.resources.displayMetrics.density
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 6f * density
            }

            // Precedence is focus, then playing, then plain, so a focused playing row shows gold
            // and is told apart only by the indicator view.
            if (isFocused) {
                // Gold Android TV style active border focus
                drawable.setColor(0x40FFD700) // Translucent golden background
                // The stroke is in dp and toInt truncates: at density 2.0 the focus stroke is 4px
                // and the playing stroke 2px.
                drawable.setStroke((2 * density).toInt(), Color.parseColor("#FFD700")) // Bright Gold border
            } else if (isPlaying) {
                // Neon red translucent playing channel status background
                drawable.setColor(0x25E50914)
                drawable.setStroke((1 * density).toInt(), Color.parseColor("#E50914"))
            } else {
                drawable.setColor(Color.TRANSPARENT)
                drawable.setStroke(0, Color.TRANSPARENT)
            }

            binding.root.background = drawable

            if (isFocused) {
                binding.root.scaleX = 1.03f
                binding.root.scaleY = 1.03f
                binding.title.setTextColor(Color.parseColor("#FFD700")) // Gold title on focus
            } else if (isPlaying) {
                binding.root.scaleX = 1.0f
                binding.root.scaleY = 1.0f
                binding.title.setTextColor(Color.parseColor("#00E5FF")) // Ice Blue for the playing channel
            } else {
                binding.root.scaleX = 1.0f
                binding.root.scaleY = 1.0f
                binding.title.setTextColor(Color.WHITE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false)
        return ChannelViewHolder(ItemChannelBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        holder.bind(channels[position], position)
    }

    override fun getItemCount(): Int = channels.size

    /**
     * Returns null instead of throwing for an index outside the list.
     */
    fun getChannelAt(index: Int): MediaItem? = channels.getOrNull(index)

    /**
     * Returns -1 when no channel has this id.
     */
    fun getPositionForChannelId(id: String): Int {
        return channels.indexOfFirst { it.id == id }
    }

    /**
     * Replaces the list and the playing id together, then rebinds every row so the indicator and
     * highlight follow the new id.
     */
    fun setData(newChannels: List<MediaItem>, currentPlayingId: String) {
        channels = newChannels
        playingChannelId = currentPlayingId
        notifyDataSetChanged()
    }

    /**
     * This is the only way, besides setData, that the indicator moves, because a click does not
     * change playingChannelId.
     */
    fun setPlayingChannelId(id: String) {
        playingChannelId = id
        notifyDataSetChanged()
    }
}
