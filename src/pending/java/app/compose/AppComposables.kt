package app.compose

import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import app.home.sections.MainTab
import app.navigation.NavigationMenu

import com.ralretia.player.core.AppColors
import com.ralretia.player.core.AppTheme
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

object AppComposables {
    // Puts the value into the upper 32 bits; the lower 32 bits stay zero.
    @JvmStatic
    fun packIntToLong(value: Int): Long {
        t0.a_2.n_3
        // The or with (0L and 0xFFFFFFFFL) always adds 0. For example, 5 gives 21474836480 (5 shl
        // 32), and -1 gives 0xFFFFFFFF00000000.
        return value.toLong() shl 32 or (0L and 0xFFFFFFFFL)
    }

    @JvmStatic
    fun NavigationScaffold(
        currentDestination: MainTab,
        onNavigate: G2.c_2<Any?, Any?>,
        userAccount: UserAccount,
        onAccountClick: G2.a_2<Any?>,
        config: YouTubeConfig?,
        onSettingsClick: G2.a_2<Any?>?,
        content: Y.a_2,
        composer: Q.n_2,
        changed: Int,
    ) {
        val composerImpl = composer as Q.r_2
        composerImpl.Z(1003957394)
        var dirty: Int
        // Each parameter owns a 3-bit slot starting at bit 1 + 3·index. A slot is filled only when
        // the caller left it 0: 4 means changed, 2 means same. The seventh parameter, content,
        // uses 524288 or 1048576 (2 or 4 shl 18).
        if ((changed and 6) == 0) {
            dirty = (if (composerImpl.g(currentDestination)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composerImpl.i(onNavigate)) 32 else 16)
        }
        if ((changed and 0x180) == 0) {
            dirty = dirty or (if (composerImpl.g(userAccount)) 256 else 128)
        }
        if ((changed and 0xc00) == 0) {
            dirty = dirty or (if (composerImpl.i(onAccountClick)) 2048 else 1024)
        }
        if ((changed and 0x6000) == 0) {
            dirty = dirty or (if (composerImpl.g(config)) 16384 else 8192)
        }
        if ((0x30000 and changed) == 0) {
            dirty = dirty or (if (composerImpl.i(onSettingsClick)) 131072 else 65536)
        }
        val dirtyAll = if ((0x180000 and changed) == 0) {
            dirty or (if (composerImpl.i(content)) 1048576 else 524288)
        } else {
            dirty
        }
        // The mask 0x92493 keeps bit 0 and the low "same" bit of all seven slots. The value 599186
        // (0x92492) therefore means every slot reported same and bit 0 is clear. Only then is the
        // body skipped.
        if ((dirtyAll and 0x92493) == 599186 && composerImpl.D()) {
            composerImpl.S()
        } else {
            composerImpl.U()
            // If bit 0 is set and B() is false, S() is called before reading the colors.
            if ((changed and 1) != 0 && !composerImpl.B()) {
                composerImpl.S()
            }
            composerImpl.r()
            val colors = composerImpl.l(AppTheme.LocalAppColors) as AppColors
            val modifier = c0.n_2.b
            val backgroundModifier = androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.d_2.c,
                colors.background,
                j0.N_2.a
            )

            // Column holding the navigation menu and the content box
            val columnPolicy = z.u_2.a(z.i_2.c, c0.b_2.u, composerImpl, 0)
            val columnKeyHash = composerImpl.P
            val columnLocals = composerImpl.n()
            val columnModifier = c0.a_2.d(composerImpl, backgroundModifier)
            val factory = B0.f_2.b
            // Computed once and reused for the inner box. Both nodes are created under the same
            // composer.
            val hasApplier = composerImpl.a is Q.e_2
            if (!hasApplier) {
                Q.d_2.L()
            }
            composerImpl.b0()
            if (composerImpl.O) {
                composerImpl.m(factory)
            } else {
                composerImpl.k0()
            }
            val setMeasurePolicy = B0.f_2.e
            Q.d_2.Z(setMeasurePolicy, composerImpl, columnPolicy)
            val setLocals = B0.f_2.d
            Q.d_2.Z(setLocals, composerImpl, columnLocals)
            val setKeyHash = B0.f_2.f
            if (composerImpl.O || composerImpl.N() != columnKeyHash) {
                c.b_2.u(columnKeyHash, composerImpl, columnKeyHash, setKeyHash)
            }
            val setModifier = B0.f_2.c
            Q.d_2.Z(setModifier, composerImpl, columnModifier)
            NavigationMenu.render(
                currentDestination,
                onNavigate,
                userAccount,
                onAccountClick,
                config,
                onSettingsClick,
                null,
                composerImpl,
                dirtyAll and 0x7fffe
            )

            val boxModifier = z.x.a(androidx.compose.foundation.layout.d_2.d(modifier, 1.0F))
            val boxPolicy = z.n_2.e(c0.b_2.i, false)
            val boxKeyHash = composerImpl.P
            val boxLocals = composerImpl.n()
            val materializedBoxModifier = c0.a_2.d(composerImpl, boxModifier)
            if (!hasApplier) {
                Q.d_2.L()
            }
            composerImpl.b0()
            if (composerImpl.O) {
                composerImpl.m(factory)
            } else {
                composerImpl.k0()
            }
            Q.d_2.Z(setMeasurePolicy, composerImpl, boxPolicy)
            Q.d_2.Z(setLocals, composerImpl, boxLocals)
            if (composerImpl.O || composerImpl.N() != boxKeyHash) {
                c.b_2.u(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
            }
            Q.d_2.Z(setModifier, composerImpl, materializedBoxModifier)
            // Shifting by 18 moves content's slot (bits 19..21) down to bits 1..3, its
            // first-parameter slot.
            content.invoke(composerImpl, (dirtyAll shr 18) and 0xe)
            // The box node closes first, then the column, in the reverse order they were opened.
            composerImpl.q(true)
            composerImpl.q(true)
        }
        // When a scope exists, it stores a lambda that reruns this function with the original
        // changed value rather than dirtyAll.
        val scope = composerImpl.u()
        if (scope != null) {
            scope.d = app.playlist.ui.I0_2(
                currentDestination,
                onNavigate,
                userAccount,
                onAccountClick,
                config,
                onSettingsClick,
                content,
                changed,
                3
            )
        }
    }

    // Suspends until a pointer event of the 0x42 kind arrives whose changes are all
    // pressed and unconsumed, then returns its first change.
    @JvmStatic
    suspend fun awaitLoadedItem(source: v0.B_2): Any? {
        while (true) {
            val event = source.d(v0.i_2.Main) as v0.h_2
            if ((event.c and 0x42) != 0) {
                val changes: List<*> = event.a
                var allReady = true
                for (index in 0 until changes.size) {
                    val change = changes[index] as v0.q_2
                    // One failing change rejects the whole event, and the loop waits for the next
                    // one.
                    if (change.b() || change.h || !change.d) {
                        allReady = false
                        break
                    }
                }
                if (allReady) {
                    return changes[0]
                }
            }
        }
    }

    @JvmStatic
    fun rememberEffectState(
        interactionSource: y.j_2,
        composer: Q.n_2,
        changed: Int,
    ): Q.d0_2<Boolean> {
        val composerImpl = composer as Q.r_2
        // The first slot holds a state created once, starting at false. It persists across
        // recompositions.
        var state = composerImpl.N()
        val empty = Q.m_2.a
        if (state === empty) {
            state = Q.d_2.R(false, Q.V_2.n)
            composerImpl.h0(state)
        }
        val mutableState = state as Q.d0_2<Boolean>
        // Slot value 0 (unknown) falls through to the g() comparison. A value of 4 forces a
        // rebuild without comparing, and 2 keeps the remembered value.
        val invalid = ((changed and 0xe) xor 6) > 4 && composerImpl.g(interactionSource) || (changed and 6) == 4
        var rememberedValue = composerImpl.N()
        if (invalid || rememberedValue === empty) {
            rememberedValue = y.f_2(interactionSource, mutableState, null)
            composerImpl.h0(rememberedValue)
        }
        // Registers the remembered lambda keyed on interactionSource. It writes into mutableState.
        Q.d_2.e(rememberedValue as G2.e_2<Any?, Any?, Any?>, composerImpl, interactionSource)
        return mutableState
    }

    @JvmStatic
    fun rememberScrollDelegate(composer: Q.n_2): w.m_2 {
        val density = s.D_2.a
        val local = C0.y0.f
        val composerImpl = composer as Q.r_2
        val value = composerImpl.l(local) as W0.b_2
        // The decay spec is rebuilt only when value.a() changes. The w.m_2 below is then rebuilt
        // because its spec differs. These two steps must stay in this order.
        val densityChanged = composerImpl.d(value.a())
        var decay = composerImpl.N()
        val empty = Q.m_2.a
        if (densityChanged || decay === empty) {
            val splineDecay = m.f_2(value)
            decay = t.w_2(splineDecay)
            composerImpl.h0(decay)
        }
        val decaySpec = decay as t.w_2<Float>
        val specChanged = composerImpl.g(decaySpec)
        var rememberedValue = composerImpl.N()
        if (specChanged || rememberedValue === empty) {
            rememberedValue = w.m_2(decaySpec)
            composerImpl.h0(rememberedValue)
        }
        return rememberedValue as w.m_2
    }

    @JvmStatic
    fun scanParentViews(connection: InputConnection?, info: EditorInfo, view: View) {
        if (connection != null && info.hintText == null) {
            // Walks up the view hierarchy; nothing is done with the parents.
            var parent: ViewParent? = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }

    @JvmStatic
    fun rememberScrollState(composer: Q.n_2): u.x0_2 {
        val keys = arrayOfNulls<Any>(0)
        val saver = u.x0_2.i
        // e(0) compares against the constant 0. The slot therefore normally keeps the first
        // u.s0_2(0) it stored.
        val changed = (composer as Q.r_2).e(0)
        val composerImpl = composer as Q.r_2
        var rememberedValue = composerImpl.N()
        if (changed || rememberedValue === Q.m_2.a) {
            rememberedValue = u.s0_2(0)
            composerImpl.h0(rememberedValue)
        }
        // With no keys, the state is restored through saver when one was saved. Otherwise it comes
        // from the remembered initializer.
        return a.a_2.L(keys, saver, rememberedValue as G2.a_2<Any?>, composerImpl, 0, 4) as u.x0_2
    }

    @JvmStatic
    fun verticalScrollModifier(
        modifier: c0.q_2,
        state: u.x0_2
    ): c0.q_2 = c0.a_2.b(
        modifier,
        androidx.compose.foundation.e_2(state, false, null, true, true)
    )
}
