package now.getlinked.files.application

/** Suspends until the pending request is answered. */
internal suspend fun awaitAnswer(waiting: LinkFileClient.Pending): LinkFileClient.Answer = waiting.answer.await()
