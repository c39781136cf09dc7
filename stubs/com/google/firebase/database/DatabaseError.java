// Stand-in for Firebase's DatabaseError: handed to onCancelled when a read fails.
package com.google.firebase.database;

/**
 * Carries no code or message, unlike Firebase's.
 */
public class DatabaseError {
}
