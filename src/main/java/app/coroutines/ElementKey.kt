package app.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * castFunction returns the element as the wanted subtype, or null when it is not one.
 */
class ElementKey(baseKey: CoroutineContext.Key<*>, val castFunction: Function1<Any?, Any?>) :
    CoroutineContext.Key<CoroutineContext.Element> {

    // Keys built on another ElementKey share its base key.
    @JvmField
    val key: CoroutineContext.Key<*> = if (baseKey is ElementKey) baseKey.key else baseKey
}
