// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

/** The document field name of a property, for the field itself or for its getter and setter. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PropertyName(val value: String)
