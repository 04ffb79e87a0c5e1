/*
 * Builds and starts a Grizzly-hosted Jersey application from the injected controllers and filter.
 * getConfig assembles the ResourceConfig from the three injected instances, a Jackson provider
 * with custom time handling, OpenAPI generation and an exception-logging listener. start launches
 * the HTTP server with that config and then blocks on a Swing dialog; closing the dialog exits the
 * process, and without a display start only prints the address.
 */
package nz.co.evlazo.achievo.server.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.fasterxml.jackson.jaxrs.json.JacksonJaxbJsonProvider
import com.fasterxml.jackson.module.kotlin.KotlinModule
import io.swagger.v3.core.converter.AnnotatedType
import io.swagger.v3.core.converter.ModelConverter
import io.swagger.v3.core.converter.ModelConverterContext
import io.swagger.v3.core.converter.ModelConverters
import io.swagger.v3.core.util.Json
import io.swagger.v3.jaxrs2.integration.JaxrsOpenApiContextBuilder
import io.swagger.v3.jaxrs2.integration.resources.OpenApiResource
import io.swagger.v3.oas.integration.SwaggerConfiguration
import io.swagger.v3.oas.models.OpenAPI
import io.swagger.v3.oas.models.info.Info
import io.swagger.v3.oas.models.media.Schema
import java.net.URI
import java.time.Duration
import java.time.LocalDate
import java.time.ZonedDateTime
import javax.inject.Inject
import javax.inject.Singleton
import javax.swing.JOptionPane
import nz.co.evlazo.achievo.server.server.json.JsonHelpers
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory
import org.glassfish.jersey.server.ResourceConfig
import org.glassfish.jersey.server.monitoring.ApplicationEvent
import org.glassfish.jersey.server.monitoring.ApplicationEventListener
import org.glassfish.jersey.server.monitoring.RequestEvent
import org.glassfish.jersey.server.monitoring.RequestEventListener

@Singleton
class Server @Inject constructor(private val blobController: BlobController, private val staticController: StaticController, private val corsFilter: CorsFilter) {

    fun start(address: String?, port: Int?) {
        val listenAddress = address ?: "localhost"
        val listenPort = port ?: 8180
        val listenUri = URI("http://$listenAddress:$listenPort")
        // The factory is already listening when it returns. The !! throws if no server object
        // comes back.
        GrizzlyHttpServerFactory.createHttpServer(listenUri, getConfig())!!

        try {
            // The dialog is modal, so this call blocks until the user closes it.
            JOptionPane("Server running on: $listenUri, close this dialog to exit").createDialog("Server running").apply {
                isAlwaysOnTop = false
                isVisible = true
            }
            // Closing the dialog ends the whole JVM, which also stops the HTTP server.
            System.exit(0)
        } catch (e: Throwable) {
            println("Service is running on: $listenUri")
        }
    }

    private fun getConfig(): ResourceConfig {
        return ResourceConfig().apply {
            // Registering instances rather than classes makes Jersey reuse these exact objects,
            // which keeps BlobController's stored data across requests.
            registerInstances(corsFilter)
            registerInstances(blobController)
            registerInstances(staticController)

            registerJackson(this)
            registerOpenApi(this)

            register(object : ApplicationEventListener {
                override fun onEvent(event: ApplicationEvent?) {
                }

                // Each request gets a listener that prints the stack trace of any exception thrown
                // while it is handled. Application-level events are ignored.
                override fun onRequest(requestEvent: RequestEvent?): RequestEventListener {
                    return object : RequestEventListener {
                        override fun onEvent(event: RequestEvent?) {
                            if (event?.type == RequestEvent.Type.ON_EXCEPTION) {
                                event.exception?.printStackTrace()
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Routes Duration, LocalDate and ZonedDateTime through the JsonHelpers classes in both
     * directions. KotlinModule is added so that Kotlin classes such as the DTOs map through their
     * constructors.
     */
    private fun registerJackson(config: ResourceConfig) {
        val module = SimpleModule().apply {
            addDeserializer(Duration::class.java, JsonHelpers.DurationDeserializer())
            addDeserializer(LocalDate::class.java, JsonHelpers.LocalDateDeserializer())
            addDeserializer(ZonedDateTime::class.java, JsonHelpers.ZonedDateTimeDeserializer())

            addSerializer(Duration::class.java, JsonHelpers.DurationSerializer())
            addSerializer(LocalDate::class.java, JsonHelpers.LocalDateSerializer())
            addSerializer(ZonedDateTime::class.java, JsonHelpers.ZonedDateTimeSerializer())
        }

        val mapper = ObjectMapper().apply {
            registerModule(module)
            registerModule(KotlinModule())
        }

        // Registering this provider makes Jersey use the configured mapper for request and
        // response bodies.
        val provider = JacksonJaxbJsonProvider().apply {
            setMapper(mapper)
        }

        config.register(provider)
    }

    private fun registerOpenApi(config: ResourceConfig) {
        val info = Info().title("Fully functional curtain ordering website").version("1")
        val openApi = OpenAPI().info(info)

        val oasConfig = SwaggerConfiguration()
                .openAPI(openApi)
                .resourcePackages(setOf(Server::class.java.`package`.name))

        JaxrsOpenApiContextBuilder<JaxrsOpenApiContextBuilder<*>>()
                .openApiConfiguration(oasConfig)
                .buildContext(true)

        // OpenApiResource serves the generated specification over HTTP.
        config.registerInstances(OpenApiResource())

        // ModelConverters is process-wide, so this converter affects every schema resolved after
        // this point.
        ModelConverters
                .getInstance()
                .apply {
                    addConverter(object : ModelConverter {
                        override fun resolve(type: AnnotatedType, context: ModelConverterContext, chain: Iterator<ModelConverter>): Schema<*>? {
                            val javaType = Json.mapper().constructType(type.type)
                            // Duration is described as a string with format duration. Any other
                            // type is handed to the next converter in the chain.
                            return if (Duration::class.java == javaType?.rawClass) {
                                object : Schema<Duration>() {
                                    override fun getType(): String = "string"
                                    override fun getFormat(): String = "duration"
                                }
                            } else {
                                chain.next().resolve(type, context, chain)
                            }
                        }
                    })
                }
    }
}
