package now.getlinked.mac.app

/**
 * Runs the link routes only while [any] is true.
 */
internal suspend fun MacApp.routeIfAny(any: Boolean) {
    // When false, this returns at once and no routes run.
    if (any) linkRoutes.run()
}
