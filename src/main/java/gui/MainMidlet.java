/*
 * Starts the application by showing one shared GameCanvas and offers small record-store helpers
 * that other code uses for persistence. A KeyValue is stored as two records in a named store: the
 * key as record 1 and the value as record 2. loadData reads those two IDs back, so a store must be
 * deleted before saveData is called if the pair is to land on IDs 1 and 2 again.
 */
package gui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

import unnamed.GameCanvas;
import unnamed.KeyValue;

public class MainMidlet extends MIDlet
{
    /**
     * Created anew by every constructor call, so a second MainMidlet would replace the canvas that
     * startApp shows.
     */
    public static GameCanvas gameCanvas;
    public static KeyValue savedData; 
    private static MainMidlet instance;
       
    /**
     * The canvas is built here, and its constructor connects and starts its game thread. The first
     * MIDlet constructed stays the instance returned by getInstance.
     */
    public MainMidlet()
    {
        gameCanvas = new GameCanvas();
        if (instance == null)
        {
            instance = this;
        }
    }

    public void destroyApp(boolean arg0) throws MIDletStateChangeException
    {        
    }

    public void pauseApp()
    {
    }

    public void startApp() throws MIDletStateChangeException
    {
        Display.getDisplay(this).setCurrent(gameCanvas);
    }
    
    public final void exitGame()
    {
        GameCanvas.exitRequested = false;
        System.gc();
        notifyDestroyed();
    }
    
    public static MainMidlet getInstance()
    {
        if (instance == null)
        {
            instance = new MainMidlet();
        }
        return instance;
    }
    
    /**
     * A missing store is not an error for callers: the failure is caught and only logged.
     */
    public static void deleteStore(String rcsName)
    {
        try
        {
            RecordStore.deleteRecordStore(rcsName);
        }
        catch(Exception e)
        {
            System.out.println("Khong ton tai rcst");
        }
    }
    
    /**
     * Returns null on any failure, such as a missing store or a missing record 1 or 2, so callers
     * must check for null before reading key and value.
     */
    public static KeyValue loadData(String rcsName)
    {
        KeyValue rs;
        RecordStore rcs = null;
        try
        {
            rcs = RecordStore.openRecordStore(rcsName,false);
            rs = new KeyValue(new String(rcs.getRecord(1)),new String(rcs.getRecord(2)));
            rcs.closeRecordStore();
        }
        catch(Exception e)
        {
            closeStore(rcs);
            return null;
        }
        return rs;
    }
    
    /**
     * Appends two records and never overwrites. On a store that already has records, the new pair
     * gets later IDs that loadData will not read. A failure closes the store and is otherwise
     * ignored.
     */
    public static void saveData(String rcsName, KeyValue values)
    {        
        RecordStore m_rcs = null;
        try
        {
            m_rcs = RecordStore.openRecordStore(rcsName,true);
            byte b[] = values.key.getBytes();
            m_rcs.addRecord(b,0,b.length);
            b = values.value.getBytes();
            m_rcs.addRecord(b,0,b.length);
            m_rcs.closeRecordStore();
        }
        catch(Exception e)
        {
            closeStore(m_rcs);
        }
    }

    // Closes a store that a failed read or write left open.
    private static void closeStore(RecordStore rcs)
    {
        try
        {
            if (rcs != null)
            {
                rcs.closeRecordStore();
            }
        }
        catch(Exception e)
        {
        }
    }
}
