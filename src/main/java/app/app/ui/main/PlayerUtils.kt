/*
 * Groups unrelated static helpers and several composable screens behind one companion object. The
 * helpers cover cached vector icons, HTTP Cache-Control parsing, long arithmetic with overflow and
 * rounding rules, packed int ranges, small array edits, hit tests and a cached corner-mask bitmap.
 * The composables are a movie browser, a playlist loading dialog, an update dialog, selection
 * handles, a status row and a YouTube banner. Here are the movie browser, the update dialog and
 * the helpers that compile against public APIs. The library copies that only compile against
 * library internals, and the icon builders, are in
 * src/pending/java/app/app/ui/main/PlayerUtilsInternals.kt; the playlist loading dialog, the
 * status row and the YouTube banner wait in src/pending/java/app/app/ui/main/PlayerUtils.kt.
 * The composables keep their remember slots as explicit composer groups: remembered values are
 * replaced only when their inputs changed or the slot holds Composer.Empty, so the order of
 * remember calls inside each group must stay fixed.
 */
package app.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.home.ui.FilterConstants
import app.movies.card.DrawMediaCard
import app.playlist.ui.CategoryItemContent
import app.playlist.ui.KeyEventHandler
import app.playlist.ui.LoadSuspend
import app.playlist.ui.MediaItemComparator
import app.playlist.ui.ModeSyncSuspend
import app.playlist.ui.RefreshAllTask
import app.playlist.ui.SortField
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.core.UpdateDialogContent
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository
import java.math.RoundingMode

abstract class PlayerUtils {

    companion object {
        /**
         * Formats the message for a value the saveable registry cannot store. Kotlin's toString on
         * a nullable receiver turns null into the text "null", so a null value still yields a
         * message and never throws here.
         */
        @JvmStatic
        fun cannotBeSavedMessage(value: Any?): String {
            return value.toString() + " cannot be saved using the current SaveableStateRegistry. The default implementation only supports types which can be stored inside the Bundle. Please consider implementing a custom Saver for this class and pass it to rememberSaveable()."
        }

        /**
         * Extracts a 5-bit slice of the hash starting at bit shift, giving a value in 0..31.
         * Example: hash 74565 with shift 5 gives 74565 shr 5 = 2330, and 2330 and 0x1f = 26.
         * Calling it with shift 0, 5, 10 and so on walks the hash five bits at a time.
         */
        @JvmStatic
        fun indexSegment(hash: Int, shift: Int): Int {
            return (hash shr shift) and 0x1f
        }

        /**
         * Looks up the code point's Character general category and accepts seven of them: 20 to
         * 24, plus 29 and 30. These are the java.lang.Character dash, start, end, connector,
         * other, initial-quote and final-quote punctuation types. Letters, digits, symbols and
         * whitespace return false, and so does an unassigned code point, because its category is
         * not in the list.
         */
        @JvmStatic
        fun isPunctuation(codePoint: Int): Boolean {
            val type = Character.getType(codePoint)
            return type == 23 || type == 20 || type == 22 || type == 30 || type == 29 || type == 24 || type == 21
        }

        /**
         * Multiplies two longs and clamps the result to Long.MAX_VALUE or Long.MIN_VALUE instead
         * of wrapping. The leading-zero counts of a, ~a, b and ~b together measure how many bits
         * the operands really use. A total above 65 means the product fits and is returned
         * directly. A total below 64 means it overflows. Totals of 64 and 65 are settled by
         * dividing back.
         */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            val aLeadingZeros = java.lang.Long.numberOfLeadingZeros(a)
            val aZeros = java.lang.Long.numberOfLeadingZeros(a.inv()) + aLeadingZeros
            val abZeros = java.lang.Long.numberOfLeadingZeros(b) + aZeros
            val leadingZeros = java.lang.Long.numberOfLeadingZeros(b.inv()) + abZeros
            if (leadingZeros > 65) {
                return a * b
            }
            // limit is MAX_VALUE when the signs match. When they differ it wraps to MAX_VALUE + 1
            // = MIN_VALUE, the bound the true product would cross. Example: a = -3 and b =
            // Long.MAX_VALUE give sign bit 1, so limit is MIN_VALUE.
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // b == MIN_VALUE with a negative a needs its own case. With a = -1, the product wraps
            // to MIN_VALUE, and MIN_VALUE / -1 also wraps back to MIN_VALUE, so the division test
            // below would pass. The leading-zero total for that pair is 65, which reaches this
            // line.
            if ((leadingZeros < 64) or ((b == Long.MIN_VALUE) and (a < 0L))) {
                return limit
            }
            val result = a * b
            // Divide-back test: if the wrapped product divided by a does not give b, bits were
            // lost. a == 0 is excluded because the product is then 0 and the division would fail.
            if (a != 0L && result / a != b) {
                return limit
            }
            return result
        }

        /**
         * Composable update prompt. The dialog's content is built by UpdateDialogContent from the
         * theme colors, info and both callbacks.
         */
        @Composable
        @JvmStatic
        fun updateDialog(info: AppUpdateInfo, onDismiss: () -> Unit, onConfirm: () -> Unit) {
            val impl = currentComposer
            val colors = LocalThemeTokens.current
            impl.startReplaceGroup(1849580645)
            // The remembered dismiss action is rebuilt only when onDismiss or info is reported
            // different. It calls onDismiss unless the update is forced.
            val invalid = (if (impl.changedInstance(onDismiss)) 1 else 0) or (if (impl.changed(info)) 1 else 0)
            var dismissValue = impl.rememberedValue()
            if (invalid != 0 || dismissValue === Composer.Empty) {
                dismissValue = { if (!info.isForced) onDismiss() }
                impl.updateRememberedValue(dismissValue)
            }
            val dismissAction = dismissValue as () -> Unit
            impl.endReplaceGroup()
            // Both leading DialogProperties flags are !info.isForced, so a forced update passes
            // false to both. The content is the update card on a surface.
            Dialog(dismissAction, DialogProperties(!info.isForced, !info.isForced, usePlatformDefaultWidth = false)) {
                Surface(Modifier.widthIn(max = 520.dp), shape = RoundedCornerShape(16.dp), color = colors.surface) {
                    UpdateDialogContent(info, colors, onDismiss, onConfirm)
                }
            }
        }

        /**
         * Movie browser screen. It collects the full and recently viewed movie lists from the
         * repository and derives from them favorites, per-category counts, a sidebar category list
         * and a filtered, searched and sorted movie list. It lays these out as a row holding a
         * 280-unit-wide sidebar and a content column. Derived lists are remembered and recomputed
         * only when their own inputs change. Search text, sort order, menu open state and selected
         * category are MutableState holders created once, and three launched effects react to the
         * selected category and the focus map.
         */
        @Composable
        @JvmStatic
        fun moviesScreen(repository: ContentRepository, onMovieClick: (MediaItem) -> Unit, modifier: Modifier?) {
            val impl = currentComposer
            val root = Modifier
            val moviesState = repository.movies.collectAsState()
            val recentState = repository.recentMovies.collectAsState()
            val moviesKey = moviesOf(moviesState)
            impl.startReplaceGroup(1992895135)
            // Favorites are recomputed only when the movie list is reported changed. The
            // rebuild keeps movies whose isFavorite is true, in their original order.
            val moviesChanged = impl.changed(moviesKey)
            var favoritesValue = impl.rememberedValue()
            val empty = Composer.Empty
            if (moviesChanged || favoritesValue === empty) {
                val allMovies = moviesOf(moviesState)
                val favoriteItems = ArrayList<Any?>()
                favoritesValue = favoriteItems
                for (entry in allMovies) {
                    if ((entry as MediaItem).isFavorite) {
                        favoriteItems.add(entry)
                    }
                }
                impl.updateRememberedValue(favoritesValue)
            }
            val favorites = favoritesValue as List<*>
            // The search text starts as an empty string, the sort order as SortField.ADDED and
            // the menu as closed (false). Each value sits in its own keyed slot and is created
            // only when that slot is empty.
            impl.endReplaceGroup()
            impl.startReplaceGroup(1992897764)
            var searchValue = impl.rememberedValue()
            if (searchValue === empty) {
                searchValue = mutableStateOf("")
                impl.updateRememberedValue(searchValue)
            }
            val searchState = searchValue as MutableState<String>
            impl.endReplaceGroup()
            impl.startReplaceGroup(1992899440)
            var sortValue = impl.rememberedValue()
            if (sortValue === empty) {
                sortValue = mutableStateOf(SortField.ADDED)
                impl.updateRememberedValue(sortValue)
            }
            val sortState = sortValue as MutableState<SortField>
            impl.endReplaceGroup()
            impl.startReplaceGroup(1992901607)
            var menuValue = impl.rememberedValue()
            if (menuValue === empty) {
                menuValue = mutableStateOf(false)
                impl.updateRememberedValue(menuValue)
            }
            val menuState = menuValue as MutableState<Boolean>
            impl.endReplaceGroup()
            val countsKey = moviesOf(moviesState)
            impl.startReplaceGroup(1992904717)
            val countsChanged = impl.changed(countsKey)
            var countsValue = impl.rememberedValue()
            if (countsChanged || countsValue === empty) {
                // Counts movies per category after trimming the name, and files blank names
                // under "Other". LinkedHashMap keeps first-seen order, so categories appear in
                // the order of their first movie. Example: the names "Action", "  ", "Drama"
                // and "Action " give {Action=2, Other=1, Drama=1}.
                val counts = LinkedHashMap<String, Int>()
                countsValue = counts
                for (item in moviesOf(moviesState) as List<MediaItem>) {
                    var category = item.categoryName.trim()
                    if (category.isBlank()) {
                        category = "Other"
                    }
                    val current = counts[category]
                    var count = current ?: 0
                    count++
                    counts[category] = count
                }
                impl.updateRememberedValue(countsValue)
            }
            val categoryCounts = countsValue as Map<*, *>
            impl.endReplaceGroup()
            val recentCount = (recentState.value as List<*>).size
            val favoriteCount = favorites.size
            val movieCount = moviesOf(moviesState).size
            impl.startReplaceGroup(1992913110)
            val countsMapChanged = impl.changed(categoryCounts)
            // The sidebar list is rebuilt when the recent, favorite or total count changes or
            // when the counts map differs. Its order is always Recently Viewed, All and
            // Favorites, followed by the categories from the map.
            val categoriesChanged = impl.changed(recentCount) or countsMapChanged or impl.changed(favoriteCount) or
                impl.changed(movieCount)
            var categoriesValue = impl.rememberedValue()
            if (categoriesChanged || categoriesValue === empty) {
                val categoryList = ArrayList<Pair<String, Int>>()
                categoriesValue = categoryList
                categoryList.add(Pair("Recently Viewed", (recentState.value as List<*>).size))
                categoryList.add(Pair("All", moviesOf(moviesState).size))
                categoryList.add(Pair("Favorites", favorites.size))
                for (entry in categoryCounts.entries) {
                    categoryList.add(Pair(entry.key as String, (entry.value as Number).toInt()))
                }
                impl.updateRememberedValue(categoriesValue)
            }
            val categories = categoriesValue as List<Pair<String, Int>>
            impl.endReplaceGroup()
            impl.startReplaceGroup(1992926567)
            var selectedValue = impl.rememberedValue()
            if (selectedValue === empty) {
                // The selected category state is created once with this initial value: the
                // category kept in FilterConstants.allLabel ("All" until one is chosen).
                // stringOf casts it back to String, so it must always hold a String.
                selectedValue = mutableStateOf(FilterConstants.allLabel)
                impl.updateRememberedValue(selectedValue)
            }
            val selectedCategory = selectedValue as MutableState<String>
            impl.endReplaceGroup()
            val selectedKey = stringOf(selectedCategory)
            impl.startReplaceGroup(1992929933)
            var categoryEffect = impl.rememberedValue()
            if (categoryEffect === empty) {
                // ModeSyncSuspend is created once and launched with the selected category
                // name as its key; it keeps each newly selected category in
                // FilterConstants.allLabel.
                categoryEffect = suspend { ModeSyncSuspend(selectedCategory) }
                impl.updateRememberedValue(categoryEffect)
            }
            impl.endReplaceGroup()
            LaunchedEffect(selectedKey) { (categoryEffect as suspend () -> Unit)() }
            val filterMovies = moviesOf(moviesState)
            val filterCategory = stringOf(selectedCategory)
            val query = searchState.value as String
            val sortOrder = sortState.value as SortField
            val recentMovies = recentState.value as List<*>
            impl.startReplaceGroup(1992935599)
            // The filter inputs are compared with non-short-circuit or, so every changed call
            // runs. The filtered list is rebuilt when any of the six inputs differs.
            val inputsChanged = impl.changed(filterMovies) or impl.changed(filterCategory) or impl.changed(query)
            val filterChanged = impl.changed(sortOrder) or inputsChanged or impl.changed(recentMovies) or impl.changed(favorites)
            var filteredValue = impl.rememberedValue()
            if (filterChanged || filteredValue === empty) {
                // selection starts as favorites, so "Favorites" and the other branch with an
                // empty body both keep it. "Recently Viewed" and "All" swap in their own
                // lists, and any other name filters the full list by category.
                var selection: List<*> = favorites
                when (stringOf(selectedCategory)) {
                    "Recently Viewed" -> selection = recentState.value as List<*>
                    "All" -> selection = moviesOf(moviesState)
                    "Favorites" -> {
                    }
                    "Pr\u00e9f\u00e9r\u00e9" -> {
                    }
                    else -> {
                        // Matching uses the same trim-and-"Other" rule as the counts and
                        // ignores case, so selecting "other" or "OTHER" finds the movies whose
                        // category name is blank.
                        val inCategory = ArrayList<Any?>()
                        selection = inCategory
                        for (entry in moviesOf(moviesState)) {
                            var category = (entry as MediaItem).categoryName.trim()
                            if (category.isBlank()) {
                                category = "Other"
                            }
                            if (category.equals(stringOf(selectedCategory), ignoreCase = true)) {
                                inCategory.add(entry)
                            }
                        }
                    }
                }
                // A blank query leaves the selection as it is. Otherwise a movie stays when
                // its title or genre contains the query, ignoring case. Example: the query
                // "dram" keeps a movie whose genre is "Drama".
                if (!(searchState.value as String).isBlank()) {
                    val matches = ArrayList<Any?>()
                    val iterator = selection.iterator()
                    while (iterator.hasNext()) {
                        val entry = iterator.next()
                        val item = entry as MediaItem
                        if (!item.title.contains(searchState.value as String, ignoreCase = true) &&
                            !item.genre.contains(searchState.value as String, ignoreCase = true)) {
                            continue
                        }
                        matches.add(entry)
                    }
                    selection = matches
                }
                // Sorts by ordinal. Ordinal 0 keeps the selection order, ordinals 1 and 2 use
                // MediaItemComparator with arguments 2 and 3, and any other ordinal throws
                // NoWhenBranchMatchedException. sortedWith returns a new list, so the source
                // lists are not reordered.
                val ordinal = (sortState.value as SortField).ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            throw NoWhenBranchMatchedException()
                        }
                        filteredValue = (selection as List<MediaItem>).sortedWith(MediaItemComparator(3))
                    } else {
                        filteredValue = (selection as List<MediaItem>).sortedWith(MediaItemComparator(2))
                    }
                } else {
                    filteredValue = selection
                }
                impl.updateRememberedValue(filteredValue)
            }
            val filtered = filteredValue as List<MediaItem>
            impl.endReplaceGroup()
            val listState = rememberLazyListState()
            val gridState = rememberLazyGridState()
            impl.startReplaceGroup(1992969794)
            var requesterValue = impl.rememberedValue()
            // The focus requester and the focus map are created once. The map starts as an
            // empty LinkedHashMap and is shared by the sidebar rows, the grid and
            // RefreshAllTask.
            if (requesterValue === empty) {
                requesterValue = FocusRequester()
                impl.updateRememberedValue(requesterValue)
            }
            val focusRequester = requesterValue as FocusRequester
            impl.endReplaceGroup()
            impl.startReplaceGroup(1992971864)
            var focusMapValue = impl.rememberedValue()
            if (focusMapValue === empty) {
                focusMapValue = LinkedHashMap<Any?, Any?>()
                impl.updateRememberedValue(focusMapValue)
            }
            val focusMap = focusMapValue as MutableMap<String, FocusRequester>
            impl.endReplaceGroup()
            val scrollKey = stringOf(selectedCategory)
            impl.startReplaceGroup(1992974786)
            val gridStateChanged = impl.changed(gridState)
            var scrollEffect = impl.rememberedValue()
            // LoadSuspend is launched with the selected category name as its key, and
            // the effect object is rebuilt if the grid state changes.
            if (gridStateChanged || scrollEffect === empty) {
                scrollEffect = suspend { LoadSuspend(gridState) }
                impl.updateRememberedValue(scrollEffect)
            }
            impl.endReplaceGroup()
            LaunchedEffect(scrollKey) { (scrollEffect as suspend () -> Unit)() }
            impl.startReplaceGroup(1992978685)
            val focusMapChanged = impl.changedInstance(focusMap)
            var focusEffect = impl.rememberedValue()
            if (focusMapChanged || focusEffect === empty) {
                focusEffect = RefreshAllTask(focusMap)
                impl.updateRememberedValue(focusEffect)
            }
            impl.endReplaceGroup()
            // RefreshAllTask is launched with Unit as its key, so category and list changes do
            // not supply a new key for it.
            LaunchedEffect(Unit, block = focusEffect as RefreshAllTask)

            // Root row: sidebar on the left, movie content on the right
            val rootModifier = root.fillMaxSize().background(Color(4278783254L))
            val startArrangement = Arrangement.Start
            val topAlignment = Alignment.Top
            val thinBorder = 1f
            val space14 = 14f
            val space12 = 12f
            val size38 = 38f
            val centerVertically = Alignment.CenterVertically
            val space4 = 4f
            val space16 = 16f
            val space8 = 8f
            val topArrangement = Arrangement.Top
            val startAlignment = Alignment.Start
            val center = Alignment.Center
            val topStart = Alignment.TopStart
            Row(rootModifier, startArrangement, topAlignment) {
                val sidebarBase = root.width(280f.dp).fillMaxHeight().background(Color(4279112482L))
                val sidebarBordered = sidebarBase.border(thinBorder.dp, Color(452984831))
                val sidebarModifier = sidebarBordered.padding(space14.dp, space14.dp)
                Box(sidebarModifier, topStart) {
                    val sideColumnModifier = root.fillMaxSize()
                    Column(sideColumnModifier, topArrangement, startAlignment) {
                        val centerHorizontally = Alignment.CenterHorizontally
                        val headerModifier = root.fillMaxWidth()
                        Column(headerModifier, topArrangement, centerHorizontally) {
                            val logoModifier = root.size(68f.dp).clip(RoundedCornerShape(space12.dp)).background(Color(587192064))
                                .border(1.5f.dp, Color(4294956800L), RoundedCornerShape(space12.dp))
                            Box(logoModifier, center) {
                                val movieIcon = Icons.Filled.Movie
                                val logoTint = Color(4294956800L)
                                Icon(movieIcon, "Films", root.size(size38.dp), tint = logoTint)
                                // Closes the logo box. The header column stays open for the spacer and nav row
                                // that follow.
                            }
                            Spacer(root.height(10f.dp))
                            val navModifier = root.fillMaxWidth()
                            Row(navModifier, Arrangement.SpaceBetween, topAlignment) {
                                impl.startReplaceGroup(60633614)
                                var backValue = impl.rememberedValue()
                                if (backValue === empty) {
                                    // The back action is remembered once and receives both the selected category
                                    // state and the search state: it puts the category back to "All" and clears
                                    // the search.
                                    backValue = {
                                        selectedCategory.value = "All"
                                        searchState.value = ""
                                    }
                                    impl.updateRememberedValue(backValue)
                                }
                                val backAction = backValue as () -> Unit
                                impl.endReplaceGroup()
                                val backClickable = root.clickable(onClick = backAction)
                                val backModifier = backClickable.padding(space4.dp)
                                Row(backModifier, startArrangement, centerVertically) {
                                    val backIcon = Icons.Filled.ArrowBack
                                    val backTint = Color.White
                                    Icon(backIcon, "Back", root.size(space16.dp), tint = backTint)
                                    Spacer(root.width(space4.dp))
                                    val backTextColor = Color.White
                                    val backTextSize = 12.sp
                                    Text("Back", color = backTextColor, fontSize = backTextSize, fontWeight = FontWeight.Medium)
                                    // Closes the back row. The search label row, the nav row and the header column are
                                    // then closed in that order.
                                }
                                val searchLabelModifier = root.padding(space4.dp)
                                Row(searchLabelModifier, startArrangement, centerVertically) {
                                    val searchIcon = Icons.Filled.Search
                                    val searchTint = Color(4294956800L)
                                    Icon(searchIcon, "Search", root.size(space16.dp), tint = searchTint)
                                    Spacer(root.width(space4.dp))
                                    Text("Search", color = Color(4294956800L), fontSize = 12.sp, fontWeight = FontWeight.Medium)
                                }
                            }
                            Spacer(root.height(space8.dp))
                            HorizontalDivider(thickness = thinBorder.dp, color = Color(536870911))
                            Spacer(root.height(space8.dp))
                        }
                        val categorySpacing = Arrangement.spacedBy(space4.dp)
                        val categoryModifier = root.fillMaxWidth().focusGroup()
                        impl.startReplaceGroup(-316188532)
                        val categoryContentChanged = impl.changedInstance(categories) or impl.changedInstance(focusMap) or
                            impl.changedInstance(filtered)
                        var categoryContent = impl.rememberedValue()
                        // The sidebar item content is rebuilt when the category list, the focus map or the
                        // filtered list instance changes. It also captures selectedCategory and the focus
                        // requester, which keep the same identity across passes.
                        if (categoryContentChanged || categoryContent === empty) {
                            categoryContent = CategoryItemContent(categories, focusMap, filtered, selectedCategory, focusRequester, 0)
                            impl.updateRememberedValue(categoryContent)
                        }
                        val categoryItems = categoryContent as CategoryItemContent
                        impl.endReplaceGroup()
                        LazyColumn(categoryModifier, listState, verticalArrangement = categorySpacing) {
                                items(categories.size) { index -> categoryItems.invoke(this, index) }
                        }
                        // These two braces close the side column and then the sidebar box. Only the
                        // root row is left open before the content column starts.
                    }
                }

                // Content column: toolbar and movie grid
                val contentBase = root.fillMaxSize()
                val space20 = 20f
                val contentModifier = contentBase.padding(space20.dp, space14.dp)
                Column(contentModifier, topArrangement, startAlignment) {
                    // The toolbar row holds the sort box, the search box and the title text, in that
                    // order.
                    val toolbarModifier = root.fillMaxWidth().padding(bottom = space12.dp)
                    Row(toolbarModifier, Arrangement.SpaceBetween, centerVertically) {
                        Box(root, topStart) {
                            impl.startReplaceGroup(-759062392)
                            var sourceValue = impl.rememberedValue()
                            if (sourceValue === empty) {
                                sourceValue = MutableInteractionSource()
                                impl.updateRememberedValue(sourceValue)
                            }
                            val sortSource = sourceValue as MutableInteractionSource
                            impl.endReplaceGroup()
                            // The sort chip border is 2 units wide with the accent color while focused.
                            // Otherwise it uses the thin width and a translucent color. The same interaction
                            // source is passed to the click modifier, so focus and clicks report through one
                            // source.
                            val sortFocused = sortSource.collectIsFocusedAsState()
                            val sortChipBase = root.clip(RoundedCornerShape(space8.dp)).background(Color(4280166715L)).border(
                                if (sortFocused.value as Boolean) 2f.dp else thinBorder.dp,
                                if (sortFocused.value as Boolean) Color(4294956800L) else Color(872415231),
                                RoundedCornerShape(space8.dp))
                            impl.startReplaceGroup(-759036095)
                            var openValue = impl.rememberedValue()
                            if (openValue === empty) {
                                // The open and close actions both wrap menuState. One becomes the chip's click
                                // action and the other the dropdown's dismiss action.
                                openValue = { menuState.value = true }
                                impl.updateRememberedValue(openValue)
                            }
                            val openMenu = openValue as () -> Unit
                            impl.endReplaceGroup()
                            val sortChipModifier = sortChipBase.clickable(sortSource, null, onClick = openMenu).padding(space14.dp, space8.dp)
                            Row(sortChipModifier, startArrangement, centerVertically) {
                                Text((sortState.value as SortField).label, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                                Spacer(root.width(space8.dp))
                                Icon(Icons.Filled.ArrowDropDown, null, tint = Color(4294956800L))
                            }
                            val menuExpanded = menuState.value as Boolean
                            impl.startReplaceGroup(-759009799)
                            var closeValue = impl.rememberedValue()
                            if (closeValue === empty) {
                                closeValue = { menuState.value = false }
                                impl.updateRememberedValue(closeValue)
                            }
                            val closeMenu = closeValue as () -> Unit
                            impl.endReplaceGroup()
                            // menuState is read on every pass to decide whether the dropdown is expanded.
                            // Each entry writes its order into sortState and closes the menu.
                            DropdownMenu(menuExpanded, closeMenu, root.background(Color(4280166715L))) {
                                    for (option in SortField.values()) {
                                        DropdownMenuItem(
                                            text = { Text(option.label) },
                                            onClick = remember(option) {
                                                {
                                                    sortState.value = option
                                                    menuState.value = false
                                                }
                                            },
                                        )
                                    }
                            }
                        }
                        val searchBoxModifier = root.width(260f.dp).height(size38.dp).clip(RoundedCornerShape(space20.dp))
                            .background(Color(587202559)).border(thinBorder.dp, Color(872415231), RoundedCornerShape(space20.dp))
                            .padding(horizontal = space12.dp)
                        Box(searchBoxModifier, Alignment.CenterStart) {
                            Row(root, startArrangement, centerVertically) {
                                val fieldIcon = Icons.Filled.Search
                                val fieldIconTint = Color(2298478591L)
                                Icon(fieldIcon, null, root.size(18f.dp), tint = fieldIconTint)
                                Spacer(root.width(space8.dp))
                                val fieldValue = searchState.value as String
                                val fieldStyle = TextStyle(color = Color.White, fontSize = 13.sp)
                                val cursorBrush = SolidColor(Color(4294956800L))
                                val fieldModifier = root.fillMaxWidth()
                                impl.startReplaceGroup(60933812)
                                var setterValue = impl.rememberedValue()
                                if (setterValue === empty) {
                                    setterValue = { text: String -> searchState.value = text }
                                    impl.updateRememberedValue(setterValue)
                                }
                                val onQueryChange = setterValue as (String) -> Unit
                                impl.endReplaceGroup()
                                // The text field shows searchState and writes edits back to it, so the typed text
                                // becomes the query that the filter above reads on the next pass. While the query
                                // is empty the placeholder "Rechercher un film..." (ComposeContentLambda kind 1)
                                // shows before the field.
                                BasicTextField(fieldValue, onQueryChange, fieldModifier, textStyle = fieldStyle, singleLine = true,
                                    cursorBrush = cursorBrush, decorationBox = { innerTextField ->
                                        if ((searchState.value as String).isEmpty()) {
                                            Text("Rechercher un film...", color = Color(1728053247), fontSize = 13.sp)
                                        }
                                        innerTextField()
                                    })
                            }
                        }
                        // The title is the selected category in upper case plus the filtered count, so
                        // selecting "Drama" with 12 matches shows "DRAMA (12)". Kotlin's uppercase() uses
                        // the invariant locale.
                        val title = stringOf(selectedCategory).uppercase()
                        Text(title + " (" + filtered.size + ")", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    }
                    // Empty and non-empty results sit in replace groups with different keys. Switching
                    // between them discards one subtree rather than reusing it for the other.
                    if (filtered.isEmpty()) {
                        impl.startReplaceGroup(987930419)
                        val emptyModifier = root.fillMaxSize().focusGroup()
                        Box(emptyModifier, center) {
                        Text("Aucun film trouv\u00e9 dans cette cat\u00e9gorie.", color = Color(4284773515L), fontSize = 15.sp)
                        }
                        impl.endReplaceGroup()
                    } else {
                        impl.startReplaceGroup(988440896)
                        // A grid of five fixed columns with equal 14-unit row and column spacing and
                        // 24 units of vertical content padding.
                        val columns = GridCells.Fixed(5)
                        val contentPadding = PaddingValues(vertical = 24f.dp)
                        val rowSpacing = Arrangement.spacedBy(space14.dp)
                        val columnSpacing = Arrangement.spacedBy(space14.dp)
                        val gridModifier = root.fillMaxWidth().focusGroup()
                        LazyVerticalGrid(columns, gridModifier, gridState, contentPadding, false, columnSpacing, rowSpacing) {
                            items(filtered.size) { index ->
                                // index must be below filtered.size, or this throws.
                                val item = filtered[index]
                                // Items starting a row of five get the D-pad left handler
                                val isFirst = index % 5 == 0
                                var itemModifier: Modifier = Modifier
                                // Only index 0 carries the shared focusRequester, so requesting it
                                // focuses the first item.
                                val focusModifier = if (index == 0) itemModifier.focusRequester(focusRequester) else itemModifier
                                if (isFirst) {
                                    // The handler is rebuilt only when the focus map instance changes.
                                    // selectedCategory is read when a key arrives, so its changes need
                                    // no rebuild.
                                    val keyHandler = remember(focusMap) { KeyEventHandler(focusMap, selectedCategory, 3) }
                                    itemModifier = itemModifier.onKeyEvent(keyHandler)
                                }
                                // The focus requester is applied before the key handler.
                                val combinedModifier = focusModifier.then(itemModifier)
                                val onClick = remember(onMovieClick, item) { { onMovieClick(item) } }
                                // A long press toggles the favorite on this item.
                                val onItemAction = remember(repository, item) { { _: MediaItem -> repository.toggleFavorite(item) } }
                                // A fixed 210 dp height is passed to every card.
                                DrawMediaCard(item, onClick, combinedModifier, onLongClick = onItemAction, width = null, height = 210f.dp)
                            }
                        }
                        impl.endReplaceGroup()
                    }
                    // Closes the content column and then the root row, which are the two nodes still
                    // open.
                }
            }
        }

        /**
         * An unchecked cast of the state value; a value that is not a List throws
         * ClassCastException.
         */
        @JvmStatic
        fun moviesOf(state: State<*>): List<*> {
            return state.value as List<*>
        }

        /**
         * An unchecked cast of the state value; a value that is not a String throws
         * ClassCastException.
         */
        @JvmStatic
        fun stringOf(state: State<*>): String {
            return state.value as String
        }

        /**
         * Packs two non-negative ints into a long, with start in the high 32 bits and end in the
         * low 32 bits. Example: start 3 and end 7 give (3 shl 32) or 7 = 12884901895. A negative
         * input throws IllegalArgumentException naming both values. start greater than end is
         * accepted.
         */
        @JvmStatic
        fun packRange(start: Int, end: Int): Long {
            if (start < 0) {
                val message = "start cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            if (end < 0) {
                val message = "end cannot be negative. [start: $start, end: $end]"
                throw IllegalArgumentException(message)
            }
            return (end.toLong() and 0xffffffffL) or (start.toLong() shl 32)
        }

        /**
         * Returns a new array two cells longer, with key and value placed at index and index+1 and
         * the rest shifted right. The input array is not modified. Example: [k0, v0, k1, v1] with
         * index 2 gives [k0, v0, key, value, k1, v1]. An index outside 0..size makes copyInto
         * throw.
         */
        @JvmStatic
        fun insertEntryAtIndex(keys: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size + 2)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index + 2, index, keys.size)
            result[index] = key
            result[index + 1] = value
            return result
        }

        /**
         * The inverse of insertEntryAtIndex: drops the pair at index and index+1, producing a new
         * array two cells shorter. Example: [k0, v0, k1, v1] with index 0 gives [k1, v1]. An array
         * shorter than two throws on allocation, and an index past size − 2 makes the copy throw.
         */
        @JvmStatic
        fun removeEntryAtIndex(keys: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size - 2)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index, index + 2, keys.size)
            return result
        }

        /**
         * Drops the single cell at index, producing a new array one cell shorter. Example: [a, b,
         * c] with index 1 gives [a, c]. An empty array throws on allocation.
         */
        @JvmStatic
        fun removeCellAtIndex(keys: Array<Any?>, index: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(keys.size - 1)
            keys.copyInto(result, 0, 0, index)
            keys.copyInto(result, index, index + 1, keys.size)
            return result
        }

        /**
         * Divides with an explicit RoundingMode. The truncated quotient is returned at once when
         * the remainder is zero. Otherwise signum is +1 when p and q share a sign and −1 when they
         * differ, and each branch decides whether to move the quotient one step away from zero by
         * adding signum. q = 0 throws at the first division.
         */
        @JvmStatic
        fun divide(p: Long, q: Long, mode: RoundingMode): Long {
            var quotient = p / q
            val remainder = p - q * quotient
            if (remainder == 0L) {
                return quotient
            }
            val signum = ((p xor q) shr 63).toInt() or 1
            when (mode) {
                // UNNECESSARY throws whenever rounding is needed, because zero remainders have
                // already returned above.
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    return quotient
                }
                // DOWN truncates toward zero. FLOOR keeps the truncation for positive results and
                // CEILING for negative ones; in the other case both fall through to the increment,
                // as UP always does. Example: divide(-7, 2, FLOOR) gives quotient −3, remainder −1
                // and signum −1, so the result is −4.
                RoundingMode.DOWN -> return quotient
                RoundingMode.FLOOR -> {
                    if (signum >= 0) {
                        return quotient
                    }
                }
                RoundingMode.UP -> {
                }
                RoundingMode.CEILING -> {
                    if (signum <= 0) {
                        return quotient
                    }
                }
                // The half modes compare |remainder| with |q| − |remainder|. A greater remainder
                // is above half, so the quotient is incremented. An equal one is a tie, which
                // rounds away for HALF_UP, and for HALF_EVEN only when the quotient is odd.
                // Example: divide(7, 2, HALF_EVEN) gives quotient 3, remainder 1 and difference 0;
                // 3 is odd, so the result is 4, while divide(5, 2, HALF_EVEN) stays 2.
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    val difference = absRemainder - (Math.abs(q) - absRemainder)
                    val increment = if (difference == 0L) {
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L
                    } else {
                        difference > 0L
                    }
                    if (!increment) {
                        return quotient
                    }
                }
                else -> throw AssertionError()
            }
            quotient += signum.toLong()
            return quotient
        }

        /**
         * Joins elements with separator and no prefix or suffix. CharSequences, and null because
         * isText starts true, are appended directly. Char values are appended as characters, and
         * anything else through toString. Appending a null CharSequence to a StringBuilder writes
         * "null", so ["a", null, 3] with ", " gives "a, null, 3".
         */
        @JvmStatic
        fun joinToString(list: List<*>, separator: String): String {
            val builder = StringBuilder()
            builder.append("" as CharSequence)
            val size = list.size
            var count = 0
            for (index in 0 until size) {
                val element = list[index]
                var isText = true
                // count is incremented before the check, so the separator goes before every
                // element except the first.
                if (++count > 1) {
                    builder.append(separator as CharSequence)
                }
                if (element != null) {
                    isText = element is CharSequence
                }
                if (isText) {
                    builder.append(element as CharSequence?)
                } else if (element is Char) {
                    builder.append(element)
                } else {
                    builder.append(element.toString() as CharSequence)
                }
            }
            builder.append("" as CharSequence)
            return builder.toString()
        }
    }


    /**
     * Abstract accessor supplied by subclasses; the Any? type puts no constraint on the returned
     * value.
     */
    abstract fun get(): Any?
}
