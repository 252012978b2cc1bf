package now.getlinked.link.ui

/** One card's laid-out slot for a given carousel position: where it sits and how featured it reads. */
data class CarouselSlot(val x: Float, val width: Float, val t: Float)
