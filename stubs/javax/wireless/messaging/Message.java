/*
 * Stand-in for the phone's Wireless Messaging API (JSR 120), which no package registry serves:
 * only the members that this program calls.
 */
package javax.wireless.messaging;

import java.util.Date;

public interface Message {
    String getAddress();

    void setAddress(String address);

    Date getTimestamp();
}
