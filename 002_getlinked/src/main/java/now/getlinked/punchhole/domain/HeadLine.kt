package now.getlinked.punchhole.domain

/**
 * A line of the fried cat's title, in the cat's own order. What it says is each UI's job.
 */
enum class HeadLine {
  /**
   * Entries follow the cat's order, first to last, so reordering them changes the sequence.
   */
  PleaseStop,
  YouDontWantMeTo,
  ThatsBetter,
  ImGoodNow,
  WhatsUp,
  CanYouStopThat,
  StillHere,
  ThatTickles,
  Seriously,
  ImCounting,
  AntennaeDizzy,
  MacToExtend,
  GettingWeird,
  LastWarning,
  ImOff,
  LookWhatYouveDone,
}
