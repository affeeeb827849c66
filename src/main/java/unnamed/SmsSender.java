package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender implements Runnable
{
    private Action callback;
    private String text;
    private String address;
    
    public SmsSender(final String text, final String address, final Action callback) {
        this.text = text;
        this.address = address;
        this.callback = callback;
    }
    
    /**
     * Returns at once; the outcome arrives only through the callback or the error screen.
     */
    public final void start() {
        new Thread(this).start();
    }
    
    @Override
    public final void run() {
        final String string = "sms://" + this.address;
        System.out.println(new StringBuffer(">>>>>>>>: ").append(string).toString());
        MessageConnection connection = null;
        try {
            connection = (MessageConnection)Connector.open(string);
            final TextMessage textMessage = (TextMessage)connection.newMessage("text");
            textMessage.setAddress(string);
            System.out.println(new StringBuffer("Kich thuoc cua goi byte gui di la :").append(this.text.length()).toString());
            textMessage.setPayloadText(this.text);
            connection.send(textMessage);
            // The callback runs on the sending thread, and only after send returns without
            // throwing.
            if (this.callback != null) {
                this.callback.perform();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            GameCanvas2.currentScreen.showMessageWithOk("Tin nh\u1eafn g\u1eedi kh\u00f4ng th\u00e0nh c\u00f4ng");
        }
        finally {
            try {
                if (connection != null) {
                    connection.close();
                }
                System.out.println("dong ket noi trong send sms");
            }
            catch (IOException ex) {
                System.out.println("Closing connection caught: ");
                ex.printStackTrace();
            }
        }
    }
}
