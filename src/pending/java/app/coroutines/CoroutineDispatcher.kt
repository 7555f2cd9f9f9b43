/*
 * Base class for dispatchers stored in a coroutine context under the continuation-interceptor key.
 * Lookups and removals by that key, or by an ElementKey built on it, resolve to the dispatcher
 * itself. Subclasses supply dispatch to run blocks.
 */
package app.coroutines

import concurrency.LimitedDispatcher
import concurrency.ParallelismChecks
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public abstract class CoroutineDispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor),
    ContinuationInterceptor {

    public companion object {
        // Finds dispatchers in a context through the interceptor key.
        @JvmField
        val Key: ElementKey = ElementKey(ContinuationInterceptor, IdSelector(0))
    }

    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var element: CoroutineContext.Element? = null
        if (key is ElementKey) {
            val ownKey = this.key
            // An ElementKey matches when its flattened base key is this element's key; the cast
            // function then decides whether this element qualifies.
            if (ownKey === key || key.key === ownKey) {
                element = key.castFunction.invoke(this) as CoroutineContext.Element?
            }
        } else if (ContinuationInterceptor.Key === key) {
            element = this
        }
        @Suppress("UNCHECKED_CAST")
        return element as E?
    }

    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is ElementKey) {
            val ownKey = this.key
            // Removal happens only if the cast function accepts this element. Since a dispatcher
            // is a single element, the result is then the empty context.
            if ((ownKey === key || key.key === ownKey) &&
                key.castFunction.invoke(this) as CoroutineContext.Element? != null
            ) {
                return EmptyCoroutineContext
            }
        } else if (ContinuationInterceptor.Key === key) {
            return EmptyCoroutineContext
        }
        return this
    }

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // By default, every dispatcher except UnconfinedDispatcher reports that a dispatch is
        // needed.
        return this !is UnconfinedDispatcher
    }

    open fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        ParallelismChecks.checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism, name)
    }

    override fun toString(): String = "${this.javaClass.simpleName}@${CoroutineBuilders.hexAddress(this)}"
}
