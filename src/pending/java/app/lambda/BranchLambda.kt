/*
 * Runs one of two unrelated jobs, chosen by branch, and each job reads the constructor fields
 * differently. Branch 0 parses a zip extended-timestamp extra field. It takes a header id and a
 * data size, reads a flags byte from source, and for each set flag stores a scaled value into the
 * modTime, accessTime or createTime holder. Every other branch is a composable body: source is a
 * parent transition, accessTime is the state this child compares against, modTime feeds the
 * animation content, and createTime is the content lambda drawn inside a box.
 */
package app.lambda

import F.E0_2
import F.u0_2

import Q.r_2

import java.io.IOException

import kotlin.jvm.internal.n_2
import kotlin.jvm.internal.x

import t.A_2
import t.g0_2
import t.j0_2
import t.m0_2

import u2.p_2

class BranchLambda(
    @JvmField val source: Any?,
    @JvmField val modTime: Any?,
    @JvmField val accessTime: Any?,
    @JvmField val createTime: Any?,
    @JvmField val branch: Int,
) : n_2(2), G2.e_2<Any?, Any?, Any?> {
    /**
     * The arguments and the fields are cast to different types depending on branch. A mismatched
     * branch therefore fails with a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (branch) {
            0 -> {
                val headerId = (p1 as Number).toInt()
                val dataSize = (p2 as Number).toLong()
                // 0x5455 is the extended timestamp extra field
                if (headerId == 0x5455) {
                    // minSize starts at 1 for the flags byte, and each present timestamp adds 4.
                    // For example, flags 0x05 gives 1 + 4 + 4 = 9, so a dataSize of 9 passes and 8
                    // throws.
                    var minSize = 1L

                    // A dataSize below 1 throws before any byte is read. Other header ids read
                    // nothing and fall through to the return.
                    if (dataSize >= minSize) {
                        val input = source as l3.k

                        val flags = input.readByte()

                        val hasModTime = (flags.toInt() and 0x01) == 0x01

                        val hasAccessTime = (flags.toInt() and 0x02) == 0x02

                        val hasCreateTime = (flags.toInt() and 0x04) == 0x04

                        if (hasModTime) minSize += 4

                        if (hasAccessTime) minSize += 4

                        if (hasCreateTime) minSize += 4

                        // When this check fails, the flags byte has already been consumed from
                        // input.
                        if (dataSize >= minSize) {
                            // Values are read in flag order: modification, then access, then
                            // creation. Each is multiplied by 1000 before it is stored in the
                            // holder's i field.
                            if (hasModTime) {
                                (modTime as x<Long?>).i = 1000L * input.r()
                            }

                            if (hasAccessTime) {
                                (accessTime as x<Long?>).i = 1000L * input.r()
                            }

                            if (hasCreateTime) {
                                (createTime as x<Long?>).i = 1000L * input.r()
                            }
                        }
                        else {
                            throw IOException("bad zip: extended timestamp extra too short")
                        }
                    }
                    else {
                        throw IOException("bad zip: extended timestamp extra too short")
                    }
                }
            }
            else -> {
                val composer = p1 as Q.n_2
                val changed = (p2 as Number).toInt()
                // When the low two bits of changed equal 0b10 and D() returns true, the whole body
                // is skipped and S() is called instead.
                if ((changed and 0b0011) != 0b0010 || !(composer as r_2).D()) {
                    val composerImpl = composer as r_2
                    val content = E0_2(3, modTime as A_2<Float>)

                    val spec = m0_2.a

                    // Animates 1F while this target is the transition's state and 0F otherwise
                    val parentTransition = source as g0_2<*>
                    val currentState = parentTransition.c()
                    composerImpl.X(-438678252)
                    // Comparison uses equals against accessTime, so a null accessTime matches a
                    // null state.
                    val initialValue = if (currentState == accessTime) 1.0F else 0.0F
                    composerImpl.q(false)
                    val targetState = parentTransition.d.getValue()
                    composerImpl.X(-438678252)
                    val targetValue = if (targetState == accessTime) 1.0F else 0.0F
                    composerImpl.q(false)

                    val transition = j0_2.a(
                        parentTransition,
                        initialValue,
                        targetValue,
                        content.invoke(parentTransition.f(), composerImpl, 0) as A_2<Float>,
                        spec,
                        composerImpl,
                        0,
                    )

                    val modifier = c0.n_2.b
                    // The remembered value is rebuilt when g reports a change or N() returns
                    // Q.m_2.a. It is then stored with h0, so later passes reuse it.
                    val restart = composerImpl.g(transition)
                    var rememberedValue = composerImpl.N()
                    if (restart || rememberedValue === Q.m_2.a) {
                        rememberedValue = u0_2(transition, 4)
                        composerImpl.h0(rememberedValue)
                    }
                    val layerModifier = androidx.compose.ui.graphics.a_2.a(
                        modifier,
                        rememberedValue as G2.c_2<Any?, Any?>
                    )

                    // Lays out the content in a box node
                    val boxPolicy = z.n_2.e(c0.b_2.i, false)
                    val keyHash = composerImpl.P
                    val locals = composerImpl.n()
                    val boxModifier = c0.a_2.d(composerImpl, layerModifier)
                    val factory = B0.f_2.b
                    if (composerImpl.a !is Q.e_2) {
                        Q.d_2.L()
                    }
                    composerImpl.b0()
                    // When O is set, the node is created through factory; otherwise k0() is
                    // called.
                    if (composerImpl.O) {
                        composerImpl.m(factory)
                    } else {
                        composerImpl.k0()
                    }
                    Q.d_2.Z(B0.f_2.e, composerImpl, boxPolicy)
                    Q.d_2.Z(B0.f_2.d, composerImpl, locals)
                    val setKeyHash = B0.f_2.f
                    // The key hash is written only when O is set or N() returns a value different
                    // from keyHash.
                    if (composerImpl.O || composerImpl.N() != keyHash) {
                        c.b_2.u(keyHash, composerImpl, keyHash, setKeyHash)
                    }
                    Q.d_2.Z(B0.f_2.c, composerImpl, boxModifier)
                    (createTime as G2.f_2<Any?, Any?, Any?, Any?>).invoke(accessTime, composerImpl, 0)
                    composerImpl.q(true)
                }
                else {
                    (composer as r_2).S()
                }
            }
        }
        // Both branches return the same p_2.a value.
        return p_2.a
    }
}
