package now.getlinked.connection.application

/** Default lookup that finds nothing for any key. */
private val nothingFor: (String) -> Nothing? = { null }
