package app.state

// Kind 0 invokes onPressStart and kind 1 onPressEnd when they are set;
// any other kind invokes onTap while the task is enabled.
internal class ValueCallback(private val task: ThemeMapFunction, private val kind: Int) : (i0.c_2) -> Unit {
    /**
     * The argument is ignored. onTap is skipped while disabled, but press start and end still
     * fire.
     */
    override fun invoke(p1: i0.c_2) {
        when (kind) {
            0 -> task.onPressStart?.invoke()
            1 -> task.onPressEnd?.invoke()
            else -> if (task.enabled) task.onTap.invoke()
        }
    }
}
