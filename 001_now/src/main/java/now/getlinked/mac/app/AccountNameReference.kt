package now.getlinked.mac.app

/** The account's name. */
fun accountNameReference(app: MacApp): () -> String {
    // Bound to this app, so the name is read again on each call.
    return app::accountName
}
