// Stand-in for Firebase Auth (not served here): the Kotlin accessor Firebase.auth.
@file:JvmName("FirebaseAuthKt")
package com.google.firebase.auth

import com.google.firebase.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
