/*
 * Builds the modern home dashboard from CarouselState's flows and a set of callbacks. HomeScreen
 * collects the hero list, sections and account. It runs a clock job and a hero-advance job in
 * LaunchedEffects that write into remembered states, then feeds the chosen hero to HeroBanner and
 * each section to a Shelf. The two shelf kinds differ only in the HeroItemContent variant they
 * remember, which draws each lazy cell by index. PosterCard and LiveMatchCard are cards whose tap
 * and long press call separate callbacks, and Badge styles the top bar's account labels.
 */
@file:JvmName("HomeContent")

package app.home.ui

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.hero.toMediaItem
import app.home.sections.SidebarButton
import app.home.sections.YouTubeSectionRow
import app.movies.card.DrawMediaCard
import app.movies.card.HeroBackdrop
import app.movies.card.HeroItemContent
import app.viewmodel.CarouselState
import app.widgets.CarouselAdvanceJob
import app.widgets.ClockUpdater
import coil.compose.AsyncImage
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.YouTubeConfig

/**
 * M3UFY_MODERN's home, the modern dashboard: a top bar with the clock, the account badges, reload
 * and settings; a hero banner that moves on every 8 seconds while the user is not on it; then one
 * shelf per section, live sections as channel cards.
 */
@Composable
fun HomeScreen(
    viewModel: CarouselState,
    onPlayMedia: (MediaItem) -> Unit,
    onOpenDetail: (MediaItem) -> Unit,
    onOpenSection: (ContentSection) -> Unit,
    youTubeConfig: YouTubeConfig?,
    onOpenYouTube: () -> Unit,
    onReloadPlaylist: () -> Unit,
    onOpenSettings: () -> Unit,
    isTrialMode: Boolean,
    trialDaysLeft: Int,
    modifier: Modifier = Modifier,
) {
    val theme = LocalThemeTokens.current
    // Each collected flow recomposes the screen whenever CarouselState emits a new value.
    val heroItems by viewModel.heroItems.collectAsState()
    val sections by viewModel.sections.collectAsState()
    val userAccount by viewModel.userAccount.collectAsState()
    val timeText = remember { mutableStateOf("") }
    val dateText = remember { mutableStateOf("") }
    // Keyed on Unit, the clock job starts once when the screen enters composition and is cancelled
    // when it leaves. Both texts stay empty until the job first writes them.
    LaunchedEffect(Unit) { ClockUpdater(timeText, dateText).run() }
    // Off while the banner holds focus; the job restarts when it comes back on
    val carouselOn = remember { mutableStateOf(true) }
    // Index into heroItems that CarouselAdvanceJob moves on. It is not reset when the list
    // changes.
    val heroIndex = remember { mutableStateOf(0) }
    // Changing either key cancels the running job and starts a new one, so a new hero list and
    // focus leaving the banner both restart it.
    LaunchedEffect(heroItems, carouselOn.value) { CarouselAdvanceJob(heroItems, carouselOn, heroIndex).run() }
    // Guards an index left stale by a shorter list: with index 3 and two heroes, the first hero is
    // shown. An empty list gives null, and the banner item is left out.
    val hero = heroItems.getOrNull(heroIndex.value) ?: heroItems.firstOrNull()
    // Live channels play at once; anything else opens its detail
    val onHero = { item: HeroItem -> item.toMediaItem().let { if (it.type == MediaType.LIVE_STREAM) onPlayMedia(it) else onOpenDetail(it) } }

    Column(modifier.fillMaxSize().background(theme.background)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(timeText.value, color = theme.textPrimary, fontSize = 26.sp, fontWeight = FontWeight.Black)
            // weight(1f) on the date pushes the badges and buttons to the right end of the bar.
            Text(dateText.value, color = theme.textSecondary, fontSize = 13.sp, modifier = Modifier.weight(1f))
            // The activation badge needs both isTrialMode and the account's own isTrial to be
            // false; if either is true, the trial badge is shown.
            if (!isTrialMode && !userAccount.isTrial) {
                // Trimmed so that leading or trailing spaces do not defeat the comparisons below.
                val expireDate = userAccount.expireDate.trim()
                // "Lifetime" or the sentinel 2099-12-31 reads Lifetime; a blank date none at all
                val label = when {
                    expireDate.startsWith("Lifetime") || expireDate == "2099-12-31" -> "\u2713 ACTIVATED \u2014 Lifetime"
                    // A date that mentions Trial, in any letter case, also drops the expiry part.
                    expireDate.isBlank() || expireDate.contains("Trial", ignoreCase = true) -> "\u2713 ACTIVATED"
                    else -> "\u2713 ACTIVATED \u2014 Exp: $expireDate"
                }
                Badge(label, Color(0xD91B5E20), Color(0xFF81C784))
            } else {
                // Days outside 1..7 are shown as the full 7-day trial
                val days = if (trialDaysLeft in 1..7) trialDaysLeft else 7
                // After the clamp, days runs from 1 to 7. A value of 7 shows the 7-DAYS label, 1
                // reads "1 day remaining" and 3 reads "3 days remaining"; 0 or 12 days left also
                // show 7-DAYS.
                Badge(
                    if (days >= 7) "\u23f3 FREE TRIAL 7-DAYS" else "\u23f3 FREE TRIAL \u2014 ${if (days == 1) "1 day" else "$days days"} remaining",
                    Color(0xD9E65100),
                    Color(0xFFFFB74D),
                )
            }
            val playlistExpireDate = userAccount.playlistExpireDate
            // The playlist expiry is shown as given, or as Not Specified when blank.
            Badge("Playlist Expire: " + (if (playlistExpireDate.isBlank()) "Not Specified" else playlistExpireDate), Color(0x991E232E), Color(0x66FFFFFF))
            SidebarButton(icon = Icons.Filled.Refresh, label = "Reload Playlist", buttonSize = 38.dp, onClick = onReloadPlaylist)
            SidebarButton(icon = Icons.Filled.Settings, label = "Settings", buttonSize = 38.dp, onClick = onOpenSettings)
        }
        // weight(1f) gives the list all the height left under the top bar, and the bottom padding
        // keeps the last shelf clear of the edge.
        LazyColumn(Modifier.fillMaxWidth().weight(1f), contentPadding = PaddingValues(bottom = 36.dp)) {
            if (hero != null) {
                item(key = "hero") {
                    // While any banner button holds focus, the carousel is switched off, which
                    // also restarts the advance job through its key. The same handler serves Play
                    // and More Info, so both route by media type.
                    Box(Modifier.onFocusChanged { carouselOn.value = !it.hasFocus }) { HeroBanner(hero, onHero, onHero) }
                }
            }
            // The YouTube row needs a config that is both enabled and set to show its section.
            if (youTubeConfig != null && youTubeConfig.enabled && youTubeConfig.showSection) {
                item(key = "youtube") { YouTubeSectionRow(youTubeConfig, onOpenYouTube) }
            }
            // distinctBy keeps the first section for each id, which the lazy list needs because it
            // rejects a repeated key.
            items(sections.distinctBy { it.id }, key = { it.id }) { section ->
                if (section.type == MediaType.LIVE_STREAM) {
                    // Live sections pass onPlayMedia as the item click, so a channel plays at
                    // once; other shelves open the detail page.
                    LiveSportsSection(section, onPlayMedia, onOpenSection)
                } else {
                    SectionRow(section, onOpenDetail, onOpenSection)
                }
            }
        }
    }
}

// The hero: its backdrop (HeroBackdrop) fading in, title, meta line, plot, Play and More Info
@Composable
fun HeroBanner(hero: HeroItem, onPlay: (HeroItem) -> Unit, onInfo: (HeroItem) -> Unit) {
    val theme = LocalThemeTokens.current
    Box(Modifier.fillMaxWidth().height(300.dp)) {
        // Crossfade fades over 700 ms from the previous hero to the new one whenever the shown
        // hero changes. remember(theme) keeps one HeroBackdrop per theme instead of making a new
        // one on each recomposition.
        Crossfade(targetState = hero, animationSpec = tween(700), label = "m3ufy_hero") { shown ->
            remember(theme) { HeroBackdrop(theme) }(shown)
        }
        Column(
            Modifier.align(Alignment.BottomStart).padding(start = 32.dp, bottom = 24.dp).widthIn(max = 620.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(hero.title, color = theme.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // Blank year, genre or length are dropped and the rest joined with bullets; if all are
            // blank, no meta line is shown.
            val meta = listOf(hero.releaseYear, hero.genre, hero.durationOrEpisodes).filter { it.isNotBlank() }
            if (meta.isNotEmpty()) Text(meta.joinToString("  \u2022  "), color = theme.textSecondary, fontSize = 13.sp)
            if (hero.description.isNotBlank()) {
                Text(hero.description, color = theme.textSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(onClick = { onPlay(hero) }, colors = ButtonDefaults.buttonColors(containerColor = theme.primaryAccent)) { Text("Play") }
                OutlinedButton(onClick = { onInfo(hero) }) { Text("More Info", color = theme.textPrimary) }
            }
        }
    }
}

// A shelf of posters; a long press plays the item
@Composable
fun SectionRow(section: ContentSection, onItemClick: (MediaItem) -> Unit, onMoreClick: (ContentSection) -> Unit) =
    Shelf(section, onMoreClick, remember(section.items, onItemClick) { HeroItemContent(section.items, onItemClick, onItemClick, 1) })

// A shelf of live channels
@Composable
fun LiveSportsSection(section: ContentSection, onItemClick: (MediaItem) -> Unit, onMoreClick: (ContentSection) -> Unit) =
    Shelf(section, onMoreClick, remember(section.items, onItemClick) { HeroItemContent(section.items, onItemClick, onItemClick, 2) })

/**
 * Shared shelf layout: a title with a See All label that hands the whole section to onMoreClick,
 * then a lazy row whose cells are drawn by content.
 */
@Composable
private fun Shelf(section: ContentSection, onMoreClick: (ContentSection) -> Unit, content: HeroItemContent) {
    val theme = LocalThemeTokens.current
    Column {
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(section.title, color = theme.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(
                "See All",
                color = theme.primaryAccent,
                fontSize = 13.sp,
                modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable { onMoreClick(section) }.padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Cells are requested by count and keyed by the item id at each index. content
            // receives the LazyItemScope and the index, so item ids must be distinct within a
            // section.
            items(section.items.size, key = { section.items[it].id }) { index -> content(this, index) }
        }
    }
}

/**
 * A media card whose tap runs onClick and whose long press runs onPlayClick.
 */
@Composable
fun PosterCard(item: MediaItem, onClick: () -> Unit, onPlayClick: () -> Unit) =
    DrawMediaCard(item = item, onClick = onClick, onLongClick = { onPlayClick() })

// A channel card: logo, LIVE mark, name and the programme on now; a long press plays it
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveMatchCard(item: MediaItem, onClick: () -> Unit, onPlayClick: () -> Unit) {
    val theme = LocalThemeTokens.current
    val shape = RoundedCornerShape(theme.cardCornerRadius)
    // The card has a fixed width of 200 dp. combinedClickable comes before the padding, so the
    // padded area reacts too: a tap calls onClick and a long press calls onPlayClick.
    Column(
        Modifier.width(200.dp).clip(shape).background(theme.cardBackground).border(1.dp, theme.surfaceVariant, shape)
            .combinedClickable(onLongClick = onPlayClick, onClick = onClick).padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Fit scales the logo to lie wholly inside the 40 dp square without cropping.
            AsyncImage(item.posterUrl, item.title, Modifier.size(40.dp), contentScale = ContentScale.Fit)
            Text("\u25cf LIVE", color = Color(0xFFEF5350), fontSize = 10.sp, fontWeight = FontWeight.Bold)
        }
        Text(item.title, color = theme.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        val now = item.currentProgram
        // The programme line appears only when currentProgram is neither null nor blank.
        if (!now.isNullOrBlank()) Text(now, color = theme.textMuted, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A pill label for the top bar. clip and border use the same 12 dp rounded shape, so the outline
 * follows the clipped corners.
 */
@Composable
private fun Badge(text: String, background: Color, border: Color) {
    Text(
        text,
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.5.sp,
        modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(background)
            .border(1.dp, border, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 6.dp),
    )
}
