package now.getlinked.link.ui

/** Where an open morph starts from. */
enum class MorphOrigin { Card, Row }
