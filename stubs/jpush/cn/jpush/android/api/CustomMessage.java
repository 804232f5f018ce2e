/* Stand-in for the JPush SDK's custom (pass-through) message; see JPushInterface. */
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    /** The extras JSON text sent with the message. */
    public String extra;
}
