// In-memory replacement for the Firebase Firestore library, which no package registry serves here.
package com.google.firebase.firestore

/** Marks a class whose instances skip document fields they have no property for. */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties
