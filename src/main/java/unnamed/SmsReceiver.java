/*
 * Receives one SMS on a background thread: startListening starts the thread, and run waits 100 ms
 * and then blocks in MessageConnection.receive. The sender goes into the static senderAddress and
 * the body into payloadText; text is stored directly, and binary bytes are decoded with the
 * platform default charset. Read errors are ignored.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsReceiver implements Runnable {
    private Message message;
    private MessageConnection connection;
    /**
     * Static, so it holds the sender of the most recent message received by any instance.
     */
    public  static  String senderAddress;
    private String payloadText = "";
    private SmsService listener;

    public SmsReceiver(SmsService listener, MessageConnection connection) {
        this.connection = connection;
        this.listener  = listener;
    }

    public final void startListening() {
        new Thread(this).start();
    }

    public final void run() {
        try {
            Thread.sleep(100L);
        } catch (Exception ex) {}
        receiveMessage();
    }

    private void receiveMessage() {
        try {
            // receive blocks until a message arrives; each thread reads one message and then ends.
            this.message = this.connection.receive();
            if (this.message != null) {
                senderAddress = this.message.getAddress();
                // Any message that is not a TextMessage is cast to BinaryMessage.
                if (!(this.message instanceof TextMessage)) {
                    byte[] payloadData = ((BinaryMessage)this.message).getPayloadData();
                    payloadText = new String(payloadData);
                    return;
                }
                payloadText = ((TextMessage)this.message).getPayloadText();
                System.out.println(new StringBuffer("recieve form ").append(senderAddress).append(":").toString());
                if (this.listener != null) {
                    return;
                }

            }
        } catch (IOException ex) {
        }
    }
}
