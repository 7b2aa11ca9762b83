package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's sign-in result (see FirebaseAuth): the code reads nothing
 * from it, so it holds nothing.
 */
public interface AuthResult {
}
