/*
 * Data class holding the single private string parsed from a statistics response.
 */
package com.cynelix.core.queries.statistics

data class StatisticsResult(
        private val polaczenie: String
)
