/*
 * Draws a YouTube browsing section by driving the composer directly. YouTubeSection collects seven
 * flows from YouTubeViewModel as state and lays out a header holding the title and either a search
 * field or a disabled notice. It fills the remaining area with one of four views: a spinner, an
 * error with a retry button, an empty message, or a grid of results. VideoCard draws one result as
 * a focusable card whose scale, border and text colors follow focus. Both functions open and close
 * layout nodes and groups in a fixed order and read remembered slots in the same order on every
 * pass. Each one registers a restart block carrying its own arguments, so it can be recomposed on
 * its own.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.ui.platform.LocalContext
import app.actions.MultiAction
import app.animation.FloatAnimations
import app.brush.Brushes
import app.movies.card.VideoCardUpdateBlock
import app.clip.ClipModifiers
import app.coloranimation.ColorAnimations
import app.compose.ApplierHost
import app.compose.ComposeKt
import app.compose.Composer
import app.compose.ComposerCompanion
import app.compose.ComposerImpl
import app.compose.StateValue
import app.contentscale.ContentScales
import app.focus.FocusStates
import ui.text.font.FontWeight
import app.graphics.GraphicsDefaults
import app.graphics.ThemeColors
import app.ui.util.ComposeUtils
import app.icons.AppIcons
import app.interaction.InteractionSource
import app.lambdas.ComposableLambdas
import app.layout.Arrangements
import app.layout.Boxes
import app.layout.ColumnPolicies
import app.layout.ColumnScopeModifiers
import app.layout.RowPolicies
import app.layout.SpacerFunctions
import app.layout.Spacers
import app.lazygrid.AdaptiveCells
import app.lazygrid.GridStates
import app.lazygrid.StringConcat
import app.material.AppText
import app.material.ButtonColorDefaults
import app.material.Buttons
import app.material.Icon
import app.material.OutlinedTextFields
import app.material.ProgressIndicators
import app.material.TextFieldColorDefaults
import app.node.NodeSetters
import app.scale.ScaleModifiers
import app.shape.RoundedCorners
import app.strings.StringUtils
import app.ui.AlignmentConstants
import app.ui.ComposedModifiers
import app.ui.Modifier
import app.ui.ModifierCompanion
import app.units.TextUnits
import app.util.BorderModifiers
import app.util.ListUtils
import app.viewmodel.YouTubeViewModel
import coil.compose.SingletonAsyncImageKt
import coil.request.ImageRequest
import com.ralretia.player.core.AppThemes
import com.ralretia.player.core.CallbackDispatcher
import com.ralretia.player.core.ComposableRestarter
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.models.YouTubeVideo

/**
 * Composes the whole section for one view model. In changed, the caller passes change bits for
 * each argument: mask 6 covers viewModel and mask 0x30 covers onPlayVideo. Where the caller left a
 * slot at zero, the function fills it in itself by comparing instances with the values stored from
 * the last pass.
 */
fun YouTubeSection(
    viewModel: YouTubeViewModel,
    onPlayVideo: (YouTubeVideo) -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int
) {
    // The cast limits this function to ComposerImpl. Any other Composer implementation fails here
    // with a ClassCastException before any group is opened.
    val impl = composer as ComposerImpl
    // Opens the restartable group. endRestartGroup at the bottom closes it on both the skip path
    // and the run path, so neither path may return early.
    impl.startRestartGroup(124856435)
    val dirty1: Int
    // If the viewModel bits are zero, the caller did not know whether the argument changed, so the
    // instance is compared here: 4 means changed and 2 means the same. Non-zero caller bits are
    // kept as given.
    dirty1 = if ((changed and 6) == 0) {
        changed or (if (impl.changedInstance(viewModel)) 4 else 2)
    } else {
        changed
    }
    // onPlayVideo gets the same treatment in the 0x30 bits, with 32 for changed and 16 for the
    // same. 0x180 is then set whatever was passed. Example: changed = 0 with both arguments
    // unchanged gives 2 or 16 or 0x180 = 0x192.
    val dirty = ((if ((changed and 0x30) == 0) dirty1 or (if (impl.changedInstance(onPlayVideo)) 32 else 16) else dirty1)) or 0x180
    val resultModifier: Modifier
    // Inputs unchanged since the last composition: skip the body
    if ((dirty and 0x93) == 146 && impl.isSkipping()) {
        // The skip test above masks with 0x93 and needs 146. That holds only when the viewModel
        // bits read 2, the 16 bit is set without 32, the 0x80 bit is set and bit 0 is clear. For
        // 0x192, the mask gives 0x92 = 146, so the body is skipped. A changed viewModel gives
        // 0x194, which masks to 144, and the body runs.
        impl.skipToGroupEnd()
        // The skip path hands the caller's modifier on unchanged to the restart block registered
        // at the end.
        resultModifier = modifier
    } else {
        val emptyModifier = ModifierCompanion.instance
        // The Android context is read from the composition locals here. It later serves as one of
        // the keys for rebuilding the grid's item lambda.
        val context = impl.consume(LocalContext) as Context
        val theme = impl.consume(AppThemes.shapeSet) as ThemeTokens
        // The seven states are collected in this order on every pass. Their state objects, not
        // their values, are the keys that decide when the remembered lambdas below are rebuilt.
        val configState = ComposeKt.collectAsState(viewModel.config, impl)
        val queryState = ComposeKt.collectAsState(viewModel.queryState, impl)
        val resultsLive = ComposeKt.collectAsState(viewModel.resultsLive, impl)
        val loadingState = ComposeKt.collectAsState(viewModel.loadingState, impl)
        val searchingState = ComposeKt.collectAsState(viewModel.searchingState, impl)
        val messageLive = ComposeKt.collectAsState(viewModel.messageLive, impl)
        val nextPageState = ComposeKt.collectAsState(viewModel.nextPageTokenState, impl)
        // The same listScroller feeds two places: the derived scroll value created just below and
        // the grid at the bottom of the content area.
        val listScroller = GridStates.rememberGridState(impl)
        // Each remembered value sits in its own replace group with a fixed key. Its slot therefore
        // stays at a stable position however many calls run before it.
        impl.startReplaceGroup(155003013)
        var rememberedScroll = impl.rememberedValue()
        val emptySlot = ComposerCompanion.empty
        // The empty sentinel marks a slot that has never been written. The derived state is
        // created on the first pass only and reused afterwards, so it keeps watching the same
        // listScroller.
        if (rememberedScroll == emptySlot) {
            rememberedScroll = ComposeKt.derivedStateOf(MultiAction(5, listScroller))
            impl.updateRememberedValue(rememberedScroll)
        }
        val scrollState = rememberedScroll as StateValue
        // end(false) closes a replace group, while end(true) closes a layout node further down.
        // Each start must be closed by the matching kind of end, in reverse order.
        impl.end(false)
        // Reading the derived value and the loading flags here makes them the key of the launched
        // effect below. The effect restarts when one of them changes, not on every scroll offset.
        val value = listOf(scrollState.value, loadingState.value, searchingState.value)
        impl.startReplaceGroup(155013841)
        // The effect lambda is rebuilt only when one of the three state objects or the viewModel
        // instance differs from the last pass. A new loading value in the same state object does
        // not rebuild it; it only changes the effect keys.
        val effectKeysChanged = impl.changed(loadingState) or impl.changed(searchingState) or impl.changed(nextPageState) or impl.changedInstance(viewModel)
        var rememberedEffect = impl.rememberedValue()
        if (effectKeysChanged || rememberedEffect == emptySlot) {
            // The coroutine captures the scroll state and the three flag states as objects rather
            // than their current values, together with the viewModel.
            rememberedEffect = AutoLoadCoroutine(scrollState, viewModel, loadingState, searchingState, nextPageState, null)
            impl.updateRememberedValue(rememberedEffect)
        }
        val effect = rememberedEffect as Function2<*, *, *>
        impl.end(false)
        // Re-runs whenever the scroll state value or a loading flag changes
        ComposeKt.launchedEffect(effect, impl, value)
        val fill = androidx.compose.foundation.layout.d_2.c
        val primary = theme.background
        val tint = GraphicsDefaults.rectangleShape
        val contentModifier = androidx.compose.foundation.a_2.b(fill, primary, tint)
        val paddedModifier = androidx.compose.foundation.layout.a_2.j(contentModifier, 24f, 16f)
        val rowAlign = Arrangements.top
        val columnAlign = AlignmentConstants.start
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(rowAlign, columnAlign, impl, 0)
        val columnHash = impl.compoundKeyHash
        val compositionLocals = impl.currentCompositionLocalMap()
        val columnMod = ComposedModifiers.materialize(impl, paddedModifier)
        val constructor = NodeSetters.nodeFactory
        val applier = impl.applier
        // The node factory is used only with an ApplierHost applier. Any other applier goes
        // through invalidApplier before a node is created.
        if (applier !is ApplierHost) {
            ComposeKt.invalidApplier()
        }
        // startReusableNode opens a node group. On the first composition, when inserting is true,
        // a fresh node is built from the factory. On later passes useNode takes the existing node,
        // and only its properties are updated.
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        val setPolicy = NodeSetters.setMeasurePolicy
        // Node properties are set in a fixed order: measure policy, composition locals, key hash,
        // then modifier. Every node block in this document repeats this order.
        ComposeKt.setNodeProperty(setPolicy, impl, columnPolicy)
        val setDensity = NodeSetters.setCompositionLocals
        ComposeKt.setNodeProperty(setDensity, impl, compositionLocals)
        val setInject = NodeSetters.setCompositeKeyHash
        // The compound key hash is written to the node only when the node is new or the stored
        // value differs from the current hash. When they match, the write is skipped.
        if (impl.inserting || !(impl.rememberedValue() == columnHash)) {
            ComposeUtils.applyCompositeKeyHash(columnHash, impl, columnHash, setInject)
        }
        val setModifier = NodeSetters.setModifier
        ComposeKt.setNodeProperty(setModifier, impl, columnMod)
        val innerModifier = androidx.compose.foundation.layout.a_2.m(
            androidx.compose.foundation.layout.d_2.d(emptyModifier, 1.0f), 0.0f, 0.0f, 0.0f, 16f, 7
        )
        val shape = AlignmentConstants.centerVertically
        // The header row uses spaceBetween and has two children: the title row, then the search
        // area added after the title row closes.
        val boxPolicy = RowPolicies.rowMeasurePolicy(Arrangements.spaceBetween, shape, impl, 54)
        val headerHash = impl.compoundKeyHash
        val boxLocals = impl.currentCompositionLocalMap()
        val boxMod = ComposedModifiers.materialize(impl, innerModifier)
        if (applier !is ApplierHost) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, boxPolicy)
        ComposeKt.setNodeProperty(setDensity, impl, boxLocals)
        if (impl.inserting || !(impl.rememberedValue() == headerHash)) {
            ComposeUtils.applyCompositeKeyHash(headerHash, impl, headerHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, boxMod)
        // The title row holds three children in order: the icon box, a 12f spacer and the text
        // column.
        val boxPolicy2 = RowPolicies.rowMeasurePolicy(Arrangements.start, shape, impl, 48)
        val titleRowHash = impl.compoundKeyHash
        val boxLocals2 = impl.currentCompositionLocalMap()
        val emptyMod2 = ComposedModifiers.materialize(impl, emptyModifier)
        if (applier !is ApplierHost) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, boxPolicy2)
        ComposeKt.setNodeProperty(setDensity, impl, boxLocals2)
        if (impl.inserting || !(impl.rememberedValue() == titleRowHash)) {
            ComposeUtils.applyCompositeKeyHash(titleRowHash, impl, titleRowHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, emptyMod2)
        val iconMod = androidx.compose.foundation.layout.d_2.j(emptyModifier, 36f)
        val smallCorner = 8f
        // The icon box is clipped with 8f rounded corners and filled with a fixed color before the
        // box policy centers the icon inside it.
        val iconBox = androidx.compose.foundation.a_2.b(ClipModifiers.clip(iconMod, RoundedCorners.shape(smallCorner)), GraphicsDefaults.longColor(4294901760L), tint)
        val alignment = AlignmentConstants.center
        val boxAlign = Boxes.boxMeasurePolicy(alignment, false)
        val iconHash = impl.compoundKeyHash
        val iconLocals = impl.currentCompositionLocalMap()
        val iconMod2 = ComposedModifiers.materialize(impl, iconBox)
        if (applier !is ApplierHost) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, boxAlign)
        ComposeKt.setNodeProperty(setDensity, impl, iconLocals)
        if (impl.inserting || !(impl.rememberedValue() == iconHash)) {
            ComposeUtils.applyCompositeKeyHash(iconHash, impl, iconHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, iconMod2)
        val logoPath = AppIcons.youTubeLogo()
        val logoTint = ThemeColors.white
        // The logo is tinted white and carries the content description "YouTube Icon", which
        // screen readers announce.
        Icon.render(logoPath, "YouTube Icon", androidx.compose.foundation.layout.d_2.j(emptyModifier, 24f), logoTint, impl, 3504, 0)
        // Closes the icon box node, so the spacer that follows becomes a sibling in the title row.
        impl.end(true)
        val mediumGap = 12f
        Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(emptyModifier, mediumGap))
        val rowPolicy = ColumnPolicies.columnMeasurePolicy(rowAlign, columnAlign, impl, 0)
        val textColumnHash = impl.compoundKeyHash
        val rowLocals = impl.currentCompositionLocalMap()
        val rowMod = ComposedModifiers.materialize(impl, emptyModifier)
        if (applier !is ApplierHost) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, rowPolicy)
        ComposeKt.setNodeProperty(setDensity, impl, rowLocals)
        if (impl.inserting || !(impl.rememberedValue() == textColumnHash)) {
            ComposeUtils.applyCompositeKeyHash(textColumnHash, impl, textColumnHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, rowMod)
        // The title falls back to "YouTube" when the configured name is blank. For example, "   "
        // shows "YouTube", while "Music" shows "Music".
        val sectionName = (configState.value as YouTubeConfig).sectionName
        val sectionLabel = if (StringUtils.isBlank(sectionName)) "YouTube" else sectionName
        val titleSize = TextUnits.sp(22)
        val titleWeight = FontWeight.bold
        AppText.text(sectionLabel, null, theme.textPrimary, titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199680, 0, 131026)
        val footerSize = TextUnits.sp(11)
        val footerWeight = FontWeight.medium
        AppText.text("Powered by YouTube \u2022 Official Embedded Experience", null, theme.textMuted, footerSize, null, footerWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199686, 0, 131026)
        // The first end closes the text column and the second closes the title row. The search
        // control that follows is the header row's second child.
        impl.end(true)
        impl.end(true)
        // searchEnabled comes from the latest config. The two branches use replace groups with
        // different keys, so turning search off drops the field's remembered callback, and turning
        // it back on builds a new one.
        val searchEnabled = (configState.value as YouTubeConfig).searchEnabled
        val alignEnd = AlignmentConstants.topStart
        val searchResult: StateValue
        if (searchEnabled) {
            impl.startReplaceGroup(-820382219)
            // The field shows the query state's current value. Each edit goes to onQuery, which is
            // built from the viewModel alone.
            val queryText = queryState.value as String
            val searchPad = RoundedCorners.shape(mediumGap)
            val focusedBorder = GraphicsDefaults.longColor(4294901760L)
            val unfocusedBorder = GraphicsDefaults.argbColor(872415231)
            val textColor = theme.textPrimary
            val containerColor = theme.surface
            // Focused and unfocused text share textPrimary, and both container colors are
            // theme.surface. Only the border color changes with focus.
            val fieldColors = TextFieldColorDefaults.colors(textColor, textColor, containerColor, containerColor, focusedBorder, unfocusedBorder, impl, 2147477452)
            val fieldMod = androidx.compose.foundation.layout.d_2.f(androidx.compose.foundation.layout.d_2.n(emptyModifier, 360f), 50f)
            impl.startReplaceGroup(-442104228)
            val viewModelChanged = impl.changedInstance(viewModel)
            var rememberedQuery = impl.rememberedValue()
            // onQuery is rebuilt only when a different viewModel instance arrives. Otherwise the
            // same callback object is reused.
            if (viewModelChanged || rememberedQuery == emptySlot) {
                rememberedQuery = CallbackDispatcher(4, viewModel)
                impl.updateRememberedValue(rememberedQuery)
            }
            val onQuery = rememberedQuery as Function1<*, *>
            impl.end(false)
            // The trailing icon lambda captures viewModel, the queryState object and theme. The
            // leading icon is a shared singleton lambda.
            OutlinedTextFields.outlinedTextField(queryText, onQuery, fieldMod, false, false, null, null, ComposableLambdas.rememberLambda(43559841, ThemeComposableLambda(theme, 16), impl), YouTubeComposableSingletons.searchLeadingIcon,
                ComposableLambdas.rememberLambda(-1090264225, SearchTrailingIcon(viewModel, queryState, theme), impl), null, null, null, false, null,
                null, null, true, 0, 0, null, searchPad, fieldColors, impl, 918552960, 12582912, 0, 1965176)
            impl.end(false)
            // Both branches set searchResult to queryState. The empty-results message later reads
            // the query through it.
            searchResult = queryState
        } else {
            searchResult = queryState
            impl.startReplaceGroup(-818463970)
            // The disabled notice sits in a clipped box using a fixed translucent color and the
            // same 8f corner radius as the icon.
            val searchBox = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.b(ClipModifiers.clip(emptyModifier, RoundedCorners.shape(smallCorner)), GraphicsDefaults.argbColor(872415231), tint), mediumGap, 6f)
            val searchAlign = Boxes.boxMeasurePolicy(alignEnd, false)
            val disabledHash = impl.compoundKeyHash
            val searchLocals = impl.currentCompositionLocalMap()
            val searchMod = ComposedModifiers.materialize(impl, searchBox)
            if (applier !is ApplierHost) {
                ComposeKt.invalidApplier()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            ComposeKt.setNodeProperty(setPolicy, impl, searchAlign)
            ComposeKt.setNodeProperty(setDensity, impl, searchLocals)
            if (impl.inserting || !(impl.rememberedValue() == disabledHash)) {
                ComposeUtils.applyCompositeKeyHash(disabledHash, impl, disabledHash, setInject)
            }
            ComposeKt.setNodeProperty(setModifier, impl, searchMod)
            val disabledSize = TextUnits.sp(11)
            AppText.text("Search disabled by Admin", null, theme.textMuted, disabledSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3078, 0, 131058)
            impl.end(true)
            impl.end(false)
        }
        // Closes the header row. The content box that follows is the outer column's second child
        // and is sized by fillRemaining.
        impl.end(true)
        val fillMod = ColumnScopeModifiers.fillRemaining(fill)
        val searchAlign2 = Boxes.boxMeasurePolicy(alignEnd, false)
        val contentHash = impl.compoundKeyHash
        val searchLocals2 = impl.currentCompositionLocalMap()
        val searchMod2 = ComposedModifiers.materialize(impl, fillMod)
        if (applier !is ApplierHost) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, searchAlign2)
        ComposeKt.setNodeProperty(setDensity, impl, searchLocals2)
        if (impl.inserting || !(impl.rememberedValue() == contentHash)) {
            ComposeUtils.applyCompositeKeyHash(contentHash, impl, contentHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, searchMod2)
        val isLoading = loadingState.value as Boolean
        val spinnerAlign = AlignmentConstants.centerHorizontally
        // Content area: loading, error, empty or the video grid
        if (isLoading && (resultsLive.value as List<*>).isEmpty()) {
            // Case 1 shows the spinner only while nothing is listed yet. With loading true and 20
            // results already shown, the grid stays on screen instead.
            impl.startReplaceGroup(-817740058)
            val columnAlign2 = ColumnPolicies.columnMeasurePolicy(Arrangements.center, spinnerAlign, impl, 54)
            val loadingHash = impl.compoundKeyHash
            val columnLocals = impl.currentCompositionLocalMap()
            val loadingMod = ComposedModifiers.materialize(impl, fill)
            if (applier !is ApplierHost) {
                ComposeKt.invalidApplier()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            ComposeKt.setNodeProperty(setPolicy, impl, columnAlign2)
            ComposeKt.setNodeProperty(setDensity, impl, columnLocals)
            if (impl.inserting || !(impl.rememberedValue() == loadingHash)) {
                ComposeUtils.applyCompositeKeyHash(loadingHash, impl, loadingHash, setInject)
            }
            ComposeKt.setNodeProperty(setModifier, impl, loadingMod)
            val spinnerColor = GraphicsDefaults.longColor(4294901760L)
            // The spinner is drawn at 42f with a 3f stroke in the fixed color, followed by a 14f
            // spacer and a loading line.
            ProgressIndicators.circular(androidx.compose.foundation.layout.d_2.j(emptyModifier, 42f), spinnerColor, 3f, 0L, 0, impl, 438, 24)
            Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(emptyModifier, 14f))
            val loadingSize = TextUnits.sp(14)
            AppText.text("Loading YouTube videos...", null, theme.textSecondary, loadingSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3078, 0, 131058)
            impl.end(true)
            impl.end(false)
        } else if (messageLive.value as String? != null && (resultsLive.value as List<*>).isEmpty()) {
            impl.startReplaceGroup(-816778407)
            val errorMod = androidx.compose.foundation.layout.a_2.i(fill, 24f)
            val columnAlign3 = ColumnPolicies.columnMeasurePolicy(Arrangements.center, spinnerAlign, impl, 54)
            val errorHash = impl.compoundKeyHash
            val errorLocals = impl.currentCompositionLocalMap()
            val errorMod2 = ComposedModifiers.materialize(impl, errorMod)
            if (applier !is ApplierHost) {
                ComposeKt.invalidApplier()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            ComposeKt.setNodeProperty(setPolicy, impl, columnAlign3)
            ComposeKt.setNodeProperty(setDensity, impl, errorLocals)
            if (impl.inserting || !(impl.rememberedValue() == errorHash)) {
                ComposeUtils.applyCompositeKeyHash(errorHash, impl, errorHash, setInject)
            }
            ComposeKt.setNodeProperty(setModifier, impl, errorMod2)
            val messageText = messageLive.value as String?
            val message = messageText ?: "YouTube is temporarily unavailable"
            val messageSize = TextUnits.sp(15)
            AppText.text(message, androidx.compose.foundation.layout.a_2.m(emptyModifier, 0.0f, 0.0f, 0.0f, 16f, 7), theme.textSecondary, messageSize, null, footerWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 199728, 0, 131024)
            // The interaction source is remembered once, without keys. The focus collector and the
            // button share it, so focus on the button drives the button's own colors.
            impl.startReplaceGroup(-844297891)
            val rememberedInteraction = impl.rememberedValue()
            val interaction = (if (rememberedInteraction == emptySlot) ComposeUtils.newInteractionSource(impl) else rememberedInteraction) as InteractionSource
            impl.end(false)
            val enabledState = FocusStates.collectIsFocused(interaction, impl, 6)
            // When focused, the button's container uses the fixed color; otherwise it uses
            // theme.surface.
            val pSpec = ButtonColorDefaults.buttonColors(if ((enabledState.value as Boolean)) GraphicsDefaults.longColor(4294901760L) else theme.surface, 0L, impl, 14)
            val pad10 = RoundedCorners.shape(10f)
            // The border is a 1f stroke: a fixed translucent color while unfocused, and the same
            // white as the logo while focused.
            val uState = BorderStrokes.stroke(1f, if (!(enabledState.value as Boolean)) GraphicsDefaults.argbColor(1728053247) else logoTint)
            impl.startReplaceGroup(-844291509)
            val retryChanged = impl.changedInstance(viewModel)
            var rememberedRetry = impl.rememberedValue()
            // The retry callback captures the viewModel and is rebuilt only when a different
            // viewModel instance arrives.
            if (retryChanged || rememberedRetry == emptySlot) {
                rememberedRetry = RetryClickAction(viewModel, 0)
                impl.updateRememberedValue(rememberedRetry)
            }
            val onRetry = rememberedRetry as Function0<*>
            impl.end(false)
            Buttons.button(onRetry, null, false, pad10, pSpec, null, uState, null, interaction, YouTubeComposableSingletons.retryButtonContent, impl, 905969664, 166)
            // Closes the error column node and then its replace group, in that order.
            impl.end(true)
            impl.end(false)
        } else if ((resultsLive.value as List<*>).isEmpty()) {
            impl.startReplaceGroup(-814707390)
            val emptyAlign = Boxes.boxMeasurePolicy(alignment, false)
            val emptyHash = impl.compoundKeyHash
            val emptyLocals = impl.currentCompositionLocalMap()
            val emptyMod3 = ComposedModifiers.materialize(impl, fill)
            if (applier !is ApplierHost) {
                ComposeKt.invalidApplier()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            ComposeKt.setNodeProperty(setPolicy, impl, emptyAlign)
            ComposeKt.setNodeProperty(setDensity, impl, emptyLocals)
            if (impl.inserting || !(impl.rememberedValue() == emptyHash)) {
                ComposeUtils.applyCompositeKeyHash(emptyHash, impl, emptyHash, setInject)
            }
            ComposeKt.setNodeProperty(setModifier, impl, emptyMod3)
            val queryValue = searchResult.value as String
            // A non-blank query names itself in the message. For example, "cats" yields: No
            // YouTube videos found matching "cats". A blank query yields "No YouTube videos
            // available."
            val emptyText = if (!StringUtils.isBlank(queryValue)) StringConcat.concat("No YouTube videos found matching \"", queryValue, "\"") else "No YouTube videos available."
            val emptySize = TextUnits.sp(14)
            AppText.text(emptyText, null, theme.textMuted, emptySize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 3072, 0, 131058)
            impl.end(true)
            impl.end(false)
        } else {
            impl.startReplaceGroup(-814081314)
            // 230f is the adaptive cell size, and both spacing arguments below use 16f.
            val listArrangement = AdaptiveCells(230f)
            val spacing = 16f
            val spacingA = SpacerFunctions(spacing)
            val spacingB = SpacerFunctions(spacing)
            impl.startReplaceGroup(-441889403)
            // The item lambda is rebuilt when the results, config or searching state objects
            // change, or when context differs. It is also rebuilt when onPlayVideo was marked
            // changed: (dirty and 0x70) == 32 means the 32 bit set above is present without the 16
            // or 64 bits.
            val changedList = impl.changed(resultsLive) or impl.changed(configState) or ((dirty and 0x70) == 32) or impl.changedInstance(context) or impl.changed(searchingState)
            var rememberedContent = impl.rememberedValue()
            if (changedList || rememberedContent == emptySlot) {
                // The lambda captures the state objects along with onPlayVideo and context. The
                // last argument is 1.
                rememberedContent = VideoListClickAction(resultsLive, configState, onPlayVideo, context, searchingState, 1)
                impl.updateRememberedValue(rememberedContent)
            }
            val onItemClick = rememberedContent as Function1<*, *>
            impl.end(false)
            // listScroller is passed here as the grid state. It is the same object the derived
            // scroll value was built from.
            android.support.v4.media.session.b_2.c(listArrangement, fill, listScroller, null, false, spacingB, spacingA, null, false, onItemClick, impl, 1769520, 408)
            impl.end(false)
        }
        // The first end closes the content box and the second closes the outer column, matching
        // the two node starts still open.
        impl.end(true)
        impl.end(true)
        resultModifier = emptyModifier
    }
    // endRestartGroup returns a scope only when the group can be restarted on its own. With null,
    // no restart block is stored.
    val restartScope = impl.endRestartGroup()
    if (restartScope != null) {
        // The block reruns YouTubeSection with the original changed bits. On the run path it
        // receives the empty modifier; on the skip path it receives the caller's modifier.
        restartScope.block = ComposableRestarter(viewModel, onPlayVideo, resultModifier, changed, 2)
    }
}

/**
 * Draws one video as a focusable card: a thumbnail area with image, gradient and label, followed
 * by the title and channel text. In changed, mask 6 covers video and mask 0x180 covers onSelect.
 * video is compared by equality through changed, while onSelect is compared by instance.
 */
fun VideoCard(
    video: YouTubeVideo,
    config: YouTubeConfig,
    onSelect: () -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int
) {
    val impl = composer as ComposerImpl
    impl.startRestartGroup(225149689)
    val dirty1: Int
    // When the caller left the video bits at zero, video is checked for equality against the
    // stored value, giving 4 for changed or 2 for the same.
    dirty1 = if ((changed and 6) == 0) {
        (if (impl.changed(video)) 4 else 2) or changed
    } else {
        changed
    }
    val resultModifier: Modifier
    // Inputs unchanged since the last composition: skip the body
    if ((((if ((changed and 0x180) == 0) dirty1 or (if (impl.changedInstance(onSelect)) 256 else 128) else dirty1) or 0xc00) and 0x483) == 1154 && impl.isSkipping()) {
        // The skip test ORs in 256 (changed) or 128 (same) for onSelect when its bits were zero,
        // sets 0xc00, masks with 0x483 and needs 1154. Both unchanged gives 2 or 128 or 0xc00 =
        // 0xC82, which masks to 0x482 = 1154, so the card skips. A changed onSelect gives 0xD02,
        // which masks to 0x402, so the body runs.
        impl.skipToGroupEnd()
        resultModifier = modifier
    } else {
        val emptyModifier = ModifierCompanion.instance
        val theme = impl.consume(AppThemes.shapeSet) as ThemeTokens
        impl.startReplaceGroup(-1303481019)
        val remembered = impl.rememberedValue()
        // This interaction source is remembered once per card and kept across recompositions. The
        // focus collector and the clickable chain receive the same object.
        val interaction = (if (remembered == ComposerCompanion.empty) ComposeUtils.newInteractionSource(impl) else remembered) as InteractionSource
        impl.end(false)
        val isSelected = FocusStates.collectIsFocused(interaction, impl, 6)
        // Focus scales the card to 1.05 and back to 1.0 through an animated float labeled
        // "cardScale".
        val scale = FloatAnimations.animateFloat(if ((isSelected.value as Boolean)) 1.05f else 1.0f, null, "cardScale", impl, 3072, 22)
        // The border color animates between a fixed color when focused and transparent when not.
        val borderColor = ColorAnimations.animateColor(if ((isSelected.value as Boolean)) GraphicsDefaults.longColor(4294901760L) else ThemeColors.transparent, null, "borderColor", impl, 384, 10)
        // The scale starts the modifier chain. The clip, background, border and click handling are
        // appended after it with the same 12f radius.
        val scaled = ScaleModifiers.scale(emptyModifier, (scale.value as Number).toFloat())
        val cardPad = 12f
        val cardShape = ClipModifiers.clip(scaled, RoundedCorners.shape(cardPad))
        val cardBg = theme.surface
        val rectangle = GraphicsDefaults.rectangleShape
        // The border is 2f wide when focused and uses the animated color; unfocused, it is 1f with
        // a fixed translucent color. onSelect and the shared interaction are both passed into this
        // chain.
        val clickable = androidx.compose.foundation.a_2.e(androidx.compose.foundation.c_2.a(BorderModifiers.border(androidx.compose.foundation.a_2.b(cardShape, cardBg, rectangle),
            if ((isSelected.value as Boolean)) 2f else 1f,
            if ((isSelected.value as Boolean)) ((borderColor.value as ThemeColors).value) else GraphicsDefaults.argbColor(587202559),
            RoundedCorners.shape(cardPad)), true, interaction), interaction, null, false, null, onSelect, 28)
        val spacing = 8f
        val clickMod = androidx.compose.foundation.layout.a_2.m(clickable, 0.0f, 0.0f, 0.0f, spacing, 7)
        val topArrangement = Arrangements.top
        val startAlign = AlignmentConstants.start
        val columnPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlign, impl, 0)
        val columnHash = impl.compoundKeyHash
        val columnLocals = impl.currentCompositionLocalMap()
        val columnMod = ComposedModifiers.materialize(impl, clickMod)
        val constructor = NodeSetters.nodeFactory
        // The applier type is checked once here, and the result is reused before every node the
        // card creates.
        val isEditor = impl.applier is ApplierHost
        if (!isEditor) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        val setPolicy = NodeSetters.setMeasurePolicy
        ComposeKt.setNodeProperty(setPolicy, impl, columnPolicy)
        val setDensity = NodeSetters.setCompositionLocals
        ComposeKt.setNodeProperty(setDensity, impl, columnLocals)
        val setInject = NodeSetters.setCompositeKeyHash
        if (impl.inserting || !(impl.rememberedValue() == columnHash)) {
            ComposeUtils.applyCompositeKeyHash(columnHash, impl, columnHash, setInject)
        }
        val setModifier = NodeSetters.setModifier
        ComposeKt.setNodeProperty(setModifier, impl, columnMod)
        // 16:9 thumbnail area
        val thumbMod = androidx.compose.foundation.a_2.b(androidx.compose.foundation.layout.a_2.e(androidx.compose.foundation.layout.d_2.d(emptyModifier, 1.0f), 1.7777778f), ThemeColors.black, rectangle)
        val alignment = AlignmentConstants.topStart
        val thumbAlign = Boxes.boxMeasurePolicy(alignment, false)
        val thumbHash = impl.compoundKeyHash
        val thumbLocals = impl.currentCompositionLocalMap()
        val thumbMod2 = ComposedModifiers.materialize(impl, thumbMod)
        if (!isEditor) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, thumbAlign)
        ComposeKt.setNodeProperty(setDensity, impl, thumbLocals)
        if (impl.inserting || !(impl.rememberedValue() == thumbHash)) {
            ComposeUtils.applyCompositeKeyHash(thumbHash, impl, thumbHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, thumbMod2)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        // A new Coil request is built on every run of the body. It loads the thumbnail URL with
        // crossfade, using the context read from LocalContext.
        val imageRequest = ImageRequest.Builder(impl.consume(LocalContext) as Context)
            .data(video.thumbnailUrl).crossfade(true).build()
        val title = video.title
        val imageFit = ContentScales.crop
        val fillMod = androidx.compose.foundation.layout.d_2.c
        // The image uses the video title as its content description and crops to fill the
        // thumbnail box.
        SingletonAsyncImageKt.AsyncImage_gl8XCv8(imageRequest, title, fillMod, null, null, null, imageFit, 0.0f, null, 0, false, null, impl, 1573248, 0, 4024)
        // Darkening gradient over the thumbnail
        val gradientColors = arrayOfNulls<ThemeColors>(2)
        // The two gradient stops are wrapped as ThemeColors in a nullable array. Both slots are
        // filled before ListUtils.ofArray turns the array into a list.
        val transparent = ThemeColors.transparent
        gradientColors[0] = ThemeColors(transparent)
        val gradientEnd = GraphicsDefaults.longColor(3422552064L)
        gradientColors[1] = ThemeColors(gradientEnd)
        // The empty box is drawn after the image inside the same box, so the gradient lies on top
        // of the thumbnail.
        Boxes.emptyBox(androidx.compose.foundation.a_2.a(fillMod, Brushes.verticalGradient(ListUtils.ofArray(gradientColors), 100.0f, 12)), impl, 6)
        // The label is aligned to the thumbnail's top end and inset by 8f, using the box scope
        // taken above.
        val overlayMod = androidx.compose.foundation.layout.a_2.i(boxScope.align(emptyModifier, AlignmentConstants.topEnd), spacing)
        val smallGap = 4f
        val labelMod = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.b(ClipModifiers.clip(overlayMod, RoundedCorners.shape(smallGap)), GraphicsDefaults.longColor(3724476416L), rectangle), 6f, 2f)
        val labelAlign = Boxes.boxMeasurePolicy(alignment, false)
        val labelHash = impl.compoundKeyHash
        val labelLocals = impl.currentCompositionLocalMap()
        val labelMod2 = ComposedModifiers.materialize(impl, labelMod)
        if (!isEditor) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, labelAlign)
        ComposeKt.setNodeProperty(setDensity, impl, labelLocals)
        if (impl.inserting || !(impl.rememberedValue() == labelHash)) {
            ComposeUtils.applyCompositeKeyHash(labelHash, impl, labelHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, labelMod2)
        val brandColor = ThemeColors.white
        val brandSize = TextUnits.sp(9)
        val brandWeight = FontWeight.bold
        // The label text is a fixed "YouTube" in 9sp bold white.
        AppText.text("YouTube", null, brandColor, brandSize, null, brandWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026)
        // The first end closes the label box and the second closes the thumbnail box. An 8f spacer
        // then separates the thumbnail from the text column.
        impl.end(true)
        impl.end(true)
        Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(emptyModifier, spacing))
        val textMod = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.d_2.d(emptyModifier, 1.0f), 10f, 0.0f, 2)
        val textPolicy = ColumnPolicies.columnMeasurePolicy(topArrangement, startAlign, impl, 0)
        val textHash = impl.compoundKeyHash
        val textLocals = impl.currentCompositionLocalMap()
        val textMod2 = ComposedModifiers.materialize(impl, textMod)
        if (!isEditor) {
            ComposeKt.invalidApplier()
        }
        impl.startReusableNode()
        if (impl.inserting) {
            impl.createNode(constructor)
        } else {
            impl.useNode()
        }
        ComposeKt.setNodeProperty(setPolicy, impl, textPolicy)
        ComposeKt.setNodeProperty(setDensity, impl, textLocals)
        if (impl.inserting || !(impl.rememberedValue() == textHash)) {
            ComposeUtils.applyCompositeKeyHash(textHash, impl, textHash, setInject)
        }
        ComposeKt.setNodeProperty(setModifier, impl, textMod2)
        val titleText = video.title
        // The title is white when the card is focused and textPrimary otherwise. For example,
        // moving focus onto a card turns its title from textPrimary to white.
        var titleColor = brandColor
        if (!(isSelected.value as Boolean)) {
            titleColor = theme.textPrimary
        }
        AppText.text(titleText, null, titleColor, TextUnits.sp(13), null, brandWeight, null, 0L, null, null, TextUnits.sp(16), 2, false, 2, 0, null, null, impl, 199680, 3126, 119762)
        Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(emptyModifier, smallGap))
        // The channel line takes a fixed color when focused and theme.textSecondary otherwise.
        val channelColor = if ((isSelected.value as Boolean)) GraphicsDefaults.longColor(4294922834L) else theme.textSecondary
        AppText.text(video.channelTitle, null, channelColor, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, impl, 3072, 3120, 120818)
        // The first end closes the text column and the second closes the card's outer column.
        impl.end(true)
        impl.end(true)
        resultModifier = emptyModifier
    }
    val restartScope = impl.endRestartGroup()
    if (restartScope != null) {
        // The restart block reruns VideoCard with the same video, config and onSelect, the
        // modifier chosen above and the original changed bits.
        restartScope.block = VideoCardUpdateBlock(video, config, onSelect, resultModifier, changed)
    }
}
