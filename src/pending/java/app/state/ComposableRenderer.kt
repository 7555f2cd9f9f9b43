/*
 * Holds the arguments of one rendering call so it can run again. It forwards them unchanged except
 * that changed gets its lowest bit set, and it ignores the incoming flags.
 */
package app.state

// Recomposition callback: renders again through app.playlist.ui.P1_2.c with the captured arguments.
internal class ComposableRenderer(
    private val image: o0.b_2,
    private val description: String?,
    private val modifier: c0.q_2,
    private val alignment: c0.d_2,
    private val scale: z0.k,
    private val alpha: Float,
    private val filter: j0.u_2?,
    private val changed: Int,
    private val defaults: Int
) : (Q.n_2, Int) -> Unit {
    override fun invoke(composer: Q.n_2, flags: Int) {
        app.playlist.ui.P1_2.c(image, description, modifier, alignment, scale, alpha, filter, composer, Q.d_2.d0(changed or 1), defaults)
    }
}
