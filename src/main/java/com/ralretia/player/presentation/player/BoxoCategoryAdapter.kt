/*
 * A RecyclerView adapter that lists categories as name and count pairs and keeps one selected
 * category name, which it matches case-insensitively. A click makes the clicked row's name the
 * selection, rebinds every row and then calls onCategorySelected. A focus change records the row's
 * position, restyles the row and, on gaining focus, calls the optional onCategoryFocused. Each
 * row's look comes from updateVisuals, where focus takes precedence over selection. setData and
 * setSelectedCategory change the list or the selection from outside without calling either
 * callback.
 */
package com.ralretia.player.presentation.player

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralretia.player.R
import com.ralretia.player.databinding.ItemCategoryBinding

class BoxoCategoryAdapter(
    private var categories: List<Pair<String, Int>>,
    private var selectedCategory: String,
    private val onCategorySelected: (String) -> Unit,
    private val onCategoryFocused: ((String) -> Unit)? = null
) : RecyclerView.Adapter<BoxoCategoryAdapter.CategoryViewHolder>() {

    /**
     * Starts at -1 and is written only by a row's focus listener, so it holds the last row that
     * gained focus, even after focus leaves the list.
     */
    var focusedPosition = -1
        private set

    inner class CategoryViewHolder(private val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Stays empty until bind runs, and the isNotBlank checks below keep an unbound or
         * blank-named row from firing either callback.
         */
        private var currentCategoryName = ""

        init {
            // Click selects the category and notifies the listener
            binding.root.setOnClickListener {
                if (currentCategoryName.isNotBlank()) {
                    // The selection is set before the rebind so that every row's updateVisuals
                    // compares against the new name, and the callback runs last so it sees the
                    // finished state.
                    selectedCategory = currentCategoryName
                    
                    notifyDataSetChanged()
                    
                    onCategorySelected(currentCategoryName)
                }
            }

            binding.root.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the holder is
                    // no longer bound, so a caller can read -1 here even after focus has been
                    // seen.
                    focusedPosition = bindingAdapterPosition
                    
                    updateVisuals(true)
                    
                    // Notify the listener of the category focused via D-pad
                    if (currentCategoryName.isNotBlank()) {
                        onCategoryFocused?.invoke(currentCategoryName)
                    }
                } else {
                    updateVisuals(false)
                }
            }
        }

        fun bind(item: Pair<String, Int>, index: Int) {
            currentCategoryName = item.first
            binding.text.text = item.first
            binding.count.text = item.second.toString()
            
            // Passing the row's real focus state keeps the gold focus style on a rebound row that
            // still holds focus, for example after the full rebind triggered by a click.
            updateVisuals(binding.root.hasFocus())
        }

        fun updateVisuals(isFocused: Boolean) {
            // Case is ignored, so the name "news" counts as selected when selectedCategory is
            // "News".
            val isSelected = currentCategoryName.equals(selectedCategory, ignoreCase = true)
            
            // The radius and stroke widths are in dp, and toInt truncates: at density 1.5 the
            // radius is 9px, the focus stroke 3px and the selected stroke 1px.
            val density = binding.root.context.resources.displayMetrics.density
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = 6f * density
            }

            if (isFocused) {
                drawable.setColor(0x40FFD700) // Translucent golden highlight
                drawable.setStroke((2 * density).toInt(), Color.parseColor("#FFD700"))
            } else if (isSelected) {
                drawable.setColor(0x2500E5FF) // Soft ice blue highlight
                drawable.setStroke((1 * density).toInt(), Color.parseColor("#00E5FF"))
            } else {
                drawable.setColor(Color.TRANSPARENT)
                drawable.setStroke(0, Color.TRANSPARENT)
            }

            binding.root.background = drawable

            if (isFocused) {
                binding.root.scaleX = 1.03f
                binding.root.scaleY = 1.03f
                binding.text.setTextColor(Color.parseColor("#FFD700"))
            } else if (isSelected) {
                binding.root.scaleX = 1.0f
                binding.root.scaleY = 1.0f
                binding.text.setTextColor(Color.parseColor("#00E5FF"))
            } else {
                binding.root.scaleX = 1.0f
                binding.root.scaleY = 1.0f
                binding.text.setTextColor(Color.WHITE)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        return CategoryViewHolder(ItemCategoryBinding.bind(view))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categories[position], position)
    }

    override fun getItemCount(): Int = categories.size

    /**
     * Returns null instead of throwing when the index is outside the list.
     */
    fun getCategoryAt(index: Int): Pair<String, Int>? = categories.getOrNull(index)

    /**
     * Returns the first case-insensitive match, or -1 when no name matches.
     */
    fun getPositionForCategory(name: String): Int {
        return categories.indexOfFirst { it.first.equals(name, ignoreCase = true) }
    }

    /**
     * Replaces the list and the selection together and then rebinds every row, so no row is styled
     * against a stale selection.
     */
    fun setData(newCategories: List<Pair<String, Int>>, currentCategory: String) {
        categories = newCategories
        selectedCategory = currentCategory
        notifyDataSetChanged()
    }

    /**
     * Changes the highlighted row without calling onCategorySelected.
     */
    fun setSelectedCategory(cat: String) {
        selectedCategory = cat
        notifyDataSetChanged()
    }
}
