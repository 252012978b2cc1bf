package now.getlinked.share.ports

/** A received file in its final place: [name] is the name it actually landed
 *  under (it may differ from the sent one for a collision), [location] is
 *  whatever identifies it in storage (a path or URI the notification opens)
 *  and [mime] its type, so the open intent names the handler. */
data class SavedFile(
    val name: String,
    val location: String,
    val mime: String,
)
