package pl.obsavo.network

/**
 * Why a server query gave no result: the HTTP code of an error reply, or the exception of a call
 * that failed.
 */
class NetworkFailure(val code: Int?, val cause: Throwable?)
