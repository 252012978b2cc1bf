package now.getlinked.link.domain

/** The length of the chain between a tap and its result. */
enum class ActionReach { Opens, Acts, None }
