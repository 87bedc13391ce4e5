/*
 * Comparator for UserProfile that compares usernames case-insensitively, so "anna" sorts before
 * "Bert"; a null username throws.
 */
package app.model;

import java.util.Comparator;

/**
 * Orders users by name, ignoring case, so the letter sections of UserAdapter follow each other.
 */
public class UserComparator implements Comparator<UserProfile> {
    @Override
    public int compare(UserProfile a, UserProfile b) {
        return a.getUsername().compareToIgnoreCase(b.getUsername());
    }
}
