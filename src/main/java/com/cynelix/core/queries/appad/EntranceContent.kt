/*
 * Gson-mapped response for entrance content, where every field except status may be null.
 */
package com.cynelix.core.queries.appad

data class EntranceContent(val status: String,
                           val images: String?,
                           val shop: String?,
                           val link: String?,
                           val category: Int?,
                           val pokaz_po_ilu_przesunieciach_tapet: Int?)
