/*
 * Dagger singleton component exposing the injected Server as its entry point.
 */
package nz.co.evlazo.achievo.server

import dagger.Component
import javax.inject.Singleton
import nz.co.evlazo.achievo.server.server.Server

@Singleton
@Component
interface Application {
    fun getServer(): Server
}
