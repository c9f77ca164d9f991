package net.belteria.cibo

import kotlinx.serialization.Serializable
import net.belteria.cibo.i18n.I18n
import net.belteria.common.util.DateTime

/** A user notification with its localized text, an optional stop, durations and the actions
 * offered to the user.
 *
 * A [Notification] can be converted to and from JSON.
 */
@Serializable
data class Notification internal constructor(
    val code: Int,
    val text: String,
    val isForcedCheckOut: Boolean,

    val stop: Stop? = null,
    val maxDuration: Int = -1,
    val currentDuration: Int = -1,

    val actions: List<Action>? = null
)
{
    /** An action offered with a [Notification], made of a display title and a code.
     */
    @Serializable
    data class Action(
        val title: String,

        val code: Int
    ) {
        fun toJson(): String = json.encodeToString(serializer(), this)

        companion object {
            // Any decoding failure, such as malformed JSON or a missing title or code, yields null
            // instead of an exception.
            fun fromJson(str: String): Action? = try {
                json.decodeFromString(serializer(), str)
            } catch (e: Throwable) {
                null
            }

            /** The action for continuing the journey, with code 0. */
            val continueJourney: Action
                get() = Action(
                    title = I18n.get("Notification.Action.Continue") ?: "Continue",
                    code = 0
                )

            /** The action for a user check out, with code 1. */
            val checkOut: Action
                get() = Action(
                    title = I18n.get("Notification.Action.CheckOut") ?: "Check out",
                    code = 1
                )
        }
    }

    companion object {
        /**
         * Unless given, actions default to continue and check out, while a forced check out offers
         * none. Durations of -1 mean unset.
         */
        internal fun create(
            code: NotificationCode,
            isForcedCheckOut: Boolean,

            stop: Stop? = null,
            time: DateTime? = null,
            maxDuration: Int = -1,
            currentDuration: Int = -1,

            actions: List<Action>? = if (isForcedCheckOut) null else listOf(
                Action.continueJourney,
                Action.checkOut
            )
        ): Notification {
            // The time only shapes the localized text and is not kept in the notification.
            return Notification(
                code = code.code,
                text = I18n.get(
                    code,
                    stop,
                    time,
                    maxDuration,
                    currentDuration
                ),
                isForcedCheckOut = isForcedCheckOut,

                stop = stop,
                maxDuration = maxDuration,
                currentDuration = currentDuration,
                actions = actions
            )
        }

        /**
         * Returns null on any decoding failure. Stop, durations and actions may be absent from the
         * JSON and then take their defaults.
         */
        fun fromJson(str: String): Notification? = try {
            json.decodeFromString(serializer(), str)
        } catch (e: Throwable) {
            null
        }
    }

    fun toJson(): String = json.encodeToString(serializer(), this)
}
