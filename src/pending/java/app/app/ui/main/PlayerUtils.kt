/*
 * The part of PlayerUtils.kt not yet in the build: the YouTube banner composable, still written
 * against the composer with the decompiler's made-up names. Nothing in the tree calls it. The rest
 * of the file is in src/main/java/app/app/ui/main/PlayerUtils.kt (app code and the library copies
 * that compile) and src/pending/java/app/app/ui/main/PlayerUtilsInternals.kt (library internals).
 */
package app.ui.main


import actions.BooleanStateAction
import actions.TwoStateAction
import actions.ValueStateAction
import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import anim.Animations
import anim.Easings
import anim.FloatAnimations
import banner.BannerRestart
import bounds.Area
import canvas.DrawOps
import canvas.Painter
import coloranim.ColorAnimations
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.ThemeColors
import com.ralretia.player.core.ThemeLocals
import com.ralretia.player.core.UpdateDialogContent
import com.ralretia.player.core.UpdateDialogRestart
import com.ralretia.player.core.UpdateDismissAction
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import components.Components
import direction.TextDirection
import drawing.CacheScope
import enums.EntryList
import errors.UnmatchedBranchException
import events.Event
import ext.Extensions
import focus.Requester
import focusstate.Focus
import fonts.Weight
import geometry.Offsets
import graphics.Canvas
import graphics.ColorValue
import graphics.Colors
import graphics.ImageBitmap
import graphics.SolidBrush
import http.CacheControl
import http.Headers
import httputil.Util
import interactions.InteractionSource
import java.math.RoundingMode
import java.util.Arrays
import lambdas.ComposableLambda
import lambdas.ComposableLambdas
import layout.Arrangements
import layout.Boxes
import layout.Columns
import layout.Groups
import layout.Rows
import layout.Spacers
import layout.Weights
import lazygrid.FixedCells
import lazygrid.GridStates
import lazygrid.Outlines
import lazylayout.LayoutRestartLambda
import lazylayout.PrefetchState
import lazylayout.SharedRestart
import lazylist.ListStates
import lists.Layouts
import material.Dividers
import material.Icons
import material.Menus
import material.Progress
import material.Texts
import modifiers.Align
import modifiers.Alignments
import modifiers.ModifierRoot
import modifiers.Modifiers
import modifiers.UiModifier
import movies.CategoryChangeEffect
import movies.CategoryRowContent
import movies.FocusMapEffect
import movies.MovieComparator
import movies.MovieGridContent
import movies.MoviesScreenRestart
import movies.ScrollToTopEffect
import movies.SearchPlaceholder
import movies.SortMenuContent
import movies.SortOrder
import node.NodeFactory
import node.NodeHolder
import outlined.ComposeOps
import paint.PaintSource
import platform.Locals
import platform.ViewConfig
import playlist.DismissAction
import playlist.LoadDialogContent
import playlist.LoadDialogRestart
import playlist.LoadStatus
import playlist.PlaylistLoadEffect
import playlist.StatusRowRestart
import reflect.PropertyGetter
import runtime.Applier
import runtime.Composer
import runtime.ComposerImplementation
import runtime.EmptyMarker
import runtime.MutableState
import runtime.PathBuilder
import runtime.Runtime
import runtime.SlotWriter
import runtime.Token
import saveable.SaveableHolder
import saveable.SaveableLocals
import saveable.SaveableRegistry
import saveable.SaveableUpdate
import saveable.Savers
import saver.StateSaver
import selection.HandleContent
import selection.HandleDrawer
import selection.HandlePositionProvider
import selection.HandleRestart
import selection.HandleSemantics
import selection.HandleSizes
import selection.HandleSpacerRestart
import selection.OffsetProvider
import semantics.Semantics
import shapes.Shapes
import shared.SharedOps
import sources.InteractionSources
import strings.Arrows
import styles.Styles
import text.TextStyle
import textfield.TextFields
import units.SimpleDensity
import vector.ClosePath
import vector.LineTo
import vector.MoveTo
import vector.RelativeLineTo
import vector.Vector
import vector.VectorBuilder
import window.DialogProps
import window.PopupProps
import window.Popups

abstract class PlayerUtils {

    companion object {
        /**
         * A focusable, clickable banner card. Focus on a remembered interaction source drives an
         * animated scale (1.02 focused, 1.0 otherwise), an animated border color, and a border
         * width of 2 or 1. The card is clipped to 14-unit corners and filled with a three-stop
         * gradient. Inside, a main row holds a weighted left row and a "Browse" button box whose
         * fill also follows focus. The left row contains a logo box, then a column with the title
         * row, the "OFFICIAL" badge and a caption.
         */
        @JvmStatic
        fun youTubeBanner(changed: Int, onClick: () -> Unit, composer: Composer, modifier: UiModifier, title: String) {
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(-363888412)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(title)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedInstance(onClick)) 32 else 16)
            }
            val dirtyAll = if ((changed and 0x180) == 0) dirty or (if (impl.changed(modifier)) 256 else 128) else dirty
            if ((dirtyAll and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                val colors = impl.consume(ThemeLocals.colors) as ThemeColors
                impl.startReplaceGroup(521732001)
                val sourceValue = impl.rememberedValue()
                val source = (if (sourceValue === EmptyMarker.EMPTY) ComposeOps.rememberInteractionSource(impl) else sourceValue) as InteractionSource
                impl.endGroup(false)
                val focused = Focus.collectIsFocused(source, impl, 6)
                // The animated value goes through scale on every pass. Because scale returns the
                // modifier untouched at exactly 1f, the unfocused resting state adds no scaling
                // call.
                val bannerScale = FloatAnimations.animateAsState(if (focused.value as Boolean) 1.02f else 1.0f, null,
                    "bannerScale", impl, 3072, 22)
                val borderColor = ColorAnimations.animateColor(
                    if (focused.value as Boolean) Colors.fromLong(4294901760L) else Colors.fromInt(872415231), null,
                    "bannerBorder", impl, 384, 10)
                val scaled = scale(modifier, (bannerScale.value as Number).toFloat())
                val corner = 14f
                val clipped = Layouts.clip(scaled, Shapes.rounded(corner))
                val stops = arrayOfNulls<ColorValue>(3)
                val firstStop = Colors.fromLong(4280683021L)
                stops[0] = ColorValue(firstStop)
                val secondStop = Colors.fromLong(4279502601L)
                stops[1] = ColorValue(secondStop)
                val thirdStop = Colors.fromLong(4279176980L)
                stops[2] = ColorValue(thirdStop)
                // The chain starts from the scaled, clipped modifier and adds the PaintSource
                // gradient, then the border with its focus-dependent width and animated color. It
                // then adds the calls that take source and onClick. The same source is the one
                // read for focus above.
                val bannerModifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.a_2.e(
                        androidx.compose.foundation.c_2.a(
                            SharedOps.borderShape(
                                androidx.compose.foundation.a_2.a(clipped, PaintSource.gradient(stops.asList(), 0.0f, 14)),
                                if (focused.value as Boolean) 2f else 1f,
                                (borderColor.value as ColorValue).value,
                                Shapes.rounded(corner)),
                            true, source),
                        source, null, false, null, onClick, 28),
                    24f, 18f)
                val topStart = Alignments.topStart
                val outerPolicy = Boxes.boxPolicy(topStart, false)
                val outerHash = impl.compoundKeyHash
                val outerLocals = impl.compositionLocals()
                val outerContent = Modifiers.materialize(impl, bannerModifier)
                val factory = NodeFactory.nodeConstructor
                // applier is read once and rechecked before every node, and the same factory and
                // setters are used for every node of the banner.
                val applier = impl.applierValue
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setPolicy = NodeFactory.setMeasurePolicy
                Runtime.update(setPolicy, impl, outerPolicy)
                val setLocals = NodeFactory.setLocals
                Runtime.update(setLocals, impl, outerLocals)
                val setKeyHash = NodeFactory.setKeyHash
                if (impl.inserting || impl.rememberedValue() != outerHash) {
                    ComposeOps.setKeyHash(outerHash, impl, outerHash, setKeyHash)
                }
                val setModifier = NodeFactory.setModifier
                Runtime.update(setModifier, impl, outerContent)
                val root = ModifierRoot.INSTANCE
                val mainRowModifier = androidx.compose.foundation.layout.d_2.d(root, 1.0f)
                val centerVertically = Alignments.centerVertically
                val mainRowPolicy = Rows.rowPolicy(Arrangements.statusArrangement, centerVertically, impl, 54)
                val mainRowHash = impl.compoundKeyHash
                val mainRowLocals = impl.compositionLocals()
                val mainRowContent = Modifiers.materialize(impl, mainRowModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, mainRowPolicy)
                Runtime.update(setLocals, impl, mainRowLocals)
                if (impl.inserting || impl.rememberedValue() != mainRowHash) {
                    ComposeOps.setKeyHash(mainRowHash, impl, mainRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, mainRowContent)
                val leftRowModifier = Weights.weight(1.0f)
                val startArrangement = Arrangements.start
                val leftRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val leftRowHash = impl.compoundKeyHash
                val leftRowLocals = impl.compositionLocals()
                val leftRowContent = Modifiers.materialize(impl, leftRowModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, leftRowPolicy)
                Runtime.update(setLocals, impl, leftRowLocals)
                if (impl.inserting || impl.rememberedValue() != leftRowHash) {
                    ComposeOps.setKeyHash(leftRowHash, impl, leftRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, leftRowContent)
                val logoClip = Layouts.clip(androidx.compose.foundation.layout.d_2.j(root, 46f), Shapes.rounded(10f))
                val logoColor = Colors.fromLong(4294901760L)
                val rectangle = Colors.rectangle
                val logoModifier = androidx.compose.foundation.a_2.b(logoClip, logoColor, rectangle)
                val logoPolicy = Boxes.boxPolicy(Alignments.center, false)
                val logoHash = impl.compoundKeyHash
                val logoLocals = impl.compositionLocals()
                val logoContent = Modifiers.materialize(impl, logoModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, logoPolicy)
                Runtime.update(setLocals, impl, logoLocals)
                if (impl.inserting || impl.rememberedValue() != logoHash) {
                    ComposeOps.setKeyHash(logoHash, impl, logoHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, logoContent)
                val youTubeIcon = Components.youTubeIcon()
                val white = ColorValue.white
                Icons.icon(youTubeIcon, "YouTube", androidx.compose.foundation.layout.d_2.j(root, 30f), white, impl, 3504, 0)
                // endGroup(true) here closes the logo box. Later pairs close the badge and the
                // title row, then the text column and the left row, then the button row and box.
                // The final pair closes the main row and the outer box.
                impl.endGroup(true)
                val space16 = 16f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space16))
                val textColumnPolicy = Columns.columnPolicy(Arrangements.top, Alignments.start, impl, 0)
                val textColumnHash = impl.compoundKeyHash
                val textColumnLocals = impl.compositionLocals()
                val textColumnContent = Modifiers.materialize(impl, root)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, textColumnPolicy)
                Runtime.update(setLocals, impl, textColumnLocals)
                if (impl.inserting || impl.rememberedValue() != textColumnHash) {
                    ComposeOps.setKeyHash(textColumnHash, impl, textColumnHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, textColumnContent)
                val titleRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val titleRowHash = impl.compoundKeyHash
                val titleRowLocals = impl.compositionLocals()
                val titleRowContent = Modifiers.materialize(impl, root)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, titleRowPolicy)
                Runtime.update(setLocals, impl, titleRowLocals)
                if (impl.inserting || impl.rememberedValue() != titleRowHash) {
                    ComposeOps.setKeyHash(titleRowHash, impl, titleRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, titleRowContent)
                val titleSize = Extensions.sp(18)
                val bold = Weight.bold
                // The title's triple (bits 1–3) is forwarded into the first slot of the text
                // call's flags.
                Texts.text(title, null, white, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    impl, (dirtyAll and 0xe) or 0x30d80, 0, 131026)
                val space8 = 8f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space8))
                val space4 = 4f
                val badgeBase = androidx.compose.foundation.a_2.b(Layouts.clip(root, Shapes.rounded(space4)),
                    Colors.fromInt(872349696), rectangle)
                val space6 = 6f
                val badgeModifier = androidx.compose.foundation.layout.a_2.j(badgeBase, space6, 2f)
                val badgePolicy = Boxes.boxPolicy(topStart, false)
                val badgeHash = impl.compoundKeyHash
                val badgeLocals = impl.compositionLocals()
                val badgeContent = Modifiers.materialize(impl, badgeModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, badgePolicy)
                Runtime.update(setLocals, impl, badgeLocals)
                if (impl.inserting || impl.rememberedValue() != badgeHash) {
                    ComposeOps.setKeyHash(badgeHash, impl, badgeHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, badgeContent)
                Texts.text("OFFICIAL", null, Colors.fromLong(4294921549L), Extensions.sp(9), null, bold, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(root, space4))
                Texts.text("Explore trending videos, official trailers, music and search on YouTube", null,
                    Colors.fromLong(4289967027L), Extensions.sp(12), null, Weight.light, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, impl, 200070, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                val buttonModifier = androidx.compose.foundation.layout.a_2.j(androidx.compose.foundation.a_2.b(
                    Layouts.clip(root, Shapes.rounded(space8)),
                    if (focused.value as Boolean) Colors.fromLong(4294901760L) else Colors.fromInt(872415231), rectangle),
                    space16, space8)
                val buttonPolicy = Boxes.boxPolicy(topStart, false)
                val buttonHash = impl.compoundKeyHash
                val buttonLocals = impl.compositionLocals()
                val buttonContent = Modifiers.materialize(impl, buttonModifier)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, buttonPolicy)
                Runtime.update(setLocals, impl, buttonLocals)
                if (impl.inserting || impl.rememberedValue() != buttonHash) {
                    ComposeOps.setKeyHash(buttonHash, impl, buttonHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, buttonContent)
                val buttonRowPolicy = Rows.rowPolicy(startArrangement, centerVertically, impl, 48)
                val buttonRowHash = impl.compoundKeyHash
                val buttonRowLocals = impl.compositionLocals()
                val buttonRowContent = Modifiers.materialize(impl, root)
                if (applier !is Applier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                Runtime.update(setPolicy, impl, buttonRowPolicy)
                Runtime.update(setLocals, impl, buttonRowLocals)
                if (impl.inserting || impl.rememberedValue() != buttonRowHash) {
                    ComposeOps.setKeyHash(buttonRowHash, impl, buttonRowHash, setKeyHash)
                }
                Runtime.update(setModifier, impl, buttonRowContent)
                Icons.icon(Styles.searchIcon(), null, androidx.compose.foundation.layout.d_2.j(root, corner), white, impl,
                    3504, 0)
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space6))
                // The button label is built from the title, so the title "Music" reads "Browse
                // Music".
                Texts.text("Browse $title", null, white, Extensions.sp(12), null, bold, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, impl, 200064, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                impl.endGroup(true)
                impl.endGroup(true)
            }
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = BannerRestart(title, onClick, modifier, changed)
            }
        }
    }
}
