/*
 * Four do-not-disturb choices; their declaration order fixes each value's ordinal.
 */
package now.getlinked.sound.ui

enum class DndChoice { Both, PhoneOnly, MacOnly, Off }
