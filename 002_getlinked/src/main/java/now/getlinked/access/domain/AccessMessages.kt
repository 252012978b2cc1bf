/*
 * Converts access-control messages between domain values and the generic control-message wire
 * format. encode chooses a type name for each AccessMessage variant and serializes its body with
 * linkJson. decode switches on that type name and yields null for unknown names or bodies that
 * fail to parse. The factories flatten DeviceFeature and FeatureBlock values into the Block wire
 * shape, while read and answerOf map wire strings back, falling back to Unsupported or Declined
 * for values they don't recognize.
 */
package now.getlinked.access.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

object AccessMessages : MessageCodec<AccessMessage> {

    /** Control-message type names carrying each [AccessMessage] variant. */
    const val STATE = "access.state"
    const val BLOCKED = "access.blocked"
    const val ASK = "access.ask"
    const val ANSWER = "access.answer"
    const val CANCEL = "access.cancel"

    /** Wire values of a [FeatureBlock]'s `reason`. */
    const val REASON_DISABLED = "disabled"
    const val REASON_PERMISSION = "permission"
    const val REASON_APPROVAL = "approval"
    const val REASON_BUSY = "busy"
    const val REASON_UNSUPPORTED = "unsupported"

    /** Wire values of an [AccessAnswer]. */
    const val ANSWER_ONCE = "once"
    const val ANSWER_ALWAYS = "always"
    const val ANSWER_DECLINED = "declined"

    /** Wire shape of a [FeatureBlock]; reason carries the tagged variant. */
    @Serializable
    data class Block(
        val feature: String,
        val reason: String,
        val permission: String? = null,
    )

    /**
     * These are the five names decode handles; a new variant needs its name here and a branch in
     * both encode and decode.
     */
    override val types: List<String> = listOf(STATE, BLOCKED, ASK, ANSWER, CANCEL)

    override fun encode(message: AccessMessage): ControlMessage = when (message) {
        is AccessMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(AccessMessage.State.serializer(), message).jsonObject)
        is AccessMessage.Blocked -> ControlMessage(BLOCKED, linkJson.encodeToJsonElement(Block.serializer(), message.block).jsonObject)
        is AccessMessage.Ask -> ControlMessage(ASK, linkJson.encodeToJsonElement(AccessMessage.Ask.serializer(), message).jsonObject)
        is AccessMessage.Answer -> ControlMessage(ANSWER, linkJson.encodeToJsonElement(AccessMessage.Answer.serializer(), message).jsonObject)
        is AccessMessage.Cancel -> ControlMessage(CANCEL, linkJson.encodeToJsonElement(AccessMessage.Cancel.serializer(), message).jsonObject)
    }

    override fun decode(message: ControlMessage): AccessMessage? = when (message.type) {
        // runCatching turns any deserialization exception into null, so a caller cannot tell a bad
        // body from an unknown type.
        STATE -> runCatching { linkJson.decodeFromJsonElement(AccessMessage.State.serializer(), message.body) }.getOrNull()
        // A malformed nested block degrades to an unknown message, not a crash.
        BLOCKED -> runCatching { linkJson.decodeFromJsonElement(Block.serializer(), message.body) }.getOrNull()?.let { AccessMessage.Blocked(it) }
        ASK -> runCatching { linkJson.decodeFromJsonElement(AccessMessage.Ask.serializer(), message.body) }.getOrNull()
        ANSWER -> runCatching { linkJson.decodeFromJsonElement(AccessMessage.Answer.serializer(), message.body) }.getOrNull()
        CANCEL -> runCatching { linkJson.decodeFromJsonElement(AccessMessage.Cancel.serializer(), message.body) }.getOrNull()
        else -> null
    }

    // Factories building each message from domain values.

    fun state(blocked: Map<DeviceFeature, FeatureBlock>): AccessMessage.State =
        AccessMessage.State(blocked.map { (feature, block) -> wire(feature, block) })

    /**
     * The feature is sent by its wire name, and the block is flattened through wire below.
     */
    fun blocked(feature: DeviceFeature, block: FeatureBlock): AccessMessage.Blocked =
        AccessMessage.Blocked(wire(feature, block))

    fun ask(id: Int, feature: DeviceFeature): AccessMessage.Ask =
        AccessMessage.Ask(id, feature.wire)

    fun answer(id: Int, feature: DeviceFeature, answer: AccessAnswer): AccessMessage.Answer =
        AccessMessage.Answer(id, feature.wire, answer.wire)

    /** Wire form of a feature's block. */
    fun wire(feature: DeviceFeature, block: FeatureBlock): Block = when (block) {
        // Only NeedsPermission fills the permission field; every other reason leaves it at its
        // null default.
        FeatureBlock.Disabled -> Block(feature.wire, REASON_DISABLED)
        is FeatureBlock.NeedsPermission -> Block(feature.wire, REASON_PERMISSION, block.permission.wire)
        FeatureBlock.NeedsApproval -> Block(feature.wire, REASON_APPROVAL)
        FeatureBlock.Busy -> Block(feature.wire, REASON_BUSY)
        FeatureBlock.Unsupported -> Block(feature.wire, REASON_UNSUPPORTED)
    }

    /**
     * Returns null only when the feature name is unknown; an unknown reason still yields a pair,
     * for example reason "later" falls to the else branch and becomes Unsupported.
     */
    fun read(block: Block): Pair<DeviceFeature, FeatureBlock>? {
        val feature = DeviceFeature.fromWire(block.feature) ?: return null
        val reason = when (block.reason) {
            REASON_DISABLED -> FeatureBlock.Disabled
            // fromWire can return null here, which the elvis after the when turns into
            // Unsupported.
            REASON_PERMISSION -> DevicePermission.fromWire(block.permission)
                ?.let { FeatureBlock.NeedsPermission(it) }
            REASON_APPROVAL -> FeatureBlock.NeedsApproval
            REASON_BUSY -> FeatureBlock.Busy
            else -> FeatureBlock.Unsupported
        } ?: FeatureBlock.Unsupported // a permission block minus its permission is still a block
        return feature to reason
    }

    /**
     * As a member extension, this is usable only inside this object or where AccessMessages is the
     * receiver in scope.
     */
    val AccessAnswer.wire: String get() = when (this) {
        AccessAnswer.Once -> ANSWER_ONCE
        AccessAnswer.Always -> ANSWER_ALWAYS
        AccessAnswer.Declined -> ANSWER_DECLINED
    }

    /**
     * Matching is exact and case-sensitive, so "Once" or "ALWAYS" both come back as Declined.
     */
    fun answerOf(wire: String): AccessAnswer = when (wire) {
        ANSWER_ONCE -> AccessAnswer.Once
        ANSWER_ALWAYS -> AccessAnswer.Always
        else -> AccessAnswer.Declined // an answer we cannot read is not an approval
    }
}
