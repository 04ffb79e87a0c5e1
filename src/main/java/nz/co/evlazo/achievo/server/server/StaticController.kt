/*
 * Serves fixed reference lists of suburbs, materials and colours as JSON. Each method rebuilds its
 * list on every call and numbers the entries in order, so an id stays stable only while the list
 * order is unchanged.
 */
package nz.co.evlazo.achievo.server.server

import io.swagger.v3.oas.annotations.Operation
import javax.inject.Inject
import javax.ws.rs.GET
import javax.ws.rs.Path
import javax.ws.rs.Produces
import javax.ws.rs.core.MediaType
import nz.co.evlazo.achievo.server.data.ColourDto
import nz.co.evlazo.achievo.server.data.MaterialDto
import nz.co.evlazo.achievo.server.data.SuburbDto

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
class StaticController @Inject constructor() {

    @GET
    @Path("/suburbs")
    @Operation(summary = "Get the list of available suburbs")
    fun getSuburbs(): List<SuburbDto> {
        // ++id increments before use, so ids start at 1: Muriwai is 1 and Franklin is 7. Inserting
        // an entry partway through the list shifts the ids of every entry after it.
        var id = 0
        return listOf(
                SuburbDto(++id, "Muriwai", "Auckland"),
                SuburbDto(++id, "Waimauku", "Auckland"),
                SuburbDto(++id, "Mt. Eden", "Auckland"),
                SuburbDto(++id, "Merrilands", "New Plymouth"),
                SuburbDto(++id, "Henderson", "Auckland"),
                SuburbDto(++id, "Rototuna", "Hamilton"),
                SuburbDto(++id, "Franklin", "Hamilton")
        )
    }

    @GET
    @Path("/materials")
    @Operation(summary = "Get the list of available materials")
    fun getMaterials(): List<MaterialDto> {
        // Numbered the same way, from Silk at 1 to Gold at 5.
        var id = 0
        return listOf(
                MaterialDto(++id, "Silk"),
                MaterialDto(++id, "Cotton"),
                MaterialDto(++id, "Lead"),
                MaterialDto(++id, "Wood"),
                MaterialDto(++id, "Gold")
        )
    }

    @GET
    @Path("/colours")
    @Operation(summary = "Get the list of available colours")
    fun getColours(): List<ColourDto> {
        // Numbered the same way, from Red at 1 to Baby Pink at 13. The three numbers are red,
        // green and blue, each from 0 to 255; for example, Purple is 128, 0, 128.
        var id = 0
        return listOf(
                ColourDto(++id, "Red", 255, 0, 0),
                ColourDto(++id, "Blue", 0, 0, 255),
                ColourDto(++id, "Black", 0, 0, 0),
                ColourDto(++id, "Purple", 128, 0, 128),
                ColourDto(++id, "White", 255, 255, 255),
                ColourDto(++id, "Magenta", 255, 0, 255),
                ColourDto(++id, "Grey", 77, 77, 77),
                ColourDto(++id, "Mahogany", 103, 10, 10),
                ColourDto(++id, "Duck Egg Blue", 166, 192, 197),
                ColourDto(++id, "Eggshell White", 240, 234, 214),
                ColourDto(++id, "Midnight Black", 19, 12, 22),
                ColourDto(++id, "Teal", 0, 128, 128),
                ColourDto(++id, "Baby Pink", 255, 182, 193)
        )
    }
}
