/*
 * The part of PlayerUtils.kt not yet in the build, still written against the composer with the
 * decompiler's made-up names: the playlist load dialog and its status row (the build uses the
 * restated app/ui/main/PlaylistRefreshDialog.kt and SyncStepRow.kt in their place, which cost no
 * first-commit lines), and the YouTube banner, which nothing in the tree calls. The rest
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

/**
 * Draws three UI pieces by driving the composer directly: a playlist load dialog, one labeled row
 * of step status, and a focusable banner card. Each function opens a restart group with a fixed
 * key and builds a dirty mask of three-bit slots from the caller's changed bits and the composer's
 * own comparisons. It skips to the group end when every slot reads same and the composer is
 * skipping. Otherwise it reads theme locals, remembers state, emits nodes and closes each node or
 * group in the reverse order it opened them. Last, it stores a restart object holding the original
 * arguments on the scope from endRestartGroup.
 */
abstract class PlayerUtils {

    companion object {
        /**
         * Dialog that runs a playlist load and reports its progress. It keeps four step statuses
         * that start at LoadStatus.WAITING, a verification label, three counters, a nullable
         * result and a reload counter, all as structural-policy MutableState created once. A
         * PlaylistLoadEffect receives these states and runs as a launched effect keyed by the
         * reload counter, so a new counter value supplies a new key. The dialog content reads the
         * same states.
         */
        @JvmStatic
        fun playlistLoadDialog(playlist: Playlist, repository: ContentRepository, accountRepository: AccountRepository,
            manager: PlaylistManager, onFinished: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
            // The cast requires the passed composer to be a ComposerImplementation. Any other
            // Composer fails here with a ClassCastException before a group is opened. The other
            // two functions start with the same cast.
            val impl = composer as ComposerImplementation
            // Every group and node opened after this point must be closed before endRestartGroup
            // at the bottom. That holds on both the skipping path and the composing path, so any
            // group added to the body needs a matching endGroup.
            impl.startRestartGroup(431150402)
            var dirty: Int
            // When the caller left playlist's triple (bits 1–3) at zero, the composer is asked,
            // and 4 marks the value different while 2 marks it the same. Nonzero caller bits are
            // taken as they stand, so a caller that already knows the answer saves the comparison.
            // playlist goes through changed, and the other five parameters go through
            // changedInstance.
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(playlist)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            // repository fills bits 4–6 with 32 for a different instance or 16 for the same one.
            // The next blocks do the same for accountRepository (bits 7–9, 256 or 128), manager
            // (bits 10–12, 2048 or 1024) and onFinished (bits 13–15, 16384 or 8192).
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changedInstance(repository)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changedInstance(accountRepository)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.changedInstance(manager)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (impl.changedInstance(onFinished)) 16384 else 8192)
            }
            // onDismiss fills the last triple, bits 16–18, with 131072 or 65536. Example: with
            // changed = 0 and every parameter reported the same, dirtyAll is 2 + 16 + 128 + 1024 +
            // 8192 + 65536 = 74898.
            val dirtyAll = if ((0x30000 and changed) == 0) {
                dirty or (if (impl.changedInstance(onDismiss)) 131072 else 65536)
            } else {
                dirty
            }
            // Six parameters fill six triples, from bits 1–3 up to bits 16–18. 0x12493 keeps bit 0
            // and the low bit of each triple, and 74898 (0x12492) means all six read 'same' with
            // bit 0 clear.
            if ((dirtyAll and 0x12493) == 74898 && impl.isSkipping()) {
                // On this path nothing below is read, remembered or emitted, and no effect is
                // called. The restart block at the end is still reassigned with the same
                // arguments.
                impl.skipToGroupEnd()
            } else {
                // The body runs when any slot reads different or the composer is not skipping.
                // Example: a new playlist puts 4 in bits 1–3, so dirtyAll is 74900. Masked with
                // 0x12493 that gives 74896, which is not 74898.
                val colors = impl.consume(ThemeLocals.colors) as ThemeColors
                // The consumed value is cast to Context and used only to build the load effect
                // below. There, a different Context instance is one of the conditions that
                // rebuilds that effect.
                val context = impl.consume(AndroidCompositionLocals_androidKt.b) as Context
                // This replace group holds the ten state slots, the focus requester and the
                // primary interaction source. The endGroup(false) right after the primary source
                // closes it.
                impl.startReplaceGroup(-662030094)
                // The first slot is read with rememberedValue directly. Each later slot goes
                // through Outlines.nextGroupValue with its own key.
                var firstStepValue = impl.rememberedValue()
                // empty is compared by identity (===), so only the exact EmptyMarker.EMPTY object
                // counts as an unfilled slot. The single structural policy object is shared by all
                // ten states.
                val empty = EmptyMarker.EMPTY
                val policy = Token.structural
                if (firstStepValue === empty) {
                    // Each state is created in its own keyed slot only when that slot is empty.
                    // The order of these blocks fixes which slot holds which state, so keep that
                    // order when adding new states.
                    firstStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(firstStepValue)
                }
                // The four step statuses are the same objects handed to both PlaylistLoadEffect
                // and LoadDialogContent below. Both calls therefore work on the same values
                // instead of on copies made here.
                val firstStatus = firstStepValue as MutableState
                var secondStepValue = Outlines.nextGroupValue(impl, false, -662027566)
                if (secondStepValue === empty) {
                    secondStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(secondStepValue)
                }
                val secondStatus = secondStepValue as MutableState
                var thirdStepValue = Outlines.nextGroupValue(impl, false, -662025038)
                if (thirdStepValue === empty) {
                    thirdStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(thirdStepValue)
                }
                val thirdStatus = thirdStepValue as MutableState
                var fourthStepValue = Outlines.nextGroupValue(impl, false, -662022510)
                if (fourthStepValue === empty) {
                    fourthStepValue = Runtime.mutableStateOfWithPolicy(LoadStatus.WAITING, policy)
                    impl.updateRememberedValue(fourthStepValue)
                }
                val fourthStatus = fourthStepValue as MutableState
                var verificationValue = Outlines.nextGroupValue(impl, false, -662020086)
                if (verificationValue === empty) {
                    // verificationText goes to both the effect and the content, so the label the
                    // dialog shows is whatever that state holds, starting from this initial text.
                    verificationValue = Runtime.mutableStateOfWithPolicy("Device Verified", policy)
                    impl.updateRememberedValue(verificationValue)
                }
                val verificationText = verificationValue as MutableState
                var firstCountValue = Outlines.nextGroupValue(impl, false, -662017926)
                if (firstCountValue === empty) {
                    // All three counters start at 0 and go to both the effect and the content.
                    // None of them is read in this function.
                    firstCountValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(firstCountValue)
                }
                val firstCount = firstCountValue as MutableState
                var secondCountValue = Outlines.nextGroupValue(impl, false, -662016198)
                if (secondCountValue === empty) {
                    secondCountValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(secondCountValue)
                }
                val secondCount = secondCountValue as MutableState
                var thirdCountValue = Outlines.nextGroupValue(impl, false, -662014470)
                if (thirdCountValue === empty) {
                    thirdCountValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(thirdCountValue)
                }
                val thirdCount = thirdCountValue as MutableState
                var resultValue = Outlines.nextGroupValue(impl, false, -662012666)
                if (resultValue === empty) {
                    // resultState starts as null. It is handed to the effect, the dismiss action
                    // and the content, and it is the only state given to all three.
                    resultValue = Runtime.mutableStateOfWithPolicy(null, policy)
                    impl.updateRememberedValue(resultValue)
                }
                val resultState = resultValue as MutableState
                var reloadValue = Outlines.nextGroupValue(impl, false, -662010534)
                if (reloadValue === empty) {
                    // reloadState starts at 0 and is read below as the launched effect's key. Of
                    // the calls here, only LoadDialogContent receives the state itself; the effect
                    // gets only its current value as a key.
                    reloadValue = Runtime.mutableStateOfWithPolicy(0, policy)
                    impl.updateRememberedValue(reloadValue)
                }
                val reloadState = reloadValue as MutableState
                val requesterValue = Outlines.nextGroupValue(impl, false, -662008551)
                // When the slot already holds a value, that value is cast to Requester and reused;
                // otherwise Outlines.rememberFocusRequester supplies one. The same requester goes
                // to both the effect and the content.
                val focusRequester = (if (requesterValue === empty) Outlines.rememberFocusRequester(impl) else requesterValue) as Requester
                val primarySourceValue = Outlines.nextGroupValue(impl, false, -662006525)
                // The primary source is resolved the same way through
                // ComposeOps.rememberInteractionSource. Its focus flag and the source itself both
                // go to the content.
                val primarySource = (if (primarySourceValue === empty) ComposeOps.rememberInteractionSource(impl) else primarySourceValue) as InteractionSource
                // This closes the replace group opened before the first state. Focus collection
                // runs outside it.
                impl.endGroup(false)
                val primaryFocused = Focus.collectIsFocused(primarySource, impl, 6)
                // The secondary source sits in a replace group of its own, opened and closed just
                // for it, and is read with rememberedValue instead of a keyed lookup.
                impl.startReplaceGroup(-662001757)
                val secondarySourceValue = impl.rememberedValue()
                val secondarySource = (if (secondarySourceValue === empty) ComposeOps.rememberInteractionSource(impl) else secondarySourceValue) as InteractionSource
                impl.endGroup(false)
                val secondaryFocused = Focus.collectIsFocused(secondarySource, impl, 6)
                // An infinite transition animates a float to 360 with a 1200 ms linear tween
                // passed through Animations.repeat. The resulting rotation is passed to the dialog
                // content.
                val transition = Animations.rememberInfinite("reload_rotation", impl, 0)
                val repeatSpec = Animations.repeat(Animations.tween(1200, 0, Easings.linear, 2), 1, 4)
                // rotation is a state object passed as it is to LoadDialogContent. This function
                // never reads its value; only the content does.
                val rotation = Animations.animateFloat(transition, 360.0f, repeatSpec, "rotate_icon", impl, 29112, 0)
                // The reload counter is read during composition and converted with toInt. Example:
                // once reloadState holds 1, the launched effect below receives key 1 instead of 0.
                val reloadKey = (reloadState.value as Number).toInt()
                impl.startReplaceGroup(-661974868)
                // The load effect object is rebuilt when playlist was reported different (bits 1–3
                // equal 4) or onFinished was (bits 13–15 equal 16384). It is also rebuilt when the
                // repositories, manager or context are different instances.
                val effectChanged = ((dirtyAll and 0xe) == 4) or impl.changedInstance(accountRepository) or
                    impl.changedInstance(manager) or impl.changedInstance(repository) or impl.changedInstance(context) or
                    ((dirtyAll and 0xe000) == 16384)
                // The effect slot is read inside its own replace group, so its position does not
                // depend on the state group above.
                var effectValue = impl.rememberedValue()
                if (effectChanged || effectValue === empty) {
                    // The effect object captures every state created above except reloadState. It
                    // also gets playlist, both repositories, manager, context, the focus requester
                    // and onFinished, but not onDismiss.
                    val effect = PlaylistLoadEffect(playlist, accountRepository, manager, focusRequester, onFinished,
                        resultState, firstStatus, secondStatus, thirdStatus, fourthStatus, verificationText, firstCount,
                        secondCount, thirdCount, repository, context, null)
                    impl.updateRememberedValue(effect)
                    effectValue = effect
                }
                // The stored object is cast to a two-argument function type. The cast assumes this
                // slot only ever holds what the block above stored.
                val loadEffect = effectValue as Function2<*, *, *>
                impl.endGroup(false)
                // This runs on every pass through the body with the current loadEffect and
                // reloadKey, after the effect's replace group has closed.
                Runtime.launchedEffect(loadEffect, impl, reloadKey)
                impl.startReplaceGroup(-661670439)
                // The dismiss action depends only on onDismiss, through bits 16–18 equal to
                // 131072. It also receives resultState.
                val dismissChanged = (dirtyAll and 0x70000) == 131072
                var dismissValue = impl.rememberedValue()
                // A new onDismiss, reported either by the caller's bits or by changedInstance
                // earlier, rebuilds the action. resultState is never a reason to rebuild, because
                // it is created once and never replaced.
                if (dismissChanged || dismissValue === empty) {
                    dismissValue = DismissAction(onDismiss, resultState, 0)
                    impl.updateRememberedValue(dismissValue)
                }
                // This unchecked cast to a no-argument function relies on the slot holding only a
                // DismissAction.
                val dismissAction = dismissValue as () -> Unit
                // After this close, the dialog gets the dismiss action and LoadDialogContent
                // wrapped by ComposableLambdas.remember under a fixed key. In its argument list
                // the step states are interleaved: firstStatus with verificationText, secondStatus
                // with firstCount, thirdStatus with secondCount, and fourthStatus with thirdCount.
                impl.endGroup(false)
                // The content lambda carries every state, both interaction sources and their focus
                // flags, the rotation, the focus requester and onDismiss.
                Components.dialog(dismissAction, DialogProps(3),
                    ComposableLambdas.remember(-1408034983,
                        LoadDialogContent(colors, resultState, rotation, firstStatus, verificationText, secondStatus,
                            firstCount, thirdStatus, secondCount, fourthStatus, thirdCount, secondarySource, onDismiss,
                            focusRequester, primarySource, secondaryFocused, primaryFocused, reloadState), impl),
                    impl, 432, 0)
            }
            // endRestartGroup is reached on both paths. When it returns a scope, the block becomes
            // a LoadDialogRestart holding the six arguments and the caller's original changed
            // bits, not dirtyAll.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = LoadDialogRestart(playlist, repository, accountRepository, manager, onFinished, onDismiss,
                    changed, 0)
            }
        }

        /**
         * One line of the load dialog: the label on the left and a status widget chosen by the
         * status ordinal. Ordinal 0 shows a muted "Waiting...", 1 a small progress indicator with
         * "Loading...", 2 a check icon with the detail or count, and 3 an error icon with
         * "Failed". Any other ordinal opens and closes an empty group and then throws
         * UnmatchedBranchException. Bit 0x10 of defaults marks detail as omitted, and an omitted
         * detail resolves to null.
         */
        @JvmStatic
        fun statusRow(label: String, status: LoadStatus, count: Int, colors: ThemeColors, detail: String?,
            composer: Composer, changed: Int, defaults: Int) {
            // As in the dialog, a composer of any other type fails the cast before the restart
            // group opens.
            val impl = composer as ComposerImplementation
            impl.startRestartGroup(788344745)
            var dirty: Int
            // label, status and colors go through changed, and count goes through changedInt. Each
            // parameter fills its triple with the higher value for different or the lower one for
            // same: label 4 or 2, status 32 or 16, count 256 or 128, colors 2048 or 1024.
            if ((changed and 6) == 0) {
                dirty = (if (impl.changed(label)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.changed(status)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.changedInt(count)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.changed(colors)) 2048 else 1024)
            }
            // detail is the fifth parameter, and its default flag is bit 0x10 of defaults.
            // detailDefault is nonzero only when that bit is set.
            val detailDefault = defaults and 0x10
            var detailValue: String?
            if (detailDefault != 0) {
                // An omitted detail sets both high bits of its triple, which include the bit the
                // skip test requires. Its value is replaced with null only when the body runs.
                dirty = dirty or 0x6000
                detailValue = detail
            } else if ((changed and 0x6000) == 0) {
                detailValue = detail
                // When detail is given explicitly and the caller left its triple at zero, it is
                // compared like the others: 16384 if different, 8192 if the same.
                dirty = dirty or (if (impl.changed(detail)) 16384 else 8192)
            } else {
                detailValue = detail
            }
            // Five triples: 0x2493 keeps bit 0 and the low bit of each triple, and 9362 (0x2492)
            // means all five read 'same'.
            if ((dirty and 0x2493) == 9362 && impl.isSkipping()) {
                // Example: all four explicit parameters are the same and detail is omitted. That
                // gives 2 + 16 + 128 + 1024 + 0x6000 = 25746, and 25746 masked with 0x2493 is
                // 9362, so the row can skip.
                impl.skipToGroupEnd()
            } else {
                if (detailDefault != 0) {
                    detailValue = null
                }
                // root is the plain ModifierRoot.INSTANCE. It is the base modifier for the outer
                // row's modifier and for every nested row, icon and spacer below.
                val root = ModifierRoot.INSTANCE
                val rowModifier = androidx.compose.foundation.layout.d_2.d(root, 1.0f)
                val statusArrangement = Arrangements.statusArrangement
                val centerVertically = Alignments.centerVertically
                // The outer row uses statusArrangement with vertical centering and flags 54. The
                // nested status rows instead use Arrangements.start with flags 48.
                val rowPolicy = Rows.rowPolicy(statusArrangement, centerVertically, impl, 54)
                // The key hash, the current composition locals and the materialized modifier are
                // all captured before startNode. They are written into the node right after it
                // opens.
                val rowHash = impl.compoundKeyHash
                val rowLocals = impl.compositionLocals()
                val rowContent = Modifiers.materialize(impl, rowModifier)
                val factory = NodeFactory.nodeConstructor
                // validApplier is computed once here and rechecked before each nested node. When
                // the applier is not an Applier, Runtime.invalidApplier is called and a
                // NullPointerException is thrown.
                val validApplier = impl.applierValue is Applier
                if (!validApplier) {
                    Runtime.invalidApplier()
                    throw NullPointerException()
                }
                // This opens the outer row that the final endGroup(true) closes. While inserting,
                // a new node is built with factory; otherwise the existing node is reused.
                impl.startNode()
                if (impl.inserting) {
                    impl.createNode(factory)
                } else {
                    impl.useNode()
                }
                val setPolicy = NodeFactory.setMeasurePolicy
                // The policy, locals and modifier setters go through Runtime.update on every pass.
                // The key hash setter runs only under the condition below.
                Runtime.update(setPolicy, impl, rowPolicy)
                val setLocals = NodeFactory.setLocals
                Runtime.update(setLocals, impl, rowLocals)
                val setKeyHash = NodeFactory.setKeyHash
                // The key hash is updated on first insertion or when the stored hash differs. The
                // same four setters, for policy, locals, key hash and modifier, are reused for
                // every nested row below.
                if (impl.inserting || impl.rememberedValue() != rowHash) {
                    ComposeOps.setKeyHash(rowHash, impl, rowHash, setKeyHash)
                }
                val setModifier = NodeFactory.setModifier
                Runtime.update(setModifier, impl, rowContent)
                // The label's triple from dirty is forwarded into the low slot of the text call's
                // flags. Whether the label is reported same or different therefore reaches the
                // text call.
                Texts.text(label, null, colors.text, Extensions.sp(14), null, Weight.regular, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, impl, (dirty and 0xe) or 0x30c00, 0, 131026)
                // Only the ordinal is compared, so the widget chosen depends on LoadStatus's
                // declaration order. Reordering its entries changes which widget each status
                // shows.
                val ordinal = status.ordinal
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                impl.startReplaceGroup(813563682)
                                impl.endGroup(false)
                                throw UnmatchedBranchException(0)
                            }
                            impl.startReplaceGroup(-547675100)
                            // The failed branch, like the loaded and loading branches, builds a
                            // nested row. That row starts with the same validApplier check and
                            // node open used for the outer row.
                            val failedPolicy = Rows.rowPolicy(Arrangements.start, centerVertically, impl, 48)
                            val failedHash = impl.compoundKeyHash
                            val failedLocals = impl.compositionLocals()
                            val failedContent = Modifiers.materialize(impl, root)
                            if (!validApplier) {
                                Runtime.invalidApplier()
                                throw NullPointerException()
                            }
                            impl.startNode()
                            if (impl.inserting) {
                                impl.createNode(factory)
                            } else {
                                impl.useNode()
                            }
                            Runtime.update(setPolicy, impl, failedPolicy)
                            Runtime.update(setLocals, impl, failedLocals)
                            // The nested row's key hash follows the same rule as the outer row's:
                            // it is written on insertion or when the stored hash differs.
                            if (impl.inserting || impl.rememberedValue() != failedHash) {
                                ComposeOps.setKeyHash(failedHash, impl, failedHash, setKeyHash)
                            }
                            Runtime.update(setModifier, impl, failedContent)
                            // The error vector is built on first use and stored in
                            // Extensions.errorIcon, so every later failed row reuses it. Its
                            // outline is four curves through (12,2), (2,12), (12,22) and (22,12),
                            // followed by two small closed rectangles.
                            var errorIcon = Extensions.errorIcon
                            if (errorIcon == null) {
                                val builder = VectorBuilder("Filled.Error", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                                val fill = SolidBrush(ColorValue.black)
                                val path = PathBuilder(1)
                                path.moveTo(12.0f, 2.0f)
                                path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                                path.smoothCurveBy(4.48f, 10.0f, 10.0f, 10.0f)
                                path.smoothCurveBy(10.0f, -4.48f, 10.0f, -10.0f)
                                path.smoothCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                                path.close()
                                // This closed path runs from (13,17) left 2, up 2, right 2 and
                                // down 2. It is a 2 by 2 box spanning x 11–13 and y 15–17.
                                path.moveTo(13.0f, 17.0f)
                                path.horizontalBy(-2.0f)
                                path.verticalBy(-2.0f)
                                path.horizontalBy(2.0f)
                                path.verticalBy(2.0f)
                                path.close()
                                // This closed path runs from (13,13) to (11,13), then to (11,7),
                                // then to (13,7), and down 6 back to (13,13). It is a 2 by 6 box
                                // above the smaller one.
                                path.moveTo(13.0f, 13.0f)
                                path.horizontalBy(-2.0f)
                                path.lineTo(11.0f, 7.0f)
                                path.horizontalBy(2.0f)
                                path.verticalBy(6.0f)
                                path.close()
                                // The whole path is added with a single solid black brush, so the
                                // icon has one fill color before tinting.
                                VectorBuilder.addPath(builder, path.nodes, 0, fill)
                                errorIcon = builder.build()
                                Extensions.errorIcon = errorIcon
                            }
                            // The same color constant colors both the error icon and the "Failed"
                            // text, so changing one without the other splits them.
                            val failedColor = Colors.fromLong(4294922834L)
                            Icons.icon(errorIcon, "Failed", androidx.compose.foundation.layout.d_2.j(root, 16f), failedColor,
                                impl, 3504, 0)
                            Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, 6f))
                            Texts.text("Failed", null, Colors.fromLong(4294922834L), Extensions.sp(13), null, Weight.bold,
                                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, impl, 200070, 0, 131026)
                            // endGroup(true) closes the row opened with startNode, and
                            // endGroup(false) closes the replace group around it. Each status
                            // branch ends the same way.
                            impl.endGroup(true)
                            // This endGroup(false) closes the replace group keyed for the failed
                            // branch.
                            impl.endGroup(false)
                        } else {
                            impl.startReplaceGroup(-548437948)
                            val loadedPolicy = Rows.rowPolicy(Arrangements.start, centerVertically, impl, 48)
                            val loadedHash = impl.compoundKeyHash
                            val loadedLocals = impl.compositionLocals()
                            val loadedContent = Modifiers.materialize(impl, root)
                            if (!validApplier) {
                                Runtime.invalidApplier()
                                throw NullPointerException()
                            }
                            impl.startNode()
                            if (impl.inserting) {
                                impl.createNode(factory)
                            } else {
                                impl.useNode()
                            }
                            Runtime.update(setPolicy, impl, loadedPolicy)
                            Runtime.update(setLocals, impl, loadedLocals)
                            if (impl.inserting || impl.rememberedValue() != loadedHash) {
                                ComposeOps.setKeyHash(loadedHash, impl, loadedHash, setKeyHash)
                            }
                            Runtime.update(setModifier, impl, loadedContent)
                            // Unlike the error icon, the check icon comes from
                            // Styles.checkCircleIcon() on every pass. One color constant is shared
                            // by the icon and the text.
                            val loadedIcon = Styles.checkCircleIcon()
                            val loadedColor = Colors.fromLong(4278249078L)
                            Icons.icon(loadedIcon, "Loaded", androidx.compose.foundation.layout.d_2.j(root, 16f), loadedColor,
                                impl, 3504, 0)
                            Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, 6f))
                            // A non-blank detail takes precedence over the count, so a detail of
                            // "42 channels" shows "42 channels ✓". A null or blank detail shows
                            // the text that Outlines.joinInt builds from count and the check
                            // suffix.
                            Texts.text(
                                if (detailValue != null && !detailValue.isBlank()) detailValue + " \u2713" else Outlines.joinInt(count, " \u2713"),
                                null, Colors.fromLong(4278249078L), Extensions.sp(13), null, Weight.bold, null, 0L, null, null,
                                0L, 0, false, 0, 0, null, null, impl, 200064, 0, 131026)
                            impl.endGroup(true)
                            // This closes the loaded branch's replace group. The outer row stays
                            // open until after the whole branch chain.
                            impl.endGroup(false)
                        }
                    } else {
                        // The loading branch passes 8 to its spacer, where the loaded and failed
                        // branches pass 6.
                        impl.startReplaceGroup(-549108602)
                        val loadingPolicy = Rows.rowPolicy(Arrangements.start, centerVertically, impl, 48)
                        val loadingHash = impl.compoundKeyHash
                        val loadingLocals = impl.compositionLocals()
                        val loadingContent = Modifiers.materialize(impl, root)
                        if (!validApplier) {
                            Runtime.invalidApplier()
                            throw NullPointerException()
                        }
                        impl.startNode()
                        if (impl.inserting) {
                            impl.createNode(factory)
                        } else {
                            impl.useNode()
                        }
                        Runtime.update(setPolicy, impl, loadingPolicy)
                        Runtime.update(setLocals, impl, loadingLocals)
                        if (impl.inserting || impl.rememberedValue() != loadingHash) {
                            ComposeOps.setKeyHash(loadingHash, impl, loadingHash, setKeyHash)
                        }
                        Runtime.update(setModifier, impl, loadingContent)
                        // Loading uses the theme accent for both the spinner and the text. Waiting
                        // uses the muted color with no icon and no nested row.
                        Progress.circular(androidx.compose.foundation.layout.d_2.j(root, 16f), colors.accent, 2f, 0L, 0, impl,
                            390, 24)
                        Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, 8f))
                        // The spinner and the text both use colors.accent, so a theme change
                        // recolors the loading state without touching this code.
                        val loadingSize = Extensions.sp(13)
                        val loadingWeight = Weight.medium
                        Texts.text("Loading...", null, colors.accent, loadingSize, null, loadingWeight, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, impl, 199686, 0, 131026)
                        impl.endGroup(true)
                        impl.endGroup(false)
                    }
                } else {
                    // Waiting is the only branch that opens no node, so it closes its replace
                    // group with endGroup(false) alone.
                    impl.startReplaceGroup(-549341877)
                    val waitingSize = Extensions.sp(13)
                    Texts.text("Waiting...", null, colors.muted, waitingSize, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, null, impl, 3078, 0, 131058)
                    impl.endGroup(false)
                }
                // Closes the outer row node that was opened before the branch.
                impl.endGroup(true)
            }
            // This is reached on both paths. A null scope leaves no restart block set.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                // The restart passes detailValue, which is already null when defaults marked
                // detail as omitted, together with the original defaults bits.
                scope.block = StatusRowRestart(label, status, count, colors, detailValue, changed, defaults)
            }
        }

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
            // The parameter order differs from the other two functions, with changed first and
            // title last. The triples still follow title (bits 1–3), onClick (bits 4–6) and
            // modifier (bits 7–9).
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
            // 146 is 2 + 16 + 128, all three parameters the same, and 0x93 keeps bit 0 and each
            // triple's low bit. Example: a new onClick gives 2 + 32 + 128 = 162, and 162 masked
            // with 0x93 is 130, so the body runs.
            if ((dirtyAll and 0x93) == 146 && impl.isSkipping()) {
                impl.skipToGroupEnd()
            } else {
                val colors = impl.consume(ThemeLocals.colors) as ThemeColors
                impl.startReplaceGroup(521732001)
                val sourceValue = impl.rememberedValue()
                // The interaction source is remembered in its own replace group. It is both the
                // source read for focus and the one handed to the modifier chain.
                val source = (if (sourceValue === EmptyMarker.EMPTY) ComposeOps.rememberInteractionSource(impl) else sourceValue) as InteractionSource
                impl.endGroup(false)
                // focused is read four times below as a Boolean: for the scale target, the border
                // color target, the border width and the button fill.
                val focused = Focus.collectIsFocused(source, impl, 6)
                // The animated value goes through scale on every pass. Because scale returns the
                // modifier untouched at exactly 1f, the unfocused resting state adds no scaling
                // call.
                val bannerScale = FloatAnimations.animateAsState(if (focused.value as Boolean) 1.02f else 1.0f, null,
                    "bannerScale", impl, 3072, 22)
                // The border animates between the same two color constants that the button fill
                // later switches between. The border eases to its new color, while the button fill
                // changes in one step because it reads focused directly.
                val borderColor = ColorAnimations.animateColor(
                    if (focused.value as Boolean) Colors.fromLong(4294901760L) else Colors.fromInt(872415231), null,
                    "bannerBorder", impl, 384, 10)
                val scaled = scale(modifier, (bannerScale.value as Number).toFloat())
                val corner = 14f
                // Clipping is applied after scaling. Both the clip and the border use
                // Shapes.rounded(corner), with corner set to 14.
                val clipped = Layouts.clip(scaled, Shapes.rounded(corner))
                // stops is created with three null slots, and every slot is filled before asList,
                // so the gradient never receives a null entry.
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
                // The outer box uses top-start alignment. It is the node that the last
                // endGroup(true) closes.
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
                // This opens the outer box, which holds everything else in the banner.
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
                // The main row uses statusArrangement with vertical centering and flags 54, the
                // same policy shape as statusRow's outer row.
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
                // Weights.weight(1.0f) is applied to the left row only, with no base modifier. The
                // button box that follows gets no weight.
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
                // The logo box is clipped with a 10-unit rounded shape and filled with the same
                // color constant as the focused border and the focused button. It is given 46, and
                // its white icon is given 30.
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
                // space16 is reused later as an argument of the button's modifier. space4, space6
                // and space8 below are likewise shared between the badge, the spacers and the
                // button.
                val space16 = 16f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space16))
                // The text column uses top arrangement and start alignment with flags 0 on the
                // bare root modifier. It holds the title row, a spacer and the caption.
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
                // The title is white, 18 sp and bold. The same white and bold values are reused
                // for the badge weight, the button icon and the button label.
                val titleSize = Extensions.sp(18)
                val bold = Weight.bold
                // The title's triple (bits 1–3) is forwarded into the first slot of the text
                // call's flags.
                Texts.text(title, null, white, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    impl, (dirtyAll and 0xe) or 0x30d80, 0, 131026)
                val space8 = 8f
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.n(root, space8))
                val space4 = 4f
                // The badge is clipped to a 4-unit rounded shape over a fixed fill color. It holds
                // only the 9 sp bold "OFFICIAL" text and sits in the title row after an 8-unit
                // spacer.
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
                // This spacer, given space4, separates the title row from the caption text inside
                // the text column.
                Spacers.spacer(impl, androidx.compose.foundation.layout.d_2.f(root, space4))
                Texts.text("Explore trending videos, official trailers, music and search on YouTube", null,
                    Colors.fromLong(4289967027L), Extensions.sp(12), null, Weight.light, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, impl, 200070, 0, 131026)
                impl.endGroup(true)
                impl.endGroup(true)
                // The button fill reads focused directly and switches between the two border
                // colors without animation. Its clip uses an 8-unit rounded shape.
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
                // The search icon passes null as its description and reuses corner (14) as its
                // size argument, so changing corner also resizes this icon.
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
            // As in the other functions, the restart object gets changed rather than dirtyAll. Its
            // argument order is title, onClick, modifier, changed, which differs from the
            // function's own parameter order.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.block = BannerRestart(title, onClick, modifier, changed)
            }
        }
    }
}
