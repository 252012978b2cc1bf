/*
 * Names the fourteen glyphs a place can show; it holds no drawing itself.
 */
package now.getlinked.files.ui

/** Which glyph a place shows. */
public enum class PlaceIcon {
    Download,
    Document,
    Camera,
    Picture,
    Movie,
    Music,
    Microphone,
    Podcast,
    Audiobook,
    Ringtone,
    Alarm,
    Notification,
    Storage,
    SdCard,
}
