/*
 * Checks that running the entry point with --help prints a usage line. System.out is swapped for
 * an in-memory stream and restored in a finally block, so later output is unaffected even if main
 * throws.
 */
package nz.co.evlazo.achievo.server

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MainTest {

    @Test
    fun helpPrintsUsage() {
        val out = ByteArrayOutputStream()
        val original = System.out
        System.setOut(PrintStream(out, true))
        try {
            main(arrayOf("--help"))
        } finally {
            System.setOut(original)
        }
        assertTrue(out.toString().startsWith("Usage: java -jar <server.jar> [listenAddress [listenPort]]"))
    }
}
