// In-memory replacement for the Firebase Auth library, which no package registry serves here.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.util.UUID

/**
 * Email and password accounts, kept in memory for the life of the process. A uid is derived from
 * the email, so the same email always gets the same uid. A successful create or sign-in makes the
 * account the current user.
 */
class FirebaseAuth private constructor() {

    private class Account(val password: String, val user: FirebaseUser)

    private val accounts = HashMap<String, Account>()

    var currentUser: FirebaseUser? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        if (email in accounts) {
            return Tasks.forException(FirebaseAuthException("The email address is already in use by another account."))
        }
        val uid = UUID.nameUUIDFromBytes(email.toByteArray(Charsets.UTF_8)).toString().replace("-", "").take(28)
        val account = Account(password, FirebaseUser(uid))
        accounts[email] = account
        currentUser = account.user
        return Tasks.forResult(AuthResult(account.user))
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = accounts[email]
            ?: return Tasks.forException(FirebaseAuthException("There is no user record corresponding to this identifier."))
        if (account.password != password) {
            return Tasks.forException(FirebaseAuthException("The password is invalid."))
        }
        currentUser = account.user
        return Tasks.forResult(AuthResult(account.user))
    }

    companion object {
        private val defaultInstance by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = defaultInstance
    }
}
