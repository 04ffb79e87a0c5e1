/*
 * Suburb entry holding its id, its name and the city that contains it.
 */
package nz.co.evlazo.achievo.server.data

data class SuburbDto(val id: Int, var name: String, var city: String)
