/*
 * Builds the Dagger component, then prints usage and stops when -h or --help is given; otherwise
 * it reads the optional address and port arguments and starts the server.
 */
package nz.co.evlazo.achievo.server

fun main(args: Array<String>) {
    val application = DaggerApplication.create()

    if (args.isNotEmpty() && args.contains("-h") || args.contains("--help")) {
        println("Usage: java -jar <server.jar> [listenAddress [listenPort]]")
        println()
        println("\t<server.jar>: Required, The jar filename that you used to get this message")
        println("\t[listenAddress]: Optional, sensible values would be localhost or 0.0.0.0")
        println("\t[listenPort]: Optional, requires specifying the listenAddress, defaults to 8181")
        return
    }

    val address = (if (args.isNotEmpty()) args[0] else "localhost").also { println("Found value $it for address") }
    // A non-numeric port becomes null, which start then replaces with its own default of 8180.
    val port = (if (args.size > 1) args[1].toIntOrNull() else 8181).also { println("Using $it for port") }

    application.getServer().start(address, port)
}
