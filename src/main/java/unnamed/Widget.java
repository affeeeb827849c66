/*
 * A base for screen elements that keeps bounds, an active flag and an owning Menu. Subclasses
 * supply key handling, painting and per-frame updates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{

	
    public Target linkA;
    public Target linkB;
    public Target linkC;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean active;
    public boolean locked = false;
    public int offsetX = 0;
    public int offsetY = 0;
    public int tag = 0;
    public Menu parent;

    public Widget()
    {
        active = true;
    }
    /**
     * True only when a parent menu is set and that menu reports this widget as selected.
     */
    public final boolean isAttached()
    {
        if( parent == null )
        {
            return false;
        }
        return parent.isSelected( this );
    }
    public void setBounds( int posx, int posy, int w, int h )
    {
        x = posx;
        y = posy;
        width = w;
        height = h;
    }
    public void setSize( int w, int h )
    {
        width = w;
        height = h;
    }
    public int getHeight() {
        return height;
    }

    public final void setPosition( int posx, int posy )
    {
        x = posx;
        y = posy;
    }
    /**
     * Copies the menu origin once, so later origin changes are not seen until attachTo runs again.
     */
    public final void attachTo( Menu menu )
    {
        parent = menu;
        offsetX = parent.originX;
        offsetY = parent.originY;
    }

    public abstract boolean handleKey( int i );
    public abstract void paint( Graphics g );
    public abstract void update();
    public boolean consume( boolean[] flag )
    {
        return false;
    }
    /**
     * Always returns false after deactivating.
     */
    public final boolean hide()
    {
        active = false;
        return active;
    }
    public final void show()
    {
        active = true;
    }
    public void setRect( int posx, int posy, int w, int h )
    {
        x = posx;
        y = posy;
        width = w;
        height = h;
    }
    public void onCommand( int i )
    {
    }

    /**
     * Outlines one pixel outside the widget's bounds on every side.
     */
    public void paintHighlight( Graphics g )
    {
        g.setColor( 0xffea00 );
        g.drawRect( x - 1, y - 1, width + 2, height + 2 );
    }
}
