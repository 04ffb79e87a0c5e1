/*
 * Registers the six JsonHelpers adapters on a mapper through a SimpleModule, then checks each
 * java.time type in both directions against its ISO text.
 */
package nz.co.evlazo.achievo.server.server.json

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class JsonHelpersTest {

    private val mapper = ObjectMapper().registerModule(SimpleModule().apply {
        addDeserializer(Duration::class.java, JsonHelpers.DurationDeserializer())
        addDeserializer(LocalDate::class.java, JsonHelpers.LocalDateDeserializer())
        addDeserializer(ZonedDateTime::class.java, JsonHelpers.ZonedDateTimeDeserializer())

        addSerializer(Duration::class.java, JsonHelpers.DurationSerializer())
        addSerializer(LocalDate::class.java, JsonHelpers.LocalDateSerializer())
        addSerializer(ZonedDateTime::class.java, JsonHelpers.ZonedDateTimeSerializer())
    })

    /**
     * Writes the value and compares the result with the quoted text. It then parses that same
     * quoted text as the value's runtime class and expects an equal value. The value must be
     * non-null, because !! throws otherwise.
     */
    private fun <T> assertIsoText(value: T, text: String) {
        assertEquals("\"$text\"", mapper.writeValueAsString(value))
        assertEquals(value, mapper.readValue("\"$text\"", value!!::class.java))
    }

    @Test
    fun timeTypesAreWrittenAndReadAsIsoText() {
        assertIsoText(Duration.ofMinutes(90), "PT1H30M")
        assertIsoText(LocalDate.of(2026, 12, 17), "2026-12-17")
        // ZonedDateTime equality includes the zone, so this round trip passes only if the
        // bracketed region survives serialization.
        assertIsoText(ZonedDateTime.of(2026, 12, 17, 10, 15, 30, 0, ZoneId.of("Pacific/Auckland")), "2026-12-17T10:15:30+13:00[Pacific/Auckland]")
    }
}
