// Stand-in for Firebase Realtime Database (not served here): the value of one node at read time.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        // Does no conversion to valueType, which Firebase performs.
        return (T) value; // also for primitive classes such as Kotlin's Boolean::class.java
    }
}
