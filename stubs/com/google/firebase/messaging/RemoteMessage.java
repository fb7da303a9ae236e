// Stand-in for the push service's message, which can't be had here: a message made from its
// data and its notification's title and body, or from its data alone (a data-only message has no
// notification).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * The real class has no such constructor; it uses RemoteMessage.Builder.
     */
    public RemoteMessage(Map<String, String> data, String title, String body) {
        this.data = data;
        this.notification = new Notification(title, body);
    }

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
        this.notification = null;
    }

    /** The message's data. */
    public Map<String, String> getData() {
        return data;
    }

    /** The message's notification, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The notification's title. */
        public String getTitle() {
            return title;
        }

        /** The notification's body. */
        public String getBody() {
            return body;
        }
    }
}
