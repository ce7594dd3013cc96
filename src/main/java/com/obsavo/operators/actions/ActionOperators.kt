@file:JvmName("ActionOperators")

package com.obsavo.operators.actions

import com.obsavo.operators.matchers.Matcher
import com.obsavo.operators.modernEventBus.EventObserver

/**
 * Runs this action with the value converted by [transform].
 */
fun <T, R> ParametrizedAction<T>.map(transform: (R) -> T): ParametrizedAction<R> =
    ParametrizedAction { execute(transform(it)) }

/**
 * Binds [value], so the result runs this action with it every time.
 */
fun <T> ParametrizedAction<T>.withStatic(value: T): Action = Action { execute(value) }

/**
 * Runs this action with no value (null), for actions whose parameter carries nothing (Void).
 */
@Suppress("UNCHECKED_CAST")
fun <T> ParametrizedAction<T>.asAction(): Action = Action { execute(null as T) }

/**
 * Lets the action be registered on an EventBus.
 */
fun <T> ParametrizedAction<T>.asObserver(): EventObserver<T> = EventObserver { execute(it) }

/**
 * Ignores the value and runs the action.
 */
fun Action.asParametrized(): ParametrizedAction<Any?> = ParametrizedAction { execute() }

/**
 * Lets Java call the conversion as a plain static function.
 */
@JvmName("asParametrizedOf")
fun asParametrized(action: Action): ParametrizedAction<Any?> = action.asParametrized()

/**
 * Runs this action only for values the matcher accepts; [ConditionalAction.otherwise] names the
 * action for the rest.
 */
fun <T> ParametrizedAction<T>.onlyIf(matcher: Matcher<T>): ConditionalAction<T> =
    ConditionalAction(matcher, this)

/**
 * otherwise returns a new instance, so the original keeps no otherwise branch.
 */
class ConditionalAction<T>(
    private val matcher: Matcher<T>,
    private val action: ParametrizedAction<T>,
    private val otherwise: ParametrizedAction<T>? = null
) : ParametrizedAction<T> {
    fun otherwise(action: ParametrizedAction<T>): ConditionalAction<T> =
        ConditionalAction(matcher, this.action, action)

    override fun execute(param: T) {
        // Values the matcher rejects are dropped when no otherwise action is set.
        if (matcher.matches(param)) action.execute(param) else otherwise?.execute(param)
    }
}
