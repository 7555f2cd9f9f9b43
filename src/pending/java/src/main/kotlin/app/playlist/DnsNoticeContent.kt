package app.playlist

import N.K0_2
import N.Q_2

/**
 * kind picks the body: 0 draws the close glyph and every other value draws the DNS notice. Both
 * bodies return Unit.
 */
class DnsNoticeContent(
    @JvmField val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Q.n_2
                // When the low two bits of p2 equal 2 and D() reports true, S() is called and no
                // text is emitted.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as Q.r_2).D()) {
                    (composer as Q.r_2).S()
                } else {
                    K0_2.b(
                        "\u2715", null, j0.N_2.d(2583691263L), t0.c_2.K(16), null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058,
                    )
                }
                // Both branches return Unit, so callers never receive a drawn result.
                return Unit
            }
            else -> {
                val composer = p1 as Q.n_2
                // This uses the same test as the close-glyph branch: low two bits of p2 equal 2
                // and D() true means only S() runs.
                if (((p2 as Number).toInt() and 3) == 2 && (composer as Q.r_2).D()) {
                    (composer as Q.r_2).S()
                } else {
                    val modifierCompanion = c0.n_2.b
                    val padded = androidx.compose.foundation.layout.a_2.i(modifierCompanion, 12f)
                    val verticalAlignment = c0.b_2.s
                    val rowPolicy = z.M_2.a(z.i_2.a, verticalAlignment, composer, 48)
                    val impl = composer as Q.r_2
                    val keyHash = impl.P
                    val locals = impl.n()
                    val materialized = c0.a_2.d(composer, padded)
                    val constructor = B0.f_2.b
                    // The row node can only be emitted into a UI applier
                    if (impl.a !is Q.e_2) {
                        Q.d_2.L()
                    }
                    impl.b0()
                    // When O is true a new node is created from the constructor; otherwise k0()
                    // takes the existing one.
                    if (impl.O) {
                        impl.m(constructor)
                    } else {
                        impl.k0()
                    }
                    Q.d_2.Z(B0.f_2.e, composer, rowPolicy)
                    Q.d_2.Z(B0.f_2.d, composer, locals)
                    val setKeyHash = B0.f_2.f
                    // The key hash is written on creation, or when the stored N() value no longer
                    // matches P read before the node opened.
                    if (impl.O || impl.N() != keyHash) {
                        c.b_2.u(keyHash, impl, keyHash, setKeyHash)
                    }
                    Q.d_2.Z(B0.f_2.c, composer, materialized)
                    val icon = M2.o_2.E()
                    val iconTint = j0.N_2.d(4294947584L)
                    Q_2.a(icon, null, androidx.compose.foundation.layout.d_2.j(modifierCompanion, 18f), iconTint, composer, 3504, 0)
                    z.b_2.b(composer, androidx.compose.foundation.layout.d_2.n(modifierCompanion, 10f))
                    // The notice text is kept verbatim in French and matches the app's IPv4-only
                    // DNS cache behaviour.
                    K0_2.b(
                        "En cas de passage en IPv4 Uniquement, le cache DNS de l'application est automatiquement vid\u00e9 pour r\u00e9-interroger les adresses A imm\u00e9diates.",
                        null, j0.N_2.d(3439329279L), t0.c_2.K(11), null, null, null, 0L, null, null,
                        t0.c_2.K(15), 0, false, 0, 0, null, null, composer, 3462, 6, 130034,
                    )
                    impl.q(true)
                }
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val closeGlyph = DnsNoticeContent(0)

        @JvmField
        val dnsNotice = DnsNoticeContent(1)
    }
}
