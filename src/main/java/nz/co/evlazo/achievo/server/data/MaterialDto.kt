/*
 * Material entry returned by the materials endpoint, made of a numeric id and a name.
 */
package nz.co.evlazo.achievo.server.data

data class MaterialDto(val id: Int, var name: String)
