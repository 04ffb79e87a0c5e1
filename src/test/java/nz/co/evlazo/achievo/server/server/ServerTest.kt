/*
 * Starts the real server once on a free local port and exercises it over HTTP: the three reference
 * lists, storing and reading back an order, the OpenAPI document and the CORS headers. Every test
 * shares one server and its stored data. Of these tests, only dataIsStoredAndReturned posts to
 * /data, which is why its first GET can expect 204 before anything is stored.
 */
package nz.co.evlazo.achievo.server.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import nz.co.evlazo.achievo.server.DaggerApplication
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class ServerTest {

    companion object {
        /**
         * Binding port 0 lets the OS pick a free port. The socket is closed straight away and its
         * number is reused for the server.
         */
        private val port = ServerSocket(0).use { it.localPort }
        /**
         * Pinned to HTTP/1.1 so the JDK client sends plain requests without attempting an HTTP/2
         * upgrade.
         */
        private val client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()
        private val mapper = ObjectMapper()

        @BeforeAll
        @JvmStatic
        fun startServer() {
            DaggerApplication.create().getServer().start("localhost", port)
        }
    }

    /**
     * Extra headers are passed as alternating name and value strings, which chunked(2) groups into
     * pairs. An odd count fails destructuring on the last one-element chunk.
     */
    private fun send(method: String, path: String, body: String? = null, vararg headers: String): HttpResponse<String> {
        val request = HttpRequest.newBuilder(URI("http://localhost:$port$path"))
                .method(method, if (body == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
        if (body != null) request.header("Content-Type", "application/json")
        headers.toList().chunked(2).forEach { (name, value) -> request.header(name, value) }
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString())
    }

    private fun getList(path: String): JsonNode = send("GET", path).let {
        assertEquals(200, it.statusCode())
        mapper.readTree(it.body())
    }

    /**
     * Checks the list size, and that ids run from 1 at the first entry to count at the last; for
     * example, /suburbs with 7 entries ends at id 7. Returns the array so callers can check more
     * fields.
     */
    private fun assertList(path: String, count: Int, first: String, last: String) = getList(path).apply {
        assertEquals(count, size())
        assertEquals(1, get(0)["id"].asInt())
        assertEquals(first, get(0)["name"].asText())
        assertEquals(count, get(count - 1)["id"].asInt())
        assertEquals(last, get(count - 1)["name"].asText())
    }

    @Test
    fun suburbs() {
        assertEquals("Hamilton", assertList("/suburbs", 7, "Muriwai", "Franklin")[6]["city"].asText())
    }

    @Test
    fun materials() {
        assertList("/materials", 5, "Silk", "Gold")
    }

    @Test
    fun colours() {
        val colours = assertList("/colours", 13, "Red", "Baby Pink")
        assertEquals(mapper.readTree("""{"id":2,"name":"Blue","red":0,"green":0,"blue":255}"""), colours[1])
    }

    @Test
    fun dataIsStoredAndReturned() {
        assertEquals(204, send("GET", "/data").statusCode())

        val order = """{"suburb":3,"colour":{"id":12},"widths":[120,80]}"""
        assertEquals(204, send("POST", "/data", order).statusCode())
        assertEquals(mapper.readTree(order), mapper.readTree(send("GET", "/data").body()))

        // A JSON array is not an order object, so the post must be rejected with a 4xx or 5xx
        // status. The earlier order must still be returned afterwards.
        assertTrue(send("POST", "/data", "[1,2]").statusCode() >= 400)
        assertEquals(mapper.readTree(order), mapper.readTree(send("GET", "/data").body()))
    }

    @Test
    fun openApiJson() {
        val spec = mapper.readTree(send("GET", "/openapi.json").body())
        assertEquals("Fully functional curtain ordering website", spec["info"]["title"].asText())
        assertEquals(setOf("/suburbs", "/materials", "/colours", "/data"), spec["paths"].fieldNames().asSequence().toSet())
    }

    @Test
    fun corsHeaders() {
        assertEquals("*", send("GET", "/materials").headers().firstValue("Access-Control-Allow-Origin").orElse(null))

        val preflight = send("OPTIONS", "/data", null, "Access-Control-Request-Method", "POST", "Access-Control-Request-Headers", "content-type")
        // Dividing by 100 accepts any 2xx status for the preflight.
        assertEquals(2, preflight.statusCode() / 100)
        val headers = preflight.headers()
        assertEquals("*", headers.firstValue("Access-Control-Allow-Origin").orElse(null))
        assertTrue(headers.firstValue("Access-Control-Allow-Methods").orElse("").contains("POST"))
        assertTrue(headers.firstValue("Access-Control-Allow-Headers").orElse("").contains("Content-Type", ignoreCase = true))
    }
}
