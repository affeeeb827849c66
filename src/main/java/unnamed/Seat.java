/*
 * Manages one seat at a card table. It holds a player's name, score, hand and per-card raise
 * offsets, and draws them at screen positions chosen by a layout value from 0 to 3. setPlacement
 * stores a start point and layout and derives the name box, counter and avatar positions; bindHand
 * attaches the card array. handleKey moves a cursor and raises or lowers cards, which
 * getSelectedCards then reports. update is expected once per frame to run the countdown, expire
 * messages and slide the bubble and score text toward the seat, while paint draws everything from
 * the same shared fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Seat
{

    // Seat layouts
    private static final int BOTTOM_LAYOUT = 0;           // Local player at bottom
    /**
     * In updateLayout, layout 1 puts the name box at the right screen edge with right-aligned
     * text, layout 2 centres it under the top bar, layout 3 puts it at the left edge, and layout 0
     * leaves those positions unchanged.
     */
    private static final int RIGHT_LAYOUT = 1;       // Right side players
    private static final int TOP_LAYOUT = 2;      // Top players
    private static final int LEFT_LAYOUT = 3;       // Left side players
   
    
    /**
     * seat goes through Integer.parseInt, so a non-numeric seat throws NumberFormatException. The
     * assignments repeat the field initializers, and totalWidth uses the initial cardCount of 13,
     * giving 13 × 2 × cardSpacing.
     */
    public Seat( String name, String score, String seat )
    {
        countdown = 0;
        countdownTick = 0;
        items = new Vector();
        resultText = "";
        animating = false;
        messageTimer = 0;
        bubbleIndex = -1;
        frame = 0;
        anchor = 33;
        resultOffset = 0;
        messageLines = null;
        cardRows = 0;
        this.name = name;
        title = Theme.truncate( this.name, 40 );
        // nameWidth is measured on the truncated title; it sizes the name box in paint and places
        // the current seat's avatar.
        nameWidth = TextRenderer.getStringWidth( title );
        this.score = score;
        index = Integer.parseInt( seat );
        totalWidth = cardCount * ( GameTable.cardSpacing << 1 );
        // avatar has no initializer, so it is null here and the shared ImageRes.avatar is always
        // assigned.
        if( this.avatar == null )
        {
            this.avatar = ImageRes.avatar;
        }
    }

    /**
     * Leaves name, score and avatar null and nameWidth 0. addScore parses score, and drawCardRows
     * reads the avatar size for layouts 1 and 3, so those must be set before they run.
     */
    public Seat()
    {
        countdown = 0;
        countdownTick = 0;
        items = new Vector();
        resultText = "";
        animating = false;
        messageTimer = 0;
        bubbleIndex = -1;
        frame = 0;
        anchor = 33;
        resultOffset = 0;
        messageLines = null;
        cardRows = 0;
    }

   
    /**
     * The start point is also saved as the home point that reset returns the current seat to.
     * updateLayout must run after layout is stored because it switches on it.
     */
    public final void setPlacement( int x, int y, int newLayout, boolean isCurrent )
    {
        startX = x;
        startY = y;
        homeX = startX;
        homeY = startY;
        current = isCurrent;
        layout = newLayout;
        updateLayout();
    }
    public final void reposition( int x, int y )
    {
        setPlacement( x, y, layout, current );
        // Message coordinates are derived from boxY, counterY and layout, so they are recomputed
        // after updateLayout may have moved them.
        layoutMessage();
        if( current )
        {
            updateSpacing();
        }
    }
    private void updateSpacing()
    {
        totalWidth = cardCount * ( GameTable.cardSpacing << 1 );
    }

    /**
     * Keeps the holder itself, so removeCards and reset change hand.values in the same object the
     * caller passed in.
     */
    public final void bindHand( IntHolder cardarr )
    {
        hand = cardarr;
        cardCount = hand.values.length;
        // cardRows is cardCount / 3 rounded up. 13 cards give 4 plus 1 for the remainder, which is
        // 5 rows of 3, 3, 3, 3 and 1.
        cardRows = cardCount / 3;
        if( cardCount % 3 != 0 )
        {
            cardRows++;
        }

        switch( layout )
        {
            case BOTTOM_LAYOUT:
                // Centres the row. The span is (cardCount − 1) steps of 2 × cardSpacing plus one
                // card width, and + binds tighter than >>, so the whole span is halved. With 13
                // cards, spacing 5 and width 30, the span is 150 and startX is halfWidth − 75.
                startX = ( GameCanvas.halfWidth - ( ( cardCount - 1 ) * GameTable.cardSpacing * 2 + GameTable.cardWidth >> 1 ) );
                totalWidth = cardCount * ( GameTable.cardSpacing << 1 );
                break;
            case RIGHT_LAYOUT:
                break;
            case TOP_LAYOUT:
                System.out.println( "Thua chot roi" );
                totalWidth = cardarr.values.length * ( GameTable.cardSpacing << 1 );
                break;
        }
    }
    /**
     * Draws str from the digitImage strip, where glyph idx sits at x = idx × 10, is 10 pixels tall
     * and has its own width in digitWidths. anchor 0 starts at x, 1 ends at x, and any other value
     * centres on x. Each glyph is followed by a 1-pixel gap that measureDigits does not count. For
     * "-5" centred at 100 the width is 8 + 9 = 17, drawing starts at 92 and '5' lands at 101.
     */
    public static void drawNumber( Graphics g, String str, int x, int y, int anchor )
    {
        int w = 0;
        int imgidx = 0;
        int idx;
        int length = str.length();
        if( anchor == 0 )
        {
            // left aligned
            w = x;
        }
        else
        {
            if( anchor == 1 )// right aligned
            {
                w = x - measureDigits( str );
            }
            else
            {
                w = x - ( measureDigits( str ) >> 1 );
            }
        }
        for( int i = 0; i < length; i++ )
        {
            idx = digitChars.indexOf( str.charAt( i ) );
            // Characters outside digitChars fall back to glyph 0, so the check that follows always
            // passes.
            if( idx == -1 )
            {
                idx = 0;
            }
            if( idx > -1 )
            {
                // imgidx stays 0, so every glyph is read from the top of the image.
                g.drawRegion( digitImage, idx * 10, imgidx, digitWidths[idx], 10, 0, w, y + 1, 20 );
                w += digitWidths[idx] + 1;
            }
        }
    }
    /**
     * The current seat's avatar hangs from a point half the name width right of boxX and 15 pixels
     * down. Other seats draw it from the start point.
     */
    private void drawAvatar( Graphics g )
    {
        if( avatar != null )
        {
            if( current )
            {
                g.drawImage( avatar, (int)boxX + (  nameWidth/ 2 ), boxY + 15, Graphics.BOTTOM | Graphics.LEFT );
            }
            else
            {
                g.drawImage( avatar, startX, startY, Graphics.TOP | Graphics.LEFT );
            }
        }
    }
 
    /**
     * Draws a seat's hand in rows of three, using splitCard to pick the strip and the row inside
     * it. Layouts 1 and 3 stack the rows in a column beside the avatar, centred on its middle by
     * subtracting half of totalWidth, each row 4 × cardSpacing below the last. This reads avatar,
     * so it must be non-null there.
     */
    private void drawCardRows( Graphics g )
    {
        if( hand == null || hand.values == null )
        {
            return;
        }
        int x = 0;
        int y = 0;
        int[] suit = null;
        int j = 0;
        for( int i = 0; i < cardRows; i++ )
        {
            x = startX + i * ( GameTable.cardSpacing << 1 );
            y = startY - raised[i];
            switch( layout )
            {
                case BOTTOM_LAYOUT:
                    break;
                case RIGHT_LAYOUT:
                    x =GameCanvas.width -GameTable.cardSpacing*2-2-(avatar.getWidth()<<1);
                    y = startY+(((avatar.getHeight()>>1))-(totalWidth>>1))+i *  ( GameTable.cardSpacing << 2 );
                    break;
                case TOP_LAYOUT:
                    break;
                case LEFT_LAYOUT:
                    x = 2;
                    y = startY+((avatar.getHeight()>>1))-(totalWidth>>1)+i *  ( GameTable.cardSpacing << 2 );
                    break;
            }

            for( j = 0; j < 3; j++ )
            {
                // The last row may be partial. With 13 cards the fifth row holds only card 12, and
                // indexes past the end of hand.values are skipped.
                if( j + i * 3 < hand.values.length )
                {
                    suit = splitCard( hand.values[j + i * 3] );
                    g.drawRegion( CardRenderer.suitStrips[suit[0]], 0, suit[1] * CardRenderer.cardHeight,
                                  CardRenderer.cardWidth, CardRenderer.cardHeight,
                                  0, x + j * ( GameTable.cardSpacing << 1 ), y, 20 );
                }
            }
        }
    }
    /**
     * Draws the whole hand as one horizontal row, each card lifted by its raised offset. In layout
     * 2 the x ignores startX and recentres with the same span formula as bindHand. The cursor
     * frame appears only for the current seat.
     */
    private void drawCardRow( Graphics g )
    {
        if( hand != null && hand.values != null )
        {
            int x = 0;
            int y = 0;
            int[] suit = null;
            for( int i = 0; i < cardCount; i++ )
            {
                x = startX + i * ( GameTable.cardSpacing << 1 );
                y = startY - raised[i];
                if( layout == TOP_LAYOUT )
                {
                    x = GameCanvas.halfWidth - ( ( cardCount - 1 ) * GameTable.cardSpacing * 2 + GameTable.cardWidth >> 1 ) + i * GameTable.cardSpacing * 2;
                }
                suit = splitCard( hand.values[i] );
                g.drawRegion( CardRenderer.suitStrips[suit[0]], 0, suit[1] * CardRenderer.cardHeight,
                                     CardRenderer.cardWidth, CardRenderer.cardHeight,
                                     0, x, y, 20 );
                if( cursor == i && current )
                {
                    drawCursor( g );
                }
            }
        }
    }
    /**
     * The paint order sets the stacking. The current seat's cards come first, then the avatar,
     * name box, countdown and turn animation, then other seats' cards, and finally the message
     * box, bubble and score text on top.
     */
    public final void paint( Graphics g )
    {

        if( current )
        {
            drawCardRow( g );
        }
        drawAvatar( g );
        int nameX = 0;
        // Shifts the box left by 0, the whole name width or half of it for align 0, 1 or any other
        // value, matching the align passed to TextRenderer.drawText for the title.
        if( align == 0 )
        {
            nameX = 0;
        }
        else if( align == 1 )
        {
            nameX = nameWidth;
        }
        else
        {
            nameX = nameWidth >> 1;
        }

        g.setColor( 0xb1f7f7 );
        g.fillRect( boxX - 2 - nameX,  boxY - 1, nameWidth + 2, TextRenderer.getFontHeight() + 2 );
        g.setColor( 0x00cc00 );
        g.drawRect( boxX - 2 - nameX, boxY - 1, nameWidth + 2, TextRenderer.getFontHeight() + 2 );
        TextRenderer.drawText( g, title, boxX, boxY , align );
        // The countdown box is centred on counterX and is counterWidth wide, the width measured
        // for "99".
        if( countdownVisible )
        {
            g.setColor( 0xb1f7f7 );
            g.fillRect( counterX - ( counterWidth >> 1 ) - 1 , counterY,  counterWidth + 1, TextRenderer.getFontHeight() );
            g.setColor( 0x00cc00 );
            g.drawRect( counterX - ( counterWidth >> 1 ) - 1 , counterY, counterWidth + 1, TextRenderer.getFontHeight() );
            TextRenderer.drawText( g,String.valueOf( countdown ) , counterX , counterY , 2 );
        }
        if( animating )
        {
            // avatarFrame cycles 0 to 3 in update, so StartPrompt.spinnerFrames needs at least four
            // images.
            g.drawImage( StartPrompt.spinnerFrames[avatarFrame], avatarX, avatarY + 5, Graphics.BOTTOM | Graphics.HCENTER );
        }
        if( !current )
        {
            if( layout == TOP_LAYOUT )
            {
                drawCardRow( g );
            }
            else
            {
                drawCardRows( g );
            }
        }
        if( messageTimer > 0 )
        {
            drawMessage( g );
        }
        if( bubbleIndex != -1 )
        {
            // Each bubble owns two 29-pixel rows of bubbleSheet, one per animation frame.
            // bubbleIndex 2 with frame 1 reads row 5, at y 145.
            g.drawRegion( bubbleSheet, 0, ( frame + bubbleIndex * 2 ) * 29, 99, 29, 0, bubbleX, bubbleY, anchor );
        }
        if( !resultText.equals( "" ) )
        {
            // resultOffsets is indexed by layout, so layout must be 0 to 3 whenever a score is
            // shown.
            drawNumber( g,resultText, resultX, resultY +resultOffsets[ layout], 2 );
        }
    }
    private void drawMessage( Graphics g )
    {
        if( messageLines != null )
        {
            drawMessageBox( g,  messageX, messageY );
        }
    }
    /**
     * Key 14 moves the cursor left and 15 moves it right, both wrapping around the hand. 12 lifts
     * the card under the cursor by 15 pixels and 13 drops it back; repeating either does nothing.
     * Nothing happens without a bound hand.
     */
    public final void handleKey( int key )
    {
        if( hand == null )
        {
            return;
        }
        else
        {
            if( hand.values == null )
            {
                System.out.println( "null card" );
                return;
            }
        }
        if( key == 14 )
        {
            // L
            cursor--;
            // From 0, moving left goes to the last card. Moving right from the last card returns
            // to 0 through the modulo.
            if( cursor < 0 )
            {
                cursor = hand.values.length - 1;
            }
        }
        else
            if( key == 15 )
        {
            //R
            cursor++;
            cursor %= hand.values.length;
        }
        else
            if( key == 12 )
        {
            if( raised[cursor] == 0 )
            {
                raised[cursor] = 15;
            }

        }
        else
            if( key == 13 )
        {
            if( raised[cursor] != 0 )
            {
                raised[cursor] = 0;
            }
        }
    }
    /**
     * Layouts 1 and 3 break out of the switch, so the animation point is set to counterX and one
     * pixel above the box. Layout 2 sets its own point below the box and returns, and layout 0
     * changes nothing. None of this reads startX or startY; it depends only on screen size and
     * static sizes.
     */
    private void updateLayout()
    {
        switch( layout )
        {
            case BOTTOM_LAYOUT:
                return;
            case RIGHT_LAYOUT:
                // The name box is half a counter width in from the right edge. The counter sits
                // below the vertical centre by half the box height plus 3.
                boxX = GameCanvas.width-( counterWidth >> 1);
                boxY = GameCanvas.halfHeight - boxHeight/2-17;
                counterX = GameCanvas.width-2-boxWidth/2;
                counterY = GameCanvas.halfHeight +boxHeight/2+3;
                align = 1;
                anchor = 40;
             
                break;
            case TOP_LAYOUT:
                boxX = GameCanvas.halfWidth;
                boxY = Theme.barHeight + 2;
                align = 2;
                anchor = 33;
                counterX = GameCanvas.halfWidth ;
                // The animation point is 28 pixels below the box bottom, and the countdown sits
                // one pixel below that.
                avatarY = boxY + boxHeight + 28;
                avatarX = GameCanvas.halfWidth;
                counterY = avatarY + 1;
                return;
            case LEFT_LAYOUT:
                boxX = 0+( counterWidth >> 1);
                boxY = GameCanvas.halfHeight - boxHeight/2-17;
                counterX = 2+boxWidth/2;
                counterY = GameCanvas.halfHeight +boxHeight/2+3;
                align = 0;
                anchor = 36;
                break;
            default:
                return;
        }
        avatarX = counterX;
        avatarY = boxY-1;
    }
    /**
     * Two nested rectangles make a 2-pixel frame around the card at cursor that follows its raise.
     * The position comes from startX, the same origin drawCardRow uses outside layout 2.
     */
    private void drawCursor( Graphics g )
    {
        g.setColor( 0xf02424 ); // cursor
        g.drawRect( startX + cursor * GameTable.cardSpacing * 2, startY - raised[cursor], CardRenderer.cardWidth - 1, CardRenderer.cardHeight - 1 );
        g.drawRect( startX + cursor * GameTable.cardSpacing * 2 + 1, startY - raised[cursor] + 1, CardRenderer.cardWidth - 3, CardRenderer.cardHeight - 3 );
    }
    /**
     * Advances all timed state by one tick. The countdown drops by one every 20 calls and stops at
     * 0, so a fresh 30 lasts 600 calls. The message timer instead steps on frames where
     * GameCanvas2.count is a multiple of 20, and clearing messageLines at 0 hides the box.
     */
    public final void update()
    {

        if( animating )
        {
            avatarFrame = ( avatarFrame + 1 ) % 4;
        }
        if( countdownVisible )
        {
            countdownTick++;
            if( countdownTick >= 20 )
            {
                countdown--;
                countdownTick = 0;
                if( countdown < 0 )
                {
                    countdown = 0;
                }
            }
        }
        if( messageTimer > 0 )
        {
            if( GameCanvas2.count % 20 == 0 )
            {
                messageTimer--;
            }
            if( messageTimer <= 0 )
            {
                messageLines = null;
            }
        }
        // The bubble and score move only while shown. Each layout slides them from the screen
        // centre toward its seat, the bubble 5 pixels and the score 3 pixels per call. They stop
        // once the bound is reached or passed, so the last step can overshoot by up to 4 or 2
        // pixels. The bubble's two frames swap on even frame counts.
        if( bubbleIndex != -1||resultText.equals("") == false )
        {
            switch( layout )
            {
                case BOTTOM_LAYOUT:
                    if( bubbleSign()==1 )
                    {
                        if( ( GameCanvas2.count % 2 ) == 0 )
                        {
                            frame = ( frame + 1 ) % 2;
                        }
                        if( bubbleY < boxY )
                        {
                            bubbleY += 5;
                        }
                    }
                    if( resultSign()==1&&resultY<(avatarY) )
                    {
                        resultY += 3;
                    }
                    break;
                case RIGHT_LAYOUT:
                    
                    if( bubbleSign()==1 )
                    {
                        if( ( GameCanvas2.count % 2 ) == 0 )
                        {
                            frame = ( frame + 1 ) % 2;
                        }
                        // The right-side target lies past the screen edge by a per-bubble amount
                        // from bubbleOffsets, so bubbleIndex must be 0 to 5 here.
                        if( bubbleX < GameCanvas.width+bubbleOffsets[bubbleIndex] )
                        {
                            bubbleX += 5;
                        }
                    }
                    // The stop point is counterX + 20 minus the digit width measured in addScore,
                    // so a wider score stops further left.
                    if( resultSign()==1&&resultX<(  counterX+(20)) -resultOffset)
                    {
                        resultX += 3;
                    }
                    break;
                case TOP_LAYOUT:
                    if( bubbleSign()==1 )
                    {
                        if( ( GameCanvas2.count % 2 ) == 0 )
                        {
                            frame = ( frame + 1 ) % 2;
                        }
                        if( bubbleY > counterY )
                        {
                            bubbleY -= 5;
                        }
                    }
                    if( resultSign()==1&&resultY>(  counterY) )
                    {
                        resultY -= 3;
                    }
                    break;
                case LEFT_LAYOUT:
                    if( bubbleSign()==1 )
                    {
                        if( ( GameCanvas2.count % 2 ) == 0 )
                        {
                            frame = ( frame + 1 ) % 2;
                        }
                        if( bubbleX > counterX )
                        {
                            bubbleX -= 5;
                        }
                    }
                    // Mirrors layout 1: the score slides left until it reaches counterX plus its
                    // digit width.
                    if( resultSign()==1&&resultX>(  counterX+(resultOffset)) )
                    {
                        resultX -= 3;
                    }
                    break;
            }
        }
    }

    
    /**
     * Returns 1 while a bubble is shown and -1 otherwise. Callers only test for 1.
     */
    private int bubbleSign()
    {
		if(bubbleIndex!=-1)
			return 1;
		else 
			return -1;
    }
    private int resultSign()
    {
		if(resultText.equals("")==false)
			return 1;
		else 
			return -1;
    }
    /**
     * Joins the values of raised cards in hand order with commas, so raised cards 5 and 40 give
     * "5,40", and no raised card gives an empty string. Zeroing messageTimer also stops paint from
     * drawing the message box.
     */
    public final String getSelectedCards()
    {
        String ret = "";
        int i;
        messageTimer = 0;
        for( i = 0; i < cardCount; i++ )
        {
            if( raised[i] != 0 )
            {
                if( !ret.equals( "" ) )
                {
                    ret = new StringBuffer().append( ret ).append( "," ).toString();
                }
                ret = new StringBuffer().append( ret ).append( hand.values[i] ).toString();
            }
        }
        return ret;

    }
    /**
     * Rebuilds the hand without the given cards, then clears every raise, puts the cursor on the
     * first card and recentres the row. The kept array is sized cardCount − toRemove.length, so
     * each value in toRemove is expected to match exactly one card. An exception while building
     * the kept list is swallowed before any field changes.
     */
    public final void removeCards( int[] toRemove )
    {
        try
        {
            if( toRemove != null )
            {
                int numRemove = toRemove.length;
                int[] keptList = new int[cardCount - numRemove];
                int idx = 0;
                for( int i = 0; i < cardCount; i++ )
                {
                    if( !containsCard( hand.values[i], toRemove ) )
                    {
                        keptList[idx++] = hand.values[i];
                    }
                }
                // raised is always 13 long, one slot per possible card.
                for( int i = 0; i < 13; i++ )
                {
                    raised[i] = 0;
                }
                hand.values = keptList;
                cardCount -= numRemove;
                cursor = 0;
                startX = GameCanvas.halfWidth - ( ( cardCount - 1 ) * GameTable.cardSpacing * 2 + GameTable.cardWidth >> 1 );
                totalWidth = cardCount * ( GameTable.cardSpacing << 1 );
            }
        }
        catch( Exception e )
        {

        }
    }
    /**
     * Linear search; a null or empty list never matches.
     */
    private static boolean containsCard( int card, int[] toRemove )
    {
        boolean ret = false;
        int len;
        if( toRemove == null || ( len = toRemove.length ) <= 0 )
        {
            return false;
        }
        int i;
        for( i = 0; i < len; i++ )
        {
            if( card == toRemove[i] )
            {
                ret = true;
                break;
            }
        }
        return ret;

    }
    private void clearSelection()
    {
        for( int i = 0; i < raised.length; i++ )
        {
            raised[i] = 0;
        }
    }
    /**
     * Empties items and drops every raise, and does nothing when items is null.
     */
    public final void clearItems()
    {
        if( items != null )
        {
            items.removeAllElements();
            clearSelection();
        }
    }
    /**
     * Clears round state. For the current seat it empties the hand and items, clears raises and
     * restores a centred 13-card row; startY returns home while startX is recomputed. Every seat
     * then drops its card values, rearms a hidden countdown at 30, and removes the bubble and
     * score so showBubble and addScore can show new ones.
     */
    public final void reset()
    {
        if( current )
        {
            startX = homeX;
            startY = homeY;
            if( hand != null )
            {
                hand.values = null;
            }
            if( items.size() > 0 )
            {
                items.removeAllElements();
            }
            clearSelection();
            cardCount = 13;
            startX = GameCanvas.halfWidth - ( ( cardCount - 1 ) * GameTable.cardSpacing * 2 + GameTable.cardWidth >> 1 );
            totalWidth = cardCount * ( GameTable.cardSpacing << 1 );
        }
        if( hand != null )
        {
            hand.values = null;
        }

        countdown = 30;
        countdownTick = 0;
        countdownVisible = false;
        bubbleIndex = -1;
        resultText = "";
    }
    /**
     * Restarts at 30 and makes it visible; update then counts it down.
     */
    public final void showCountdown()
    {
        countdownVisible = true;
        countdown = 30;
        countdownTick = 0;

    }
    /**
     * Wraps to half the screen width, keeps the text for three message-timer steps, and positions
     * it for the current layout.
     */
    public final void showWrappedMessage( String s )
    {
        String[] lines = TextRenderer.wrapText( s, GameCanvas.halfWidth );
        setMessageLines( lines );
        messageTimer = 3;
        layoutMessage();
    }
    /**
     * Each line is 15 pixels tall. Side layouts put the box above the name box, so two lines in
     * layout 1 give messageY = boxY − 32. Because the box is maxMessageWidth + 10 wide, the layout
     * 1 box ends exactly at the right screen edge. Layouts 0 and 2 centre it horizontally.
     */
    private void layoutMessage()
    {
        
        if( messageLines != null )
        {
            switch( layout )
            {
                case BOTTOM_LAYOUT:
                    messageX =GameCanvas.halfWidth-(maxMessageWidth()/2);
                    messageY = counterY - ( messageLines.length * 15 );
                    break;
                case RIGHT_LAYOUT:
                    messageY = boxY - ( messageLines.length * 15 ) - 2;
                    messageX = GameCanvas.width - maxMessageWidth() - 10;
                    break;
                case TOP_LAYOUT:        
                    messageY = counterY;
                    messageX =GameCanvas.halfWidth-(maxMessageWidth()/2);
                    break;
                case LEFT_LAYOUT:
                    messageY = boxY - ( messageLines.length * 15 ) - 2;
                    messageX = 2;
                    break;
            }
        }
    }
    /**
     * The box is menuWidth wide and menuHeight + 4 tall, with each non-null line centred and
     * placed 2 + 15 × i pixels down.
     */
    private void drawMessageBox( Graphics g,  int x, int y )
    {
        if( messageLines != null )
        {

            int halfmenuwidth = menuWidth >> 1;

            g.setColor( 0xb1f7f7 );
            g.fillRect( x, y ,  menuWidth, menuHeight + 4 );
            g.setColor( 0x00cc00 );
            g.drawRect(  x, y, menuWidth, menuHeight + 4 );
            for( int i = 0; i < messageLines.length; i++ )
            {
                if( messageLines[i] != null )
                {
                    TextRenderer.drawText( g,messageLines[i], x + ( halfmenuwidth ), y + ( i * 15 ) + 2, 2 );
                }
            }
        }
    }
    /**
     * messagelines must be non-null, since both sizes read its length.
     */
    private void setMessageLines( String[] messagelines )
    {
        messageLines = null;
        messageLines = messagelines;
        menuHeight = messageLines.length * 15;
        menuWidth = maxMessageWidth() + 10;

    }
    private int maxMessageWidth()
    {
        int maxwidth = 0;
        for( int i = 0; i < messageLines.length; i++ )
        {
            int lineWidth = TextRenderer.getStringWidth( messageLines[i] );
            if( lineWidth > maxwidth )
            {
                maxwidth = lineWidth;
            }

        }
        return maxwidth;
    }
    /**
     * s is a 1-based bubble number, so "3" selects index 2. A new bubble is taken only when none
     * is shown, starting at the screen centre for update to slide. Codes 5 and 6 also show a fixed
     * text message, even when the bubble itself is ignored.
     */
    public final void showBubble( String s )
    {
        if( bubbleIndex==-1 )
        {
            bubbleIndex = Integer.parseInt( s ) - 1;
            bubbleX = GameCanvas.halfWidth;
            bubbleY =GameCanvas.halfHeight;
        }
        if( s.equals( "5" ) )
        {
            showWrappedMessage( "Ha ha, ăn trắng rồi." );
        }
        else
        {
            if( s.equals( "6" ) )
            {
                showWrappedMessage( "Hic, bị cóng rồi." );
            }
        }
    }
    /**
     * The first code after reset becomes the floating score text, starting at the screen centre;
     * later codes only change the total. The total never drops below zero: score "100" with code
     * "-150" gives "0". Layout 0 also copies the total to the static lastScore.
     */
    public final void addScore( String code )
    {
        System.out.println( code + " diem so ket thuc" );
        int res = 0;
        if( resultText.equals( "" ) )
        {
            resultText = code;
            resultX =GameCanvas.halfWidth;
            resultY =GameCanvas.halfHeight;
            resultOffset = measureDigits(code);
        }
        res = Integer.parseInt( score ) + Integer.parseInt( code );
        if( res < 0 )
        {
            res = 0;
        }
        score = new StringBuffer().append( res ).toString();
        if( layout == 0 )
        {
            lastScore = score;
        }
    }
    /**
     * Sums glyph widths with no gaps, counting unknown characters as glyph 0. A null string throws
     * inside the try, so 0 is returned.
     */
    private static int measureDigits( String str )
    {
        int w = 0;
        try
        {
            int idx;
            for( int i =0; i < str.length(); i++ )
            {
                idx = digitChars.indexOf( str.charAt( i ) );
                if( idx < 0 )
                {
                    idx = 0;
                }
                w += digitWidths[idx];
            }
        }catch( Exception err )
        {
        }
        return w;
    }
    // splits a card value into its strip index and row
    public static int[] splitCard( int value )
    {
        // Value 27 gives strip 2 and row 1. -1 is forced to [-1, -1], since plain division would
        // give 0 and -1.
        int number[] =
        {
            value / 13, value % 13
        };
        if( value == -1 )
        {
            number[0] = -1;
            number[1] = -1;
        }
        return number;
    }

    /**
     * Indexed by bubbleIndex; this is how far past the right edge each bubble stops in layout 1.
     */
    private static final int[] bubbleOffsets =
    {
        27, 30, 36, 29, 0, 0
    };

    /**
     * Indexed by layout and added to resultY when the score is drawn.
     */
    private static final int[] resultOffsets =
    {
        0, 15, 0, 10
    };


    public static Image bubbleSheet;
    public static int boxWidth = 30;
    public static int boxHeight = 32;

    /**
     * A character's position in digitChars is its glyph index. digitWidths runs parallel with 11
     * entries.
     */
    public static String digitChars = "0123456789-";
    public static int[] digitWidths =
    {
        9, 3, 9, 9, 9, 9, 9, 9, 9, 9, 8
    };
    public static Image digitImage;
    public static int counterWidth;

    /**
     * Loads both sprite sheets once. If loading fails they stay null and only a line is printed.
     * counterWidth is sized so the countdown box fits two digits.
     */
    static
    {
        try
        {
            if( bubbleSheet == null )
            {
                bubbleSheet = Image.createImage( "/r.png" );
            }
            if( digitImage == null )
            {
                digitImage = Image.createImage( "/n.png" );
            }
        }
        catch( Exception e )
        {
            System.out.println( "error load avata" );
        }
        counterWidth = TextRenderer.getStringWidth( "99" );

    }
    public static String lastScore = "0";
    /**
     * Index into hand.values of the card the cursor frame surrounds.
     */
    public int cursor = 0;
    public int cardCount = 13;
    public String score;
    public String name;
    public String title = "";
    public int index;
    public int nameWidth;
    public boolean current;
    public int menuWidth;
    public int menuHeight;
    public int totalWidth;
    public int homeX, homeY;
    public int startX, startY;
    public int counterX, counterY;
    public int boxX, boxY;
    public int avatarX,avatarY;
    public int align;
    public Image avatar;
    public IntHolder hand;
    public int layout;
    /**
     * Per-card lift in pixels, either 0 or 15 from handleKey, subtracted from the card's y when
     * drawn.
     */
    public int[] raised = new int[13];
    public int countdown = 0;
    public int countdownTick = 0;
    public Vector items = new Vector();
    public String resultText = "";
    public boolean animating = false;
    public boolean countdownVisible;
    /**
     * Counts down in update; the message box is drawn only while it is above 0.
     */
    private int messageTimer = 0;
    private int messageX, messageY;
    private int bubbleX, bubbleY;
    private int resultX, resultY;
    /**
     * -1 means no bubble is shown; otherwise it is the row pair in bubbleSheet.
     */
    private int bubbleIndex = -1;
    private int frame = 0;
    private int anchor = 33;
    private int resultOffset = 0;
    private int avatarFrame;
    private String[] messageLines = null;

    public int cardRows = 0;
    
}
