package pl.obsavo.network.experimental.builder

import com.obsavo.operators.actions.ParametrizedAction
import com.obsavo.operators.callbacks.ActionCallback
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.experimental.QueryDefinition

/**
 * Builds an action that runs a query and hands its answer to onResult, or its failure (an empty
 * answer included) to onFailure.
 */
class OperationBuilderImpl {
    fun <P, S, R> forQuery(definition: QueryDefinition<P, S, R>) = QueryOperationBuilder(definition)
}

class QueryOperationBuilder<P, S, R>(private val definition: QueryDefinition<P, S, R>) {
    /**
     * Both handlers default to no-ops, so an outcome with no handler set is dropped quietly.
     */
    private var onResult: (R) -> Unit = {}
    private var onFailure: (NetworkFailure) -> Unit = {}

    fun onResult(action: (R) -> Unit) = apply { onResult = action }

    fun onFailure(action: (NetworkFailure) -> Unit) = apply { onFailure = action }

    /** The answer is not read; only a failure is reported. */
    fun skipResponse() = apply { onResult = {} }

    /** Operations built here show no progress of their own, so there is nothing to skip. */
    fun skipProgress() = this

    /**
     * Each execute asks the creator for a new query with a new callback, so runs never share
     * state.
     */
    fun build(): ParametrizedAction<P> = ParametrizedAction { param ->
        definition.creator.create(object : ActionCallback<R, NetworkFailure> {
            override fun onResponse(response: R?) {
                // A null body counts as a failure with neither code nor cause.
                if (response == null) onFailure(NetworkFailure(null, null)) else onResult(response)
            }

            override fun onFailure(error: NetworkFailure) {
                // Qualified so it calls the builder's handler, not this callback's own onFailure.
                this@QueryOperationBuilder.onFailure(error)
            }
        }).execute(param)
    }
}
