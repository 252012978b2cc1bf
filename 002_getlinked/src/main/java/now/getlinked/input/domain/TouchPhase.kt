package now.getlinked.input.domain

/** Phase of a touch as the platform reports it. */
enum class TouchPhase { Down, Move, Up, Cancel }
