package pl.obsavo.network.experimental

import com.obsavo.operators.callbacks.ActionCallback
import com.obsavo.operators.creators.ParametrizedCreator
import pl.obsavo.network.NetworkFailure
import pl.obsavo.network.ServerQuery

/**
 * Makes a new query for each run, given the callback that receives its answer; S names the
 * Retrofit service the query calls.
 */
class QueryDefinition<P, S, R>(
    val creator: ParametrizedCreator<ActionCallback<R, NetworkFailure>, ServerQuery<P, R, *>>,
)
