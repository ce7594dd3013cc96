/*
 * Holds a server container, a disposables owner and a statistics service, and builds a PingLoader
 * from the container.
 */
package com.cynelix.phone_wallpapers.servres

import com.cynelix.core.queries.statistics.StatisticsService
import com.cynelix.phone_wallpapers.loaders.PingLoader
import com.obsavo.viewmodel.DisposablesOwner

class CfRayUseCase(
    private val defaultServerContainer: DefaultServerContainer,
    private val disposablesOwner: DisposablesOwner,
    private val statisticsServiceApi: StatisticsService
) {
    /**
     * The lazy delegate builds the PingLoader only once, on first read of serverPing.
     */
    private val serverPing: PingLoader by lazy {
        PingLoader(defaultServerContainer)
    }
}
