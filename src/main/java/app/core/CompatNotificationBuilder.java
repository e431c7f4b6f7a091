package app.core;

import android.app.Notification;
import android.app.RemoteInput;
import android.graphics.drawable.Icon;
import android.os.Build;

/**
 * Turns a NotificationBuilder into a platform Notification, using the features the running
 * Android version has.
 */
public final class CompatNotificationBuilder {
    public final NotificationBuilder builder;

    public CompatNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.builder = notificationBuilder;
    }

    public final Notification build() {
        NotificationBuilder b = builder;
        Notification source = b.notification;
        Notification.Builder platform = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(b.context, b.channelId)
                : new Notification.Builder(b.context);
        platform.setWhen(source.when)
                .setSmallIcon(source.icon)
                .setTicker(source.tickerText)
                .setDeleteIntent(source.deleteIntent)
                .setDefaults(source.defaults)
                .setContentTitle(b.contentTitle)
                .setContentText(b.contentText)
                .setSubText(b.subText)
                .setContentIntent(b.contentIntent)
                .setLargeIcon(b.largeIcon)
                .setNumber(source.number)
                .setPriority(b.priority)
                .setLocalOnly(b.localOnly)
                .setGroup(b.groupKey)
                .setGroupSummary(b.groupSummary)
                .setCategory(b.category)
                .setColor(b.color);
        if (Build.VERSION.SDK_INT >= 26) {
            platform.setGroupAlertBehavior(b.groupAlertBehavior);
        }
        for (ActionEntry entry : b.actions) {
            platform.addAction(toAction(entry));
        }
        NotificationStyle style = b.style;
        if (style instanceof InboxStyle) {
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            for (CharSequence line : ((InboxStyle) style).lines) {
                inbox.addLine(line);
            }
            if (style.summaryTextSet) {
                inbox.setSummaryText(style.summaryText);
            }
            platform.setStyle(inbox);
        } else if (style instanceof BigTextStyle) {
            Notification.BigTextStyle bigText = new Notification.BigTextStyle().bigText(((BigTextStyle) style).bigText);
            if (style.summaryTextSet) {
                bigText.setSummaryText(style.summaryText);
            }
            platform.setStyle(bigText);
        } else if (style instanceof BigPictureStyle) {
            Notification.BigPictureStyle bigPicture = new Notification.BigPictureStyle().bigPicture(((BigPictureStyle) style).picture);
            if (style.summaryTextSet) {
                bigPicture.setSummaryText(style.summaryText);
            }
            platform.setStyle(bigPicture);
        }
        Notification built = platform.build();
        // Flag bits set through NotificationBuilder.setFlag (auto cancel, alert once, lights)
        // carry over as they are.
        built.flags |= source.flags;
        if ((source.flags & Notification.FLAG_SHOW_LIGHTS) != 0) {
            built.ledARGB = source.ledARGB;
            built.ledOnMS = source.ledOnMS;
            built.ledOffMS = source.ledOffMS;
        }
        return built;
    }

    private Notification.Action toAction(ActionEntry entry) {
        Notification.Action.Builder action;
        if (entry.iconCompat != null) {
            Icon icon = entry.iconCompat.toIcon(builder.context);
            action = new Notification.Action.Builder(icon, entry.title, entry.actionIntent);
        } else {
            action = new Notification.Action.Builder(entry.icon, entry.title, entry.actionIntent);
        }
        if (entry.extras != null) {
            action.addExtras(entry.extras);
        }
        addInputs(action, entry.remoteInputs);
        addInputs(action, entry.dataOnlyInputs);
        return action.build();
    }

    private static void addInputs(Notification.Action.Builder action, ReplyInput[] inputs) {
        if (inputs == null) {
            return;
        }
        for (ReplyInput input : inputs) {
            RemoteInput.Builder remoteInput = new RemoteInput.Builder(ReplyInput.RESULT_KEY).setLabel(input.label);
            if (input.extras != null) {
                remoteInput.addExtras(input.extras);
            }
            if (input.allowedDataTypes != null) {
                for (String mimeType : input.allowedDataTypes) {
                    remoteInput.setAllowDataType(mimeType, true);
                }
            }
            action.addRemoteInput(remoteInput.build());
        }
    }
}
