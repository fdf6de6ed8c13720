// Part of the replacement for the app's REST back end, which can't be had here: JSON helpers.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

/** An error answered as {"message":…,"statusCode":status}. */
class ApiError(val status: Int, override val message: String) : RuntimeException(message)

fun fail(status: Int, message: String): Nothing = throw ApiError(status, message)

/** Builds a JSON object; null values are left out, as Gson leaves out null fields. */
fun jsonOf(vararg pairs: Pair<String, Any?>): JsonObject {
    val result = JsonObject()
    for ((key, value) in pairs) {
        if (value != null) result.add(key, toJson(value))
    }
    return result
}

fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Iterable<*> -> JsonArray().apply { value.forEach { add(toJson(it)) } }
    is Map<*, *> -> JsonObject().apply { value.forEach { (k, v) -> if (v != null) add(k.toString(), toJson(v)) } }
    else -> throw IllegalArgumentException("Not a JSON value: $value")
}

/** A success body carrying data. */
fun ok(data: Any): JsonObject = jsonOf("data" to data, "statusCode" to 200)

/** A success body carrying only a message. */
fun message(text: String): JsonObject = jsonOf("message" to text, "statusCode" to 200)

/** The text at key, "" when absent; kept for stored objects whose keys are known to be primitives. */
fun JsonObject.str(key: String): String {
    val value = get(key)
    return if (value != null && value.isJsonPrimitive) value.asString else ""
}

/** A string field of a request body: null when absent, 400 when it is not a plain value. */
fun JsonObject.optString(key: String): String? {
    val value = get(key) ?: return null
    if (value.isJsonNull) return null
    if (!value.isJsonPrimitive) fail(400, "$key must be a string")
    return value.asString
}

fun JsonObject.requireString(key: String): String {
    val value = optString(key)?.trim()
    if (value.isNullOrEmpty()) fail(400, "$key is required")
    return value
}

/** An int field of a request body; numeric strings are accepted, as some forms send them. */
fun JsonObject.optInt(key: String): Int? {
    val value = get(key) ?: return null
    if (value.isJsonNull) return null
    val primitive = if (value.isJsonPrimitive) value.asJsonPrimitive else fail(400, "$key must be a number")
    if (primitive.isNumber) return primitive.asNumber.toInt()
    val text = primitive.asString.trim()
    if (text.isEmpty()) return 0
    return text.toIntOrNull() ?: fail(400, "$key must be a number")
}

/** A boolean field of a request body; "true" and "false" as strings are accepted too. */
fun JsonObject.optBoolean(key: String): Boolean? {
    val value = get(key) ?: return null
    if (value.isJsonNull) return null
    val primitive = if (value.isJsonPrimitive) value.asJsonPrimitive else fail(400, "$key must be true or false")
    if (primitive.isBoolean) return primitive.asBoolean
    return when (primitive.asString.trim().lowercase()) {
        "true" -> true
        "false" -> false
        else -> fail(400, "$key must be true or false")
    }
}

/** The objects of an array field of a request body; null when absent. */
fun JsonObject.optObjects(key: String): List<JsonObject>? {
    val value = get(key) ?: return null
    if (value.isJsonNull) return null
    if (!value.isJsonArray) fail(400, "$key must be a list")
    return value.asJsonArray.map { if (it.isJsonObject) it.asJsonObject else fail(400, "$key must be a list of objects") }
}

fun JsonObject.objects(key: String): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()
