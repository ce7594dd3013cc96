package com.obsavo.operators.actions

/**
 * Stands in for an action that is only known later; values that arrive before
 * [setRealAction] are dropped.
 */
class LazyAction<T> : ParametrizedAction<T> {
    /**
     * Volatile, so execute on another thread sees the action once it is set.
     */
    @Volatile
    private var realAction: ParametrizedAction<T>? = null

    fun setRealAction(action: ParametrizedAction<T>) {
        realAction = action
    }

    override fun execute(param: T) {
        realAction?.execute(param)
    }
}
