/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no package registry serves:
 * only the members that this program calls.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message message) throws IOException;

    Message receive() throws IOException;
}
