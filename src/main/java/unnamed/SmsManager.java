/*
 * Routes each outgoing text to a new SmsSender thread and, as a MessageListener, starts a new
 * SmsReceiver for every incoming-message notification. The singleton, created on the first send,
 * keeps the shared SmsService.
 */
package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public final class SmsManager implements MessageListener
{
    private static SmsManager instance;
    private static SmsSender sender;
    private static SmsReceiver receiver;
    private SmsService service;
    
    public SmsManager() {
        this.service = SmsService.getInstance();
    }
    
    private static SmsManager getInstance() {
        if (SmsManager.instance == null) {
            SmsManager.instance = new SmsManager();
        }
        return SmsManager.instance;
    }
    
    public final void notifyIncomingMessage(final MessageConnection messageConnection) {
        (SmsManager.receiver = new SmsReceiver(this.service, messageConnection)).startListening();
    }
    
    /**
     * Makes sure the singleton exists before sending, although the send itself uses only static
     * state.
     */
    public static void send(final String text, final String address, final Action callback) {
        getInstance();
        sendAsync(text, address, callback);
    }
    
    /**
     * Each call replaces the stored sender; earlier threads keep running on their own.
     */
    private static void sendAsync(final String text, final String address, final Action callback) {
        (SmsManager.sender = new SmsSender(text, address, callback)).start();
    }
}
