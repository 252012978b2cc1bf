package now.getlinked.files.ui

/** The groups that Files Finder places are listed under. */
public enum class PlaceGroup { Folders, Storage }
