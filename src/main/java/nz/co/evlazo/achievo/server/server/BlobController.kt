/*
 * Keeps one JSON object in memory: POST /data replaces it and GET /data returns it. Server
 * registers this single instance with Jersey, so the stored value is shared by all requests for as
 * long as the process runs.
 */
package nz.co.evlazo.achievo.server.server

import com.fasterxml.jackson.databind.node.ObjectNode
import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.responses.ApiResponse
import javax.inject.Inject
import javax.ws.rs.Consumes
import javax.ws.rs.GET
import javax.ws.rs.POST
import javax.ws.rs.Path
import javax.ws.rs.Produces
import javax.ws.rs.core.MediaType

@Path("/")
@Produces(MediaType.APPLICATION_JSON)
class BlobController @Inject constructor() {

    /**
     * Null until the first POST. Each POST overwrites the previous value without merging.
     */
    private var storedData: ObjectNode? = null

    @GET
    @Path("/data")
    @Operation(summary = "Return the previously stored data", responses = [
        ApiResponse(responseCode = "204", description = "Nothing has been stored in the server"),
        ApiResponse(responseCode = "200", description = "Successful response from previous POST", content = [Content(mediaType = MediaType.APPLICATION_JSON, schema = Schema(implementation = Any::class))])
    ])
    /**
     * Returning null makes JAX-RS answer 204 No Content, which matches the documented response.
     */
    fun getData(): Any? {
        return storedData
    }

    @POST
    @Path("/data")
    @Consumes(MediaType.APPLICATION_JSON)
    @Operation(summary = "Save curtain order data to the server", description = "This endpoint will receive any data which can subsequently be served by GET /data",
            requestBody = RequestBody(description = "Json blob to be stored for later retrieval", content = [Content(mediaType = MediaType.APPLICATION_JSON, schema = Schema(implementation = Any::class))])
    )
    /**
     * Jackson binds the body to an ObjectNode, so only a JSON object is accepted. Setting hidden
     * keeps the parameter out of the spec because requestBody already describes it.
     */
    fun receiveData(@Parameter(hidden = true) dataToStore: ObjectNode) {
        storedData = dataToStore
    }
}
