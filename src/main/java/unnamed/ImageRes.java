/*
 * Loads shared images once, at class initialization: the avatar and default avatar, both from
 * /avt/0.png, three arrow images, and two rows of four logos. A single try covers every load, so
 * one failing image stops all later loads and leaves those fields null; the failure is only
 * printed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageRes
{
    public static Image avatar;
    public static Image defaultAvatar;
    public static Image[] arrows;
    public static Image[][] logos;
    
    static {
        try {
            if (ImageRes.avatar == null) {
                ImageRes.avatar = Image.createImage("/avt/0.png");
            }
            if (ImageRes.defaultAvatar == null) {
                ImageRes.defaultAvatar = Image.createImage("/avt/0.png");
            }
            if (ImageRes.arrows == null) {
                ImageRes.arrows = new Image[3];
                for (int i = 0; i < 3; ++i) {
                    ImageRes.arrows[i] = Image.createImage("/ar" + i + ".png");
                }
            }
            if (ImageRes.logos == null) {
                ImageRes.logos = new Image[2][4];
                for (int i = 0; i < 4; ++i) {
                    // Row 0 takes /logo/0.png to /logo/3.png, and row 1 takes /logo/4.png to
                    // /logo/7.png.
                    ImageRes.logos[0][i] = Image.createImage(new StringBuffer("/logo/").append(i).append(".png").toString());
                    ImageRes.logos[1][i] = Image.createImage(new StringBuffer("/logo/").append(i + 4).append(".png").toString());
                }
            }
        }
        catch (Exception e) {
            System.out.println("Error load Image Arrow in Res");
        }
    }
}
