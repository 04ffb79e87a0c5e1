/*
 * Colour entry holding an id, a name and red, green and blue channel values.
 */
package nz.co.evlazo.achievo.server.data

data class ColourDto(val id: Int, var name: String, var red: Int, var green: Int, var blue: Int)
