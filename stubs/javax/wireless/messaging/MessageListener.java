/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no package registry serves:
 * only the members that this program calls.
 */
package javax.wireless.messaging;

public interface MessageListener {
    void notifyIncomingMessage(MessageConnection connection);
}
