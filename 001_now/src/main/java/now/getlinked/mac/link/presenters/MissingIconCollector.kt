package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.FlowCollector

import now.getlinked.notifications.domain.SeenApp

/** Asks the owner's icons for every app that has no icon yet, as app id to name. */
internal class MissingIconCollector(private val owner: LinkFeatures) : FlowCollector<List<SeenApp>> {
    override suspend fun emit(value: List<SeenApp>) {
        // For duplicate ids the last name wins; an empty map is still asked.
        owner.icons.ask(value.filter { it.icon == null }.associate { it.id to it.name })
    }
}
