package com.p.launcher.notification;

import android.service.notification.NotificationListenerService;

/** The listener the user grants notification access to; badges count what it sees. */
public class NotificationListener extends NotificationListenerService {
}
