// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement

import java.lang.reflect.Field

/**
 * Turns objects into stored document data and back, through Gson. Stored data holds only maps,
 * lists, strings, booleans, longs (whole numbers) and doubles, so equal values compare equal
 * however they were written.
 */
internal object DocumentMapper {

    private val gson: Gson = GsonBuilder().setFieldNamingStrategy(PropertyNameStrategy).create()

    @Suppress("UNCHECKED_CAST")
    fun toData(value: Any): Map<String, Any?> = toStoredValue(value) as Map<String, Any?>

    fun toStoredValue(value: Any?): Any? = fromJson(gson.toJsonTree(value))

    fun <T> toObject(data: Map<String, Any?>, type: Class<T>): T = gson.fromJson(gson.toJsonTree(data), type)

    private fun fromJson(element: JsonElement): Any? = when {
        element.isJsonObject -> element.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to fromJson(it.value) }
        element.isJsonArray -> element.asJsonArray.mapTo(ArrayList()) { fromJson(it) }
        element.isJsonNull -> null
        element.asJsonPrimitive.isBoolean -> element.asBoolean
        element.asJsonPrimitive.isNumber -> element.asString.toLongOrNull() ?: element.asDouble
        else -> element.asString
    }

    /**
     * A field is stored under the name PropertyName gives on the field itself or on its getter or
     * setter, and under its own name otherwise. Kotlin names the accessors of `isRead` isRead and
     * setRead, and those of `name` getName and setName.
     */
    private object PropertyNameStrategy : FieldNamingStrategy {
        override fun translateName(field: Field): String {
            field.getAnnotation(PropertyName::class.java)?.let { return it.value }
            val name = field.name
            val capitalized = name.replaceFirstChar { it.uppercaseChar() }
            val accessors = mutableSetOf("get$capitalized", "set$capitalized")
            if (name.length > 2 && name.startsWith("is") && name[2].isUpperCase()) {
                accessors += name
                accessors += "set" + name.substring(2)
            }
            val accessor = field.declaringClass.declaredMethods.firstOrNull {
                it.name in accessors && it.isAnnotationPresent(PropertyName::class.java)
            }
            return accessor?.getAnnotation(PropertyName::class.java)?.value ?: name
        }
    }
}
