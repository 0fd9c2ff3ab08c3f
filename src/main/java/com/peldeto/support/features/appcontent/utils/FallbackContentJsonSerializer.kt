/*
 * Converts user-guide items to and from Gson JSON objects, using a "type" string to tell the
 * subtypes apart. Serialization goes through serialize into toJson, which writes each known
 * subtype's fields under fixed key names. deserialize reads those same keys back, picks the
 * subtype from "type", and fills any missing or null field with an empty string. A missing or
 * unrecognised type becomes UserGuideUnknownItem, and a subtype with no branch in toJson becomes
 * an empty object.
 */
package com.peldeto.support.features.appcontent.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.peldeto.support.features.userguide.model.UserGuideForYourSafetyItem
import com.peldeto.support.features.userguide.model.UserGuideItem
import com.peldeto.support.features.userguide.model.UserGuideLegalItem
import com.peldeto.support.features.userguide.model.UserGuideLegalNotice
import com.peldeto.support.features.userguide.model.UserGuideTip
import com.peldeto.support.features.userguide.model.UserGuideTopicItem
import com.peldeto.support.features.userguide.model.UserGuideUnknownItem
import java.lang.reflect.Type

class FallbackContentJsonSerializer : JsonDeserializer<UserGuideItem>,
    JsonSerializer<UserGuideItem> {
    fun toJson(
        itemValue: UserGuideItem?,
        type: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        val jsonObject = JsonObject()
        // A null item gives an empty object with no "type", which deserialize turns back into
        // UserGuideUnknownItem.
        itemValue ?: return jsonObject
        // The when has no else branch, so any other subtype, such as UserGuideUnknownItem, falls
        // through and returns the empty object.
        when (itemValue) {
            is UserGuideTopicItem -> {
                // The type is copied from the item's own property rather than a fixed string, so
                // deserialize recognises it only if it equals "userGuideItem" exactly.
                jsonObject.addProperty("type", itemValue.type)
                jsonObject.addProperty("heading", itemValue.heading)
                jsonObject.addProperty("introduction", itemValue.introduction)
                jsonObject.addProperty("steps", itemValue.steps)
                jsonObject.addProperty("disclaimers", itemValue.disclaimers)
                jsonObject.addProperty("imageUrl", itemValue.imageUrl)
            }

            is UserGuideLegalNotice -> {
                // If a property here is null, Gson's addProperty writes an explicit JSON null, and
                // deserialize later reads that field back as an empty string.
                jsonObject.addProperty("type", itemValue.type)
                jsonObject.addProperty("text", itemValue.text)
                jsonObject.addProperty("title", itemValue.title)
            }

            is UserGuideForYourSafetyItem -> {
                jsonObject.addProperty("type", itemValue.type)
                jsonObject.addProperty("description", itemValue.description)
                jsonObject.addProperty("heading", itemValue.heading)
                jsonObject.addProperty("iconUrl", itemValue.iconUrl)
                jsonObject.addProperty("internalName", itemValue.internalName)
            }

            is UserGuideLegalItem -> {
                jsonObject.addProperty("type", itemValue.type)
                jsonObject.addProperty("body", itemValue.body)
                jsonObject.addProperty("disclaimers", itemValue.disclaimers)
                jsonObject.addProperty("imageUrl", itemValue.imageUrl)
                jsonObject.addProperty("internalName", itemValue.internalName)
            }

            is UserGuideTip -> {
                jsonObject.addProperty("type", itemValue.type)
                jsonObject.addProperty("internalName", itemValue.internalName)
                jsonObject.addProperty("text", itemValue.text)
                jsonObject.addProperty("title", itemValue.title)
            }
        }

        return jsonObject
    }

    override fun deserialize(
        json: JsonElement?,
        type: Type,
        context: JsonDeserializationContext
    ): UserGuideItem {
        // A null input gives UserGuideUnknownItem instead of a half-built item.
        val source = json?.asJsonObject ?: return UserGuideUnknownItem()
        // Fields holding an explicit JSON null are read as if they were absent.
        val jsonObject = JsonObject()
        // For example, {"type":"userGuideTip","title":null} copies only "type", so title later
        // falls back to "".
        source.entrySet().forEach { if (!it.value.isJsonNull) jsonObject.add(it.key, it.value) }
        // Without a type no subtype can be chosen, so the item is treated as unknown.
        if (jsonObject.has("type") == false) return UserGuideUnknownItem()

        // The match is exact and case-sensitive, so "UserGuideTip" would fall to the else branch.
        return when (jsonObject["type"].asString) {
            "userGuideItem" -> {
                // The type is written as a literal, so the result does not depend on how the input
                // spelled anything but the matched key.
                UserGuideTopicItem(
                    type = "userGuideItem",
                    heading = jsonObject["heading"]?.asString ?: "",
                    introduction = jsonObject["introduction"]?.asString ?: "",
                    steps = jsonObject["steps"]?.asString ?: "",
                    disclaimers = jsonObject["disclaimers"]?.asString ?: "",
                    imageUrl = jsonObject["imageUrl"]?.asString ?: ""
                )
            }

            "userGuideLegalNotice" -> {
                UserGuideLegalNotice(
                    type = "userGuideLegalNotice",
                    title = jsonObject["title"]?.asString ?: "",
                    text = jsonObject["text"]?.asString ?: ""
                )
            }

            "userGuideForYourSafety" -> {
                UserGuideForYourSafetyItem(
                    type = "userGuideForYourSafety",
                    internalName = jsonObject["internalName"]?.asString ?: "",
                    heading = jsonObject["heading"]?.asString ?: "",
                    description = jsonObject["description"]?.asString ?: "",
                    iconUrl = jsonObject["iconUrl"]?.asString ?: ""
                )
            }

            "userGuideLegalItem" -> {
                UserGuideLegalItem(
                    type = "userGuideLegalItem",
                    internalName = jsonObject["internalName"]?.asString ?: "",
                    body = jsonObject["body"]?.asString ?: "",
                    disclaimers = jsonObject["disclaimers"]?.asString ?: "",
                    imageUrl = jsonObject["imageUrl"]?.asString ?: ""
                )
            }

            "userGuideTip" -> {
                // For example, {"type":"userGuideTip","title":"Hi"} gives
                // UserGuideTip(internalName = "", title = "Hi", text = "").
                UserGuideTip(
                    type = "userGuideTip",
                    internalName = jsonObject["internalName"]?.asString ?: "",
                    title = jsonObject["title"]?.asString ?: "",
                    text = jsonObject["text"]?.asString ?: ""
                )
            }

            else -> {
                // Unknown types are kept as a placeholder item instead of failing, so one
                // unexpected entry does not stop the rest of the content from parsing.
                UserGuideUnknownItem()
            }
        }
    }

    override fun serialize(
        src: UserGuideItem?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? {
        // The arguments are passed through unchanged; toJson reads neither typeOfSrc nor context.
        return toJson(src, typeOfSrc, context)
    }

}
