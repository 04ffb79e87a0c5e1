/*
 * Jackson adapters that turn java.time values into JSON strings and parse them back. Each type has
 * a serializer and a deserializer, and they take effect only once registered on a mapper, as
 * JsonHelpersTest does through a SimpleModule.
 */
package nz.co.evlazo.achievo.server.server.json

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import java.time.Duration
import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * Duration, LocalDate and ZonedDateTime are written as their ISO-8601 text and read back from it.
 */
object JsonHelpers {

    /**
     * Reads the current token's text, so the string "PT1H30M" becomes a 90-minute Duration. Text
     * that Duration.parse rejects throws DateTimeParseException out of deserialization.
     */
    class DurationDeserializer : JsonDeserializer<Duration>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): Duration = Duration.parse(parser.text)
    }

    class LocalDateDeserializer : JsonDeserializer<LocalDate>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): LocalDate = LocalDate.parse(parser.text)
    }

    /**
     * ZonedDateTime.parse accepts the offset followed by a bracketed zone id, so the region
     * written by ZonedDateTimeSerializer comes back as a region and not just a fixed offset.
     */
    class ZonedDateTimeDeserializer : JsonDeserializer<ZonedDateTime>() {
        override fun deserialize(parser: JsonParser, context: DeserializationContext): ZonedDateTime = ZonedDateTime.parse(parser.text)
    }

    /**
     * toString gives the ISO form, so 90 minutes is written as "PT1H30M", which
     * DurationDeserializer reads back.
     */
    class DurationSerializer : JsonSerializer<Duration>() {
        override fun serialize(value: Duration, generator: JsonGenerator, provider: SerializerProvider) = generator.writeString(value.toString())
    }

    class LocalDateSerializer : JsonSerializer<LocalDate>() {
        override fun serialize(value: LocalDate, generator: JsonGenerator, provider: SerializerProvider) = generator.writeString(value.toString())
    }

    /**
     * toString appends the zone id in brackets after the offset, and this is the form
     * ZonedDateTimeDeserializer expects.
     */
    class ZonedDateTimeSerializer : JsonSerializer<ZonedDateTime>() {
        override fun serialize(value: ZonedDateTime, generator: JsonGenerator, provider: SerializerProvider) = generator.writeString(value.toString())
    }
}
