package now.getlinked.messages.domain

/**
 * Reconcilliation for drafts. We compare the IDs, whichever has the
 * newest "updated" is the actual entry that wins.
 */
object TextDrafts {

	fun merge(local: List<TextDraft>, incoming: List<TextDraft>): List<TextDraft> {
		val byId = local.associateBy { it.id }.toMutableMap()
		for (draft in incoming) {
			val mine = byId[draft.id]
			// Ties keep the local copy; incoming replaces it only when strictly newer.
			if (mine != null && draft.updated <= mine.updated) continue
			byId[draft.id] = draft
		}
		// Order is local drafts first, then ids seen only in incoming.
		return byId.values.toList()
	}

	/**
	 * Local drafts that are newer than their incoming copy, or have no incoming copy.
	 */
	fun newerThan(local: List<TextDraft>, incoming: List<TextDraft>): List<TextDraft> {
		val theirs = incoming.associateBy { it.id }
		return local.filter { mine ->
			val it = theirs[mine.id]
			// Equal timestamps count as not newer, so such drafts are left out.
			!(it != null && mine.updated <= it.updated)
		}
	}
}
