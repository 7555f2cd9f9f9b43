/*
 * Binds a fixed list of episodes into rows that show an "E" number and a title, and styles each
 * row by two states: whether it is the selected episode and whether it has focus. The
 * adapter-level focusedPosition is shared by all holders; focus listeners write it, and bind reads
 * it so a row that is rebound keeps its focused look. setSelectedId changes the selected id and
 * rebinds every row, posting one retry on the main looper if the refresh throws
 * IllegalStateException.
 */
package com.ralretia.player.presentation.player

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralretia.player.R
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.databinding.EpisodeItemBinding

class BoxoEpisodeAdapter(
    private val episodes: List<EpisodeItem>,
    private var selectedEpisodeId: String?,
    val onEpisodeClick: (EpisodeItem, Int) -> Unit,
    private val onEpisodeFocused: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<BoxoEpisodeAdapter.EpisodeViewHolder>() {

    /**
     * Adapter position of the row that last gained focus, or -1 until any row has. The value is
     * public, so callers can set it before rows are bound.
     */
    var focusedPosition: Int = -1

    inner class EpisodeViewHolder(private val binding: EpisodeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Kept so updateVisuals, which the focus listener also calls, can work out the active
         * state without being given the item.
         */
        private var currentEpisode: EpisodeItem? = null

        fun bind(episode: EpisodeItem, pos: Int) {
            currentEpisode = episode
            binding.tvNumber.text = "E${episode.episodeNumber}"
            binding.tvTitle.text = episode.title

            // After a full rebind the view may not report focus yet, so the stored position also
            // counts. For example, with focusedPosition 4 the row at position 4 is drawn focused.
            updateVisuals(binding.root.hasFocus() || pos == focusedPosition)

            // Recycled holders get new listeners on every bind, so the captured pos always matches
            // the item currently shown.
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                updateVisuals(hasFocus)
                if (hasFocus) {
                    focusedPosition = pos
                    onEpisodeFocused?.invoke(pos)
                }
            }

            binding.root.setOnClickListener {
                onEpisodeClick(episode, pos)
            }
        }

        fun updateVisuals(hasFocus: Boolean) {
            val episode = currentEpisode ?: return
            // A null selectedEpisodeId leaves every row inactive.
            val isActive = episode.id == selectedEpisodeId
            val density = binding.root.context.resources.displayMetrics.density

            // A new drawable is built on each call, so rows never share one background instance.
            val normalBg = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // Sizes are in dp and multiplied by density to get pixels; at density 2.0, a 3 dp
                // focus stroke becomes 6 px.
                cornerRadius = 6f * density
                if (isActive) {
                    setColor(0xCCE50914.toInt()) // Deep red for active
                } else {
                    setColor(0x401A2536) // Transparent dark slate
                }
                if (hasFocus) {
                    setStroke((3 * density).toInt(), Color.parseColor("#FFD700")) // Yellow focus border
                } else {
                    setStroke((1 * density).toInt(), if (isActive) 0x66FF5252 else 0x26FFFFFF)
                }
            }

            binding.episodeContainer.background = normalBg

            if (hasFocus) {
                // Apply small visual scale effect for premium focused visual pop
                binding.root.scaleX = 1.08f
                binding.root.scaleY = 1.08f
                binding.root.elevation = 8f
            } else {
                // Scale and elevation are reset explicitly because a recycled view keeps the
                // values from its last focused state.
                binding.root.scaleX = 1.0f
                binding.root.scaleY = 1.0f
                binding.root.elevation = 0f
            }

            if (isActive) {
                binding.tvNumber.setTextColor(Color.WHITE)
            } else {
                binding.tvNumber.setTextColor(Color.parseColor("#00E5FF")) // Cyan neutral text
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.episode_item, parent, false)
        return EpisodeViewHolder(EpisodeItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        holder.bind(episodes[position], position)
    }

    override fun getItemCount(): Int = episodes.size

    /**
     * Both the old and the new active rows need restyling, so every row is rebound.
     */
    fun setSelectedId(id: String) {
        selectedEpisodeId = id
        // notifyDataSetChanged throws IllegalStateException while the RecyclerView is computing a
        // layout or scrolling. In that case the refresh is posted to run later, and any exception
        // from that second try is swallowed.
        try {
            notifyDataSetChanged()
        } catch (e: IllegalStateException) {
            // Called during layout: retry the refresh on the main looper
            val handler = android.os.Handler(android.os.Looper.getMainLooper())
            handler.post {
                try {
                    notifyDataSetChanged()
                } catch (e: Exception) { }
            }
        }
    }
}
