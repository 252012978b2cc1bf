package now.getlinked.camera.ports

import now.getlinked.camera.domain.WebcamChoice

/** Keeps the webcam choice between runs. */
interface WebcamChoiceStore {
    fun load(): WebcamChoice

    fun save(choice: WebcamChoice)

    companion object {
        /** A store that keeps the choice for this run only. */
        val none: WebcamChoiceStore
            get() = object : WebcamChoiceStore {
                private var kept = WebcamChoice()

                override fun load(): WebcamChoice = kept

                override fun save(choice: WebcamChoice) {
                    kept = choice
                }
            }
    }
}
