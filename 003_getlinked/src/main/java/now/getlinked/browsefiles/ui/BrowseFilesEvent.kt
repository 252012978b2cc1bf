package now.getlinked.browsefiles.ui

import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowseSort

/** Every user gesture on the Browse Files screen. */
public sealed interface BrowseFilesEvent {
  /** Leave the screen. */
  public data object Back : BrowseFilesEvent

  /** Reload the listing. */
  public data object Refresh : BrowseFilesEvent

  /** Jump to an ancestor directory at the given depth. */
  public data class Crumb(
    /** Ancestor depth to jump to. */
    public val depth: Int,
  ) : BrowseFilesEvent

  /** Activate a row. */
  public data class Open(
    /** The tapped entry. */
    public val entry: BrowseEntry,
  ) : BrowseFilesEvent

  /** Toggle one entry's selection checkbox. */
  public data class Toggle(
    /** The entry's name. */
    public val name: String,
  ) : BrowseFilesEvent

  /** Select every entry. */
  public data object SelectAll : BrowseFilesEvent

  /** Filter the visible rows. */
  public data class Filter(
    /** The new search query. */
    public val query: String,
  ) : BrowseFilesEvent

  /** Reshape the entry order. */
  public data class Sort(
    /** The new ordering. */
    public val sort: BrowseSort,
  ) : BrowseFilesEvent

  /** Drop every selection. */
  public data object ClearSelection : BrowseFilesEvent

  /** The download intent. */
  public data object Download : BrowseFilesEvent

  /** Confirm the download. */
  public data object ConfirmDownload : BrowseFilesEvent

  /** Dismiss the confirmation without downloading. */
  public data object DismissConfirm : BrowseFilesEvent

  /** Cancel the download. */
  public data object Cancel : BrowseFilesEvent

  /** The Ask action. */
  public data object Ask : BrowseFilesEvent

  /** An outcome was shown by the host; acknowledge it. */
  public data class OutcomeShown(
    /** The shown outcome's key. */
    public val key: Int,
  ) : BrowseFilesEvent
}
