package now.getlinked.find.ports

/** Signals that too many rings were requested. */
class RingTooMany : Exception("too-many")
