/*
 * A three-valued answer about radio support: Yes, No or Unknown.
 */
package now.getlinked.nearby.domain

enum class RadioSupport { Yes, No, Unknown }
