/*
 * Handles a notification group's summary on Android N and newer. postGroupSummary posts a
 * low-priority, local-only summary only when the active notifications hold none for the key.
 * cancelNotification cancels just the given member, or the summary when that member is the group's
 * last. Both helpers scan getActiveNotifications and tell summaries from members by
 * FLAG_GROUP_SUMMARY. Below N, only the member itself is cancelled and no summary is posted.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

public final class NotificationGroups {

    public static final NotificationGroups INSTANCE = new NotificationGroups();

    private NotificationGroups() {}

    /**
     * Returns the first active summary whose group equals groupKey, or null when none is found or
     * the manager returns null.
     */
    private final Notification findGroupSummary(NotificationManager notificationManager, String groupKey) {
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        if (notifications == null) {
            return null;
        }
        for (StatusBarNotification statusNotification : notifications) {
            Notification notification = statusNotification.getNotification();
            if (isGroupSummary(notification) && groupKey.equals(notification.getGroup())) {
                return notification;
            }
        }
        return null;
    }

    private final boolean hasOtherGroupMember(NotificationManager notificationManager, String groupKey, int notificationId) {
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();
        if (notifications == null) {
            return false;
        }
        for (StatusBarNotification statusNotification : notifications) {
            // The notification being cancelled is skipped, so only other non-summary members of
            // the group count.
            boolean sameId = statusNotification.getId() == notificationId;
            if (sameId) {
                continue;
            }
            Notification notification = statusNotification.getNotification();
            if (!isGroupSummary(notification) && groupKey.equals(notification.getGroup())) {
                return true;
            }
        }
        return false;
    }

    private final boolean isGroupSummary(Notification notification) {
        return (notification.flags & Notification.FLAG_GROUP_SUMMARY) == Notification.FLAG_GROUP_SUMMARY;
    }

    public final void cancelNotification(NotificationManager notificationManager, int notificationId, int summaryId, String groupKey) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (hasOtherGroupMember(notificationManager, groupKey, notificationId)) {
                notificationManager.cancel(notificationId);
            } else {
                // When no other member remains, only the summary id is cancelled; the platform
                // removes a summary's child notifications along with it.
                notificationManager.cancel(summaryId);
            }
        } else {
            notificationManager.cancel(notificationId);
        }
    }

    public final void postGroupSummary(Context context, NotificationManager notificationManager, String channelId, int summaryId, String groupKey, int iconId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Checking first keeps repeated calls from reposting the summary while one is already
            // active.
            if (findGroupSummary(notificationManager, groupKey) == null) {
                // Low priority, no timestamp and local-only keep the summary quiet and unbridged
                // to other devices.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(iconId)
                        .setGroup(groupKey)
                        .setGroupSummary(true)
                        .setPriority(NotificationCompat.PRIORITY_LOW)
                        .setCategory(NotificationCompat.CATEGORY_EVENT)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setShowWhen(false)
                        .setLocalOnly(true);
                notificationManager.notify(summaryId, builder.build());
            }
        }
    }
}
