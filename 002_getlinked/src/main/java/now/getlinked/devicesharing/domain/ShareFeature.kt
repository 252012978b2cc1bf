/*
 * Lists every feature a share can grant; PhonePerms uses four of them.
 */
package now.getlinked.devicesharing.domain

enum class ShareFeature { Power, Play, Media, Screen, View, TvFiles, Notifications, Camera, Ring, Sound, Files }
