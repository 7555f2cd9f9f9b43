package com.ralretia.player.core

import N.K0_2

class ButtonLabelContent(
    val data: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (data) {
            0 -> {
                val composer = p2 as Q.n_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as Q.r_2).D()) {
                    (composer as Q.r_2).S()
                } else {
                    K0_2.b(
                        "Close App", null, j0.t_2.c, t0.c_2.K(13), null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, null, composer, 3462, 0, 131058,
                    )
                }
            }

            1 -> {
                val composer = p2 as Q.n_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as Q.r_2).D()) {
                    (composer as Q.r_2).S()
                } else {
                    K0_2.b(
                        "Not Now", null, j0.t_2.c, t0.c_2.K(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3462, 0, 131058,
                    )
                }
            }

            else -> {
                val composer = p2 as Q.n_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as Q.r_2).D()) {
                    (composer as Q.r_2).S()
                } else {
                    val color = j0.t_2.c
                    val fontWeight = P0.k.n
                    K0_2.b(
                        "OK", null, color, t0.c_2.K(13), null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 200070, 0, 131026,
                    )
                }
            }
        }
        return Unit
    }

    companion object {
        @JvmField
        val closeApp = ButtonLabelContent(0)

        @JvmField
        val notNow = ButtonLabelContent(1)

        @JvmField
        val ok = ButtonLabelContent(2)
    }
}
