/*
 * A RecyclerView adapter for the programme guide drawer, which shows each DisplayEpgProgram with a
 * time range, a title, a description and a status badge chosen by its EpgProgramStatus. Gaining
 * focus records the row position, widens the description from 3 to 8 lines and restyles the row,
 * and losing focus undoes this. The public focusedPosition lets bind give focus back to a rebound
 * row, while setData resets it to -1 so a new list does not steal focus. getCurrentProgramPosition
 * finds the row with CURRENT status, for example so a caller can scroll to the programme on air.
 */
package com.ralretia.player.presentation.player

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralretia.player.R
import com.ralretia.player.databinding.ItemEpgBinding

class BoxoEpgDrawerAdapter(
    private var programs: List<DisplayEpgProgram> = emptyList()
) : RecyclerView.Adapter<BoxoEpgDrawerAdapter.EpgViewHolder>() {

    /**
     * Unlike the other drawer adapters, this one can be set from outside. Its value decides which
     * row bind gives focus back to, and -1 means none.
     */
    var focusedPosition = -1

    inner class EpgViewHolder(private val binding: ItemEpgBinding) : RecyclerView.ViewHolder(binding.root) {
        private var currentItem: DisplayEpgProgram? = null

        init {
            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // A holder that is no longer bound reports NO_POSITION, and skipping it keeps
                    // the last real position.
                    val pos = bindingAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        focusedPosition = pos
                    }
                    
                    // Expand the description while focused
                    binding.text.maxLines = 8
                } else {
                    // The line limit is changed before updateVisuals so the row's new height and
                    // style apply together.
                    binding.text.maxLines = 3
                }
                updateVisuals(hasFocus)
            }
        }

        fun bind(item: DisplayEpgProgram, position: Int) {
            currentItem = item
            val prog = item.program
            
            // Time Range
            val start = prog.start
            val end = prog.end
            // Both ends are required, or no time is shown. Each is trimmed, any date before a space
            // dropped, and cut to 5 characters: "2026-05-04 20:30:00" and "21:15:00" give "20:30 - 21:15".
            val timeRange = if (!start.isNullOrBlank() && !end.isNullOrBlank()) {
                "${start.trim().substringAfter(' ').take(5)} - ${end.trim().substringAfter(' ').take(5)}"
            } else ""
            
            // The time is left empty when either end is missing, and the status text and colour
            // still show.
            binding.time.text = timeRange
            binding.title.text = prog.title
            
            // Description
            binding.text.text = prog.description.ifBlank { "No description available." }
            
            // Status Badge Coloring
            val density = binding.root.context.resources.displayMetrics.density
            // This drawable is the badge background behind the status text, and its fill is set
            // per status below.
            val dotDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 4f * density
            }

            // The when covers CURRENT, PAST and UPCOMING, and also sets the time colour to match
            // the badge.
            when (item.status) {
                EpgProgramStatus.CURRENT -> {
                    binding.status.text = "NOW PLAYING"
                    binding.status.setTextColor(Color.parseColor("#FFD700"))
                    dotDrawable.setColor(0x35FFD700.toInt())
                    binding.time.setTextColor(Color.parseColor("#FFD700"))
                }
                EpgProgramStatus.PAST -> {
                    binding.status.text = "ENDED"
                    binding.status.setTextColor(Color.parseColor("#80FFFFFF"))
                    dotDrawable.setColor(0x20FFFFFF.toInt())
                    binding.time.setTextColor(Color.parseColor("#70FFFFFF"))
                }
                EpgProgramStatus.UPCOMING -> {
                    binding.status.text = "UPCOMING"
                    binding.status.setTextColor(Color.parseColor("#00E5FF"))
                    dotDrawable.setColor(0x2500E5FF.toInt())
                    binding.time.setTextColor(Color.parseColor("#00E5FF"))
                }
            }
            binding.status.background = dotDrawable
            
            // updateVisuals sets the title and body colours by status, and it must run after
            // currentItem is set above or it returns without styling.
            updateVisuals(binding.root.hasFocus())
            
            // Preserve focus if the item was focused
            if (position == focusedPosition && !binding.root.hasFocus()) {
                // post defers the focus request until after the current layout pass. The check
                // inside runs again because a setData call in between resets focusedPosition to
                // -1, which cancels the request.
                binding.root.post {
                    if (position == focusedPosition) {
                        binding.root.requestFocus()
                    }
                }
            }
        }

        fun updateVisuals(isFocused: Boolean) {
            // A focus change that arrives before the first bind leaves the row unstyled.
            val item = currentItem ?: return
            
            val density = binding.root.context.resources.displayMetrics.density
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 6f * density
            }

            // Precedence is focus, then CURRENT, then PAST, and every other status, UPCOMING here,
            // takes the last branch.
            if (isFocused) {
                // High contrast focused card with elegant Gold border
                drawable.setColor(0x45FFD700)
                drawable.setStroke((2 * density).toInt(), Color.parseColor("#FFD700"))
            } else if (item.status == EpgProgramStatus.CURRENT) {
                // Soft ice blue tinted current program
                drawable.setColor(0x2500E5FF)
                // 1.5 dp truncates to 1px at density 1.0 and to 3px at density 2.0.
                drawable.setStroke((1.5f * density).toInt(), Color.parseColor("#00E5FF"))
            } else if (item.status == EpgProgramStatus.PAST) {
                drawable.setColor(0x15161A23)
                drawable.setStroke(0, Color.TRANSPARENT)
            } else {
                drawable.setColor(0x25161A23)
                drawable.setStroke(0, Color.TRANSPARENT)
            }

            binding.root.background = drawable

            // Only the title colour changes on focus, so the description keeps the colour its
            // status last gave it.
            if (isFocused) {
                binding.root.scaleX = 1.02f
                binding.root.scaleY = 1.02f
                binding.title.setTextColor(Color.parseColor("#FFD700"))
            } else {
                binding.root.scaleX = 1.0f
                binding.root.scaleY = 1.0f
                
                when (item.status) {
                    EpgProgramStatus.CURRENT -> {
                        binding.title.setTextColor(Color.WHITE)
                        binding.text.setTextColor(0xD0FFFFFF.toInt())
                    }
                    EpgProgramStatus.PAST -> {
                        binding.title.setTextColor(0x80FFFFFF.toInt())
                        binding.text.setTextColor(0x55FFFFFF.toInt())
                    }
                    EpgProgramStatus.UPCOMING -> {
                        binding.title.setTextColor(0xE0FFFFFF.toInt())
                        binding.text.setTextColor(0x80FFFFFF.toInt())
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_epg, parent, false)
        return EpgViewHolder(ItemEpgBinding.bind(view))
    }

    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        holder.bind(programs[position], position)
    }

    override fun getItemCount(): Int = programs.size

    /**
     * Resetting to -1 keeps bind from handing focus to whichever new row lands at the old index.
     */
    fun setData(newPrograms: List<DisplayEpgProgram>) {
        programs = newPrograms
        focusedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Returns the first CURRENT row, or -1 when no programme is marked CURRENT, for example when
     * the list is empty.
     */
    fun getCurrentProgramPosition(): Int {
        return programs.indexOfFirst { it.status == EpgProgramStatus.CURRENT }
    }
}
