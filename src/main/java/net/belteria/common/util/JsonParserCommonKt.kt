package net.belteria.common.util

import net.belteria.common.error.CommonError
import net.belteria.common.error.BelteriaError

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * CommonError is the only registered BelteriaError subtype, so polymorphic BelteriaError data decodes
 * only to CommonError.
 */
private val messageModule = SerializersModule {
    polymorphic(BelteriaError::class) {
        subclass(CommonError.serializer())
    }
}

/**
 * Same leniency as jsonNonstrict, plus the BelteriaError module.
 */
val jsonCommonParser =
    Json {
        serializersModule = messageModule
        allowStructuredMapKeys = true
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }
