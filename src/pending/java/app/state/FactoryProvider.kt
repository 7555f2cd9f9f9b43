package app.state

// Kind 0 returns the shared DefaultValue instance; any other kind creates a new ValueStore.
internal class FactoryProvider(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // Kind 0 returns the same instance on every call. Other kinds build a fresh ValueStore
            // each time.
            DefaultValue.instance
        }
        else -> {
            ValueStore()
        }
    }

    companion object {
        val defaultFactory: () -> Any = FactoryProvider(0)
        val storeFactory: () -> Any = FactoryProvider(1)
    }
}
