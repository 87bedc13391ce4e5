// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served in a form that runs here): a
// push's extras; keys other than FCM's own ("google.*", "gcm.*", "from", ...) are the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                    && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    /** Present when the push carries a notification payload ("gcm.n.e" is "1"). */
    public Notification getNotification() {
        // Reads only the "gcm.n." keys and only the body, whereas Firebase also reads
        // "gcm.notification." keys, the title and more.
        return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle.getString("gcm.n.body")) : null;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String to) {
            // Accepts an empty or null address, which Firebase's Builder rejects.
            bundle.putString("google.to", to);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new Bundle(bundle));
        }
    }
}
