/*
 * Renders one entry of a mixed list, choosing a cast card or a playlist card from contentType and
 * casting items[index] to the matching model. Both branches launch work on the caller's coroutine
 * scope and report back only by writing to the MutableState holders passed in, so the caller owns
 * and watches the loading, filmography, error and refresh state. A cast click fills actorName and
 * actorMovies from a filmography lookup by name, while a playlist refresh goes through
 * PlaylistManager and then either calls onPendingSave or stores an error message.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.xtream.TmdbApi
import app.xtream.TmdbCastMember
import coil.compose.AsyncImage
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Dispatch content per tipo lista; lista items.
 * contentType 0 = cast member, otherwise playlist.
 */
@Composable
fun ListItemContent(
    contentType: Int,
    items: List<Any>,
    index: Int,
    theme: ThemeTokens,
    context: Context,
    actorName: MutableState<String?>,
    actorMovies: MutableState<List<Any>>,
    actorLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    isRefreshing: MutableState<Boolean>,
    onPendingSave: () -> Unit,
    primaryState: PlaylistManager,
    playlistDao: ContentRepository,
    scope: CoroutineScope
) {
    when (contentType) {
        0 -> {
            // The unchecked cast throws ClassCastException if the item at index is not a
            // TmdbCastMember, so callers must pair contentType 0 with a list of cast members.
            val cast = items[index] as TmdbCastMember
            val interactionSource = remember { MutableInteractionSource() }
            // The same interaction source is passed to clickable below, so focus gained through
            // that clickable drives castFocused and the highlight.
            val castFocused by interactionSource.collectIsFocusedAsState()
            // Keyed on cast, scope and context, so the click lambda is rebuilt only when one of
            // them changes and is otherwise reused across recompositions.
            val onCastClick: () -> Unit = remember(cast, scope, context) {
                {
                    scope.launch {
                        // The name is set before the lookup starts, so the caller can show which
                        // actor is loading while actorMovies still holds the previous result.
                        actorLoading.value = true
                        actorName.value = cast.name
                        actorMovies.value = TmdbApi(context).fetchActorFilmographyByName(cast.name)
                        actorLoading.value = false
                    }
                }
            }
            // When unfocused, the background and border are transparent and the border width is
            // 0.dp, so only a focused card shows a highlight.
            Column(
                modifier = Modifier
                    .width(100.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (castFocused) theme.surfaceVariant else Color.Transparent)
                    .border(
                        width = if (castFocused) 3.dp else 0.dp,
                        color = if (castFocused) theme.focusBorder else Color.Transparent,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onCastClick)
                    .padding(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(76.dp)
                        .clip(CircleShape)
                        .background(Color(0xFF1E293B)),
                    contentAlignment = Alignment.Center
                ) {
                    // Both null and blank URLs fall through to the initial-letter fallback, so
                    // AsyncImage is never given an empty model.
                    if (!cast.profileUrl.isNullOrBlank()) {
                        AsyncImage(
                            model = cast.profileUrl,
                            contentDescription = cast.name,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // Initial letter when there is no profile picture
                        Text(
                            text = cast.name.take(1),
                            color = theme.textPrimary,
                            fontSize = 26.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // The name switches to the focus border colour while focused and is cut to one
                // ellipsized line to fit the 100.dp card width.
                Text(
                    text = cast.name,
                    color = if (castFocused) theme.focusBorder else theme.textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                // The character line is left out entirely when blank, so cards without a role are
                // one line shorter.
                if (cast.character.isNotBlank())
                    Text(
                        text = cast.character,
                        color = theme.textMuted,
                        fontSize = 11.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
            }
        }
        else -> {
            // Any contentType other than 0 lands here, so this cast also throws if the item is not
            // a Playlist.
            val pl = items[index] as Playlist
            val onSave: () -> Unit = remember(pl, scope, primaryState, playlistDao, onPendingSave) {
                {
                    scope.launch {
                        isRefreshing.value = true
                        // When no playlist is active, the profile id falls back to 1.
                        val profileId = primaryState.activePlaylist.value?.id ?: 1
                        // isRefreshing is set before this call and cleared after it, so the caller
                        // can show progress while the refresh runs.
                        val result = primaryState.refreshPlaylist(pl, playlistDao, profileId)
                        isRefreshing.value = false
                        // On success, only onPendingSave runs and errorMessage is left as it was;
                        // on failure, only the message is stored and onPendingSave is not called.
                        if (result.success) onPendingSave() else errorMessage.value = result.message
                    }
                }
            }
            // The card gets only the refresh callback, so refresh and save handling stays in this
            // function.
            PlaylistCard(playlist = pl, onRefresh = onSave)
        }
    }
}
