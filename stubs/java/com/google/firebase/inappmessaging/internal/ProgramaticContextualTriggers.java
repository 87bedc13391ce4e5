// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging is not served
// here): only the listener type that the app implements.
package com.google.firebase.inappmessaging.internal;

public class ProgramaticContextualTriggers {
    public interface Listener {
        void onEventTrigger(String trigger);
    }
}
