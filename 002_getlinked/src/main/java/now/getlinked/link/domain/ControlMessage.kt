package now.getlinked.link.domain

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * The lightweight typed envelope every control-stream message is wrapped in. It does not *own* the
 * payload schema: the payload stays a raw [JsonObject] and the message model is a typed view over
 * it ([of] wraps a serialisable payload, [bodyOrNull] reads it back).
 */
data class ControlMessage(
  val type: String,
  val body: JsonObject = JsonObject(emptyMap()),
  /** Optional 16-hex trace (wire field `tr`); null when the message carries none. */
  val trace: String? = null,
) {
  /** Wire bytes: the type field, the optional trace as `tr`, then the body payload fields. */
  fun encode(): ByteArray {
    // linkedMapOf keeps insertion order, so the wire object always starts with `t`, then `tr`,
    // then the body fields in body order.
    val fields = linkedMapOf<String, JsonElement>(TYPE_FIELD to JsonPrimitive(type))
    // A trace that fails isTrace is left off the wire rather than sent, so peers never receive a
    // malformed `tr`.
    trace?.takeIf(::isTrace)?.let { fields[TRACE_FIELD] = JsonPrimitive(it) }
    // Envelope-reserved names ([TYPE_FIELD] and [TRACE_FIELD]) are derived from [type] and
    // [trace],
    // not carried in the body: putAll would otherwise let a non-canonical body shadow the tag.
    fields.putAll(body.filterKeys { it != TYPE_FIELD && it != TRACE_FIELD })
    return linkJson.encodeToString(JsonObject.serializer(), JsonObject(fields)).encodeToByteArray()
  }

  /** The body read as [T], or null on any deserialisation error. */
  inline fun <reified T> bodyOrNull(): T? =
      runCatching { linkJson.decodeFromJsonElement<T>(body) }.getOrNull()

  companion object {
    const val TYPE_FIELD = "t"

    /** The optional trace field on a message envelope. */
    const val TRACE_FIELD = "tr"

    /** A wire trace is exactly 16 lowercase-hex characters; anything else is no trace at all. */
    fun isTrace(value: String): Boolean =
        value.length == 16 && value.all { it in '0'..'9' || it in 'a'..'f' }

    /** Typed message wrapping [value] under [type]. */
    inline fun <reified T> of(type: String, value: T): ControlMessage =
        ControlMessage(type, linkJson.encodeToJsonElement(value).jsonObject)

    /** Null when the bytes are not a JSON object or carry no string `type`. */
    fun decode(bytes: ByteArray): ControlMessage? {
      // Malformed JSON becomes null here instead of throwing, so a bad frame is only ever a null
      // decode.
      val obj = runCatching { linkJson.parseToJsonElement(bytes.decodeToString()) }.getOrNull()
      val fields = obj as? JsonObject ?: return null
      // Only a quoted string counts as a type: {"t":1} or {"t":null} decode to null because
      // isString is false.
      val type = (fields[TYPE_FIELD] as? JsonPrimitive)?.takeIf { it.isString }?.content
      // An invalid trace is dropped to null without rejecting the message.
      val trace =
          (fields[TRACE_FIELD] as? JsonPrimitive)?.takeIf { it.isString }?.content?.takeIf(::isTrace)
      // Both reserved fields are removed from the body, even an invalid `tr`, so re-encoding never
      // carries them twice.
      return type?.let { ControlMessage(type, JsonObject(fields - TYPE_FIELD - TRACE_FIELD), trace) }
    }
  }
}
