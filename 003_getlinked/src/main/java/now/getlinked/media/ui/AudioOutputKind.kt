/*
 * Names the four kinds of audio output an entry can show.
 */
package now.getlinked.media.ui

enum class AudioOutputKind { Phone, Speaker, Headphones, Display }
