/*
 * Runs as a background reader that turns the server byte stream into FileEntry messages and hands
 * each one to the canvas connection's dispatch, in arrival order, until the connection drops. A
 * frame is an ASCII decimal length and a command string, each ended by '#', then a fixed 32-byte
 * sender field and, except for command "11", one extra byte and the payload. On end of stream, a
 * short frame or any exception, the loop stops and the socket is disconnected if it is still
 * marked connected.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class MessageReceiver implements Runnable
{
    /**
     * Running count of bytes consumed from the stream. The byte after the sender field is not
     * counted.
     */
    public int bytesRead;
    
    public MessageReceiver()
    {
        bytesRead = 0;
    }
    
    public final void run()
    {
        try
        {
            while (SocketClient.connected)
            {
                FileEntry msg;
                if ((msg = readMessage()) == null)
                {
                    System.out.println("KHONG NHAN DC MSG");
                    break;
                }
                // Dispatch happens on this reader thread, not on the game loop thread.
                GameCanvas.getInstance().connection.dispatch(msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("Error receive Message from server at MessageCollector in NetWorkUtil");
        }
        if (SocketClient.connected)
        {
            SocketClient.close();
        }
    }
    
    // Frame layout: <length>#<cmd># then a 32-byte sender field, then for any command but "11"
    // one skipped byte and the payload
    private FileEntry readMessage() throws Exception
    {
        InputStream is = SocketClient.input;
        int lengthBytes = 0;
        String length = "";
        String c = "";
        // Reads one byte at a time up to '#'. read returns -1 at end of stream, which drives the
        // count to -1 when that happens on the first byte.
        while (lengthBytes > -1 && !c.equals("#"))
        {
            byte[] b = new byte[1];
            lengthBytes += is.read(b, 0, 1);
            if (!(c = new String(b)).equals("#"))
            {
                length = new StringBuffer(String.valueOf(length)).append(c).toString();
            }
        }
        if (lengthBytes == -1)
        {
            return null;
        }
        bytesRead += lengthBytes;
        int cmdBytes = 0;
        String cmd = "";
        c = "";
        while (cmdBytes > -1 && !c.equals("#"))
        {
            byte[] b = new byte[1];
            cmdBytes += is.read(b, 0, 1);
            if (!(c = new String(b)).equals("#"))
            {
                cmd = new StringBuffer(String.valueOf(cmd)).append(c).toString();
            }
        }
        System.out.println(new StringBuffer(String.valueOf(cmd)).append(" cmd").toString());
        if (cmdBytes == -1)
        {
            return null;
        }
        bytesRead += cmdBytes;
        byte[] senderBuf;
        int senderRead = 0;
        // Loops because one read may return fewer than the 32 bytes asked for.
        for (senderBuf = new byte[32] ; senderRead > -1 && senderRead < 32;)
        {
            senderRead += is.read(senderBuf, senderRead, 32 - senderRead);
        }
        if (senderRead == -1)
        {
            return null;
        }
        byte[] data = null;
        if (!cmd.equals("11"))
        {
            is.read();
            // The declared length covers the command, separators and sender. Example: length "40"
            // and command "5" give 40-1-1-1-32 = 5 payload bytes. A length with no digits makes
            // parseInt throw, which ends the reader loop.
            int payloadLen = Integer.parseInt(digitsOnly(length)) - cmd.length() - 1 - 1 - 32;
            System.out.println(new StringBuffer("Byte nhan ").append(payloadLen).toString());
            // A negative size means a malformed frame, so reading stops with null.
            if (payloadLen < 0)
            {
                return null;
            }
            int dataRead = 0;
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            // Reads in chunks of up to 1024 bytes. A zero-length payload skips the loop and yields
            // an empty array, not null.
            byte[] chunk = new byte[Math.min(payloadLen, 1024)];
            while (dataRead < payloadLen)
            {
                int n = is.read(chunk, 0, Math.min(chunk.length, payloadLen - dataRead));
                if (n == -1)
                {
                    return null;
                }
                payload.write(chunk, 0, n);
                dataRead += n;
            }
            data = payload.toByteArray();
            bytesRead += dataRead;
        }
        // The sender is decoded as all 32 bytes, including any padding, with the platform default
        // charset.
        FileEntry entry = new FileEntry(cmd, data, new String(senderBuf));
        return entry;
    }
    
    /**
     * Example: "0042\r" becomes "0042", which parses to 42.
     */
    private static String digitsOnly(String text)
    {
        String result = "";
        for (int i = 0; i < text.length(); i++)
        {
            if (text.charAt(i) >= '0' && text.charAt(i) <= '9')
            {
                result = new StringBuffer(String.valueOf(result)).append(text.charAt(i)).toString();
            }
        }
        return result;
    }
}
