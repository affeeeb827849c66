/*
 * Plays MIDI resources through one lazily created shared instance that keeps a single Player and
 * the name it was loaded from. play either stops and starts the existing Player when the name
 * matches, or closes it and builds a new one. stopAudio only halts playback, so the same Player
 * stays reusable afterwards.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class AudioPlayer {

    private Player player;
    private static AudioPlayer instance;
    private String currentName = "";

    /**
     * Returns the shared instance of this AudioPlayer.
     */
    private static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * Loads and plays a sound file.
     *
     * @param name The name of the sound file.
     */
    public static void play(String name, int count) {
        getInstance().playFile(name, count);
        System.out.println("chay file audio");
    }

    /**
     * A matching currentName skips reloading, so a repeat call ignores the new count. Any failure,
     * including a missing resource or an illegal count such as 0, is caught and only printed. The
     * old Player and currentName are dropped before a new one loads, and currentName is set only
     * after a successful start.
     */
    private void playFile(String name, int count) {
        try {
            if (this.currentName.equals(name)) {
                player.stop();
                player.start();
            } else {
                if (player != null) {
                    player.stop();
                    player.close();
                    player = null;
                }
                this.currentName = "";
                // Class resource lookup resolves a name without a leading slash relative to
                // String's package, so callers pass absolute resource paths without the .mid
                // suffix.
                player = Manager.createPlayer("".getClass().getResourceAsStream(name + ".mid"), "audio/midi");
                player.realize();
                VolumeControl control =
                        (VolumeControl) player.getControl("VolumeControl");
                control.setLevel(100);
                player.setLoopCount(count);
                player.prefetch();
                player.start();
                this.currentName = name;
            }
        } catch (Exception e) {
            System.out.println("loi load file audio");
        }
    }

    public static void stopAudio() throws MediaException {
        getInstance().stop();
    }

    private void stop() throws MediaException {
        if (player != null) {
            player.stop();
        }

    }
}
