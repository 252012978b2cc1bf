package now.getlinked.account.application

/** Entries ordered by their numeric key; keys that are not numbers sort last. */
internal fun <V> Map<String, V>.sortedByNumericKey(): List<Map.Entry<String, V>> =
	entries.sortedBy { it.key.toLongOrNull() ?: Long.MAX_VALUE }
