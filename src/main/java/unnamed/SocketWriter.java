/*
 * Drains a queue of framed strings onto SocketClient.output on its own thread while
 * SocketClient.connected is true. Messages are written oldest first, at most one per 100 ms, and
 * the loop polls every 50 ms when the queue is empty. A write or sleep failure closes the client
 * through SocketClient.close, which clears the flag and ends the loop.
 */
package unnamed;

import java.util.Vector;

public final class SocketWriter implements Runnable {
    private Vector queue;
    public int bytesSent;
    
    public SocketWriter() {
        this.bytesSent = 0;
        this.queue = new Vector();
    }
    
    public final void enqueue(final String s) {
        this.queue.addElement(s);
    }
    
    public final void clear() {
        if (this.queue != null) {
            this.queue.removeAllElements();
        }
    }
    
    @Override
    public final void run() {
        while (SocketClient.connected) {
            try {
                while (this.queue.size() > 0) {
                    final long currentTimeMillis = System.currentTimeMillis();
                    final String s = (String)this.queue.elementAt(0);
                    this.queue.removeElementAt(0);
                    // getBytes uses the platform default encoding, and bytesSent counts those
                    // bytes rather than characters.
                    final byte[] bytes = s.getBytes();
                    if (bytes.length > 0) {
                        final int length = bytes.length;
                        SocketClient.output.write(bytes, 0, length);
                        this.bytesSent += length;
                        SocketClient.output.flush();
                    }
                    System.out.println("send msg ");
                    // Pads each message to 100 ms: a write taking 30 ms is followed by a 70 ms
                    // sleep, and one taking over 100 ms by none.
                    final long n = 100L - (System.currentTimeMillis() - currentTimeMillis);
                    if (n > 0L) {
                        Thread.sleep(n);
                    }
                }
                Thread.sleep(50L);
            }
            catch (Exception ex) {
                System.out.println("DONG KET NOI SEND");
                SocketClient.close();
            }
        }
        if (SocketClient.connected) {
            SocketClient.close();
            System.out.println("DONG KET NOI SEND");
        }
    }
}
