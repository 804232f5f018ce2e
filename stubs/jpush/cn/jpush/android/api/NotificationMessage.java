/* Stand-in for the JPush SDK's notification message; see JPushInterface. */
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** The extras JSON text sent with the notification. */
    public String notificationExtras;
}
