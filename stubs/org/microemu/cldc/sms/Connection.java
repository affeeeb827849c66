/*
 * Stand-in for the phone's SMS connection, which MicroEmulator does not have: Connector.open
 * loads this class for "sms://" URLs. A premium SMS is billing, so like every billing stand-in it
 * answers unpaid: send refuses unless paid is set, which only the tests do. No message ever
 * arrives.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Date;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

    public static boolean paid;
    /** The last message that send accepted. */
    public static TextMessage sent;
    private String address;

    public javax.microedition.io.Connection open(String name) throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        if (!type.equals("text")) {
            throw new IllegalArgumentException(type);
        }
        final Date created = new Date();
        final String[] fields = {address, null};
        return new TextMessage() {
            public String getAddress() {
                return fields[0];
            }

            public void setAddress(String to) {
                fields[0] = to;
            }

            public Date getTimestamp() {
                return created;
            }

            public String getPayloadText() {
                return fields[1];
            }

            public void setPayloadText(String text) {
                fields[1] = text;
            }
        };
    }

    public void send(Message message) throws IOException {
        if (!paid) {
            throw new IOException("SMS to " + message.getAddress() + " refused: not paid");
        }
        sent = (TextMessage) message;
    }

    public Message receive() throws IOException {
        throw new IOException("no message arrives");
    }

    public void close() {
    }
}
