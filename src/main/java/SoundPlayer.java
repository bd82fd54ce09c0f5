import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's music tracks through MMAPI: 0 the jingle when a puzzle is solved, 1 the menu
 * music, 2 the game music. Without a sound device the game runs on silently.
 */
public class SoundPlayer {

    /**
     * Track and loop count of the last play, -1 before any.
     */
    public int lastPlayback[] = {-1, -1};
    private Player players[];
    private int track = -1;
    private int volume = 3;

    // Format 1, the only one the game uses, is MIDI: the tracks are /music0.mid and up.
    public SoundPlayer(int format, int tracks) {
        // A track that fails to load stays null. current() then returns null, and play returns
        // without sound.
        players = new Player[tracks];
        for (int i = 0; i < tracks; i++) {
            try {
                players[i] = Manager.createPlayer(getClass().getResourceAsStream((new StringBuffer()).append("/music").append(i).append(".mid").toString()), "audio/midi");
                players[i].realize();
                // Realizing and prefetching here keeps the load delay out of play.
                players[i].prefetch();
            } catch (Exception e) {
                players[i] = null;
            }
        }
    }

    // Makes "track" the one that play starts; a track playing before is stopped.
    public void select(int track) {
        // Selecting the track already selected keeps its position.
        if (track != this.track) {
            stop();
        }
        this.track = track;
    }

    // Plays the selected track "loops" times, -1 for ever, from where it was paused.
    public void play(int loops) {
        // This is recorded before the null check, so it holds the request even when there is no
        // player.
        lastPlayback[0] = track;
        lastPlayback[1] = loops;
        Player player = current();
        if (player == null) {
            return;
        }
        try {
            // stop without a rewind keeps the position, so play resumes where pause left off.
            player.stop();
            player.setLoopCount(loops);
            // The volume is applied on every play because select may have changed the player.
            setVolume(volume);
            player.start();
        } catch (Exception e) {
        }
    }

    public void pause() {
        try {
            // With no track or no player the exception is swallowed, so pause and stop do nothing.
            current().stop();
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            current().stop();
            current().setMediaTime(0);
        } catch (Exception e) {
        }
    }

    // Volume 0-5.
    public void setVolume(int volume) {
        this.volume = volume;
        try {
            ((VolumeControl) current().getControl("VolumeControl")).setLevel(volume * 20);
        } catch (Exception e) {
        }
    }

    private Player current() {
        return track < 0 ? null : players[track];
    }
}
