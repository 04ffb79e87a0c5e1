package nz.co.evlazo.achievo.server.server

import javax.inject.Inject
import javax.ws.rs.container.ContainerRequestContext
import javax.ws.rs.container.ContainerResponseContext
import javax.ws.rs.container.ContainerResponseFilter

/**
 * The website is served from another origin, so every response, Jersey's answer to an OPTIONS
 * preflight included, carries the headers that let a browser read it and post JSON to it.
 */
class CorsFilter @Inject constructor() : ContainerResponseFilter {

    override fun filter(requestContext: ContainerRequestContext, responseContext: ContainerResponseContext) {
        responseContext.headers.apply {
            add("Access-Control-Allow-Origin", "*")
            add("Access-Control-Allow-Methods", "GET, POST, OPTIONS")
            add("Access-Control-Allow-Headers", "Content-Type")
        }
    }
}
