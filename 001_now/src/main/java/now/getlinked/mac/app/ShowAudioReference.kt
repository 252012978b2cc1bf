package now.getlinked.mac.app

/** Show the Audio page. */
fun showAudioReference(app: MacApp): () -> Unit {
    // Bound to this app instance when the reference is created.
    return app::showAudio
}
