/*
 * Loads a bank of MIDI clips from one resource into in-memory streams and plays one at a time
 * through an MMAPI Player held by a single shared instance. play creates a new player only when
 * the clip changes, optionally rewinds it, and starts it at full volume. wantPlaying records
 * whether a looping clip should keep playing, so that resumeIfWanted can restart it after playback
 * has stopped. The public playback methods are synchronized on the instance.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiClipPlayer implements PlayerListener {

    /**
     * Shared instance; a later load reuses it, so its clip array keeps the size given by the first
     * load.
     */
    private static MidiClipPlayer instance = null;
    private final ByteArrayInputStream[] clips;
    private int clipCount = 0;
    private int currentClip = -1;
    private boolean looping;
    private boolean wantPlaying = false;
    private Player player = null;
    private static final Class resourceClass;

    static {
        // Resources are loaded relative to this class; falls back to Object's class if the lookup fails
        Class resClass;
        try {
            resClass = Class.forName("MidiClipPlayer");
        } catch (ClassNotFoundException ex) {
            resClass = new Object().getClass();
        }
        resourceClass = resClass;
    }

    public static MidiClipPlayer load(String name) throws IOException {
        // Reads an unsigned byte with the clip count, skips four bytes per clip, then reads each
        // clip as a two-byte length followed by that many bytes.
        DataInputStream darc = new DataInputStream(resourceClass.getResourceAsStream(name));
        readClips(darc);
        darc.close();
        return instance;
    }

    private static MidiClipPlayer readClips(DataInput darc) throws IOException {
        int count = darc.readUnsignedByte();
        if (instance == null) {
            // Created only on the first load; clips beyond its capacity are still read from the
            // stream but discarded by readClip.
            instance = new MidiClipPlayer(count);
        }
        darc.skipBytes(count * 4);
        for (int i = 0; i < count; ++i) {
            instance.readClip(darc, darc.readUnsignedShort());
        }
        return instance;
    }

    private MidiClipPlayer(int maxCount) {
        clips = new ByteArrayInputStream[maxCount];
    }

    private int readClip(DataInput darc, int length) throws IOException {
        byte[] data = new byte[length];
        darc.readFully(data);
        if (clipCount < clips.length) {
            clips[clipCount++] = new ByteArrayInputStream(data);
        }
        // Returns the index of the last stored clip, or -1 if the array is full from the start.
        return clipCount - 1;
    }

    public final synchronized boolean play(int clipIndex, boolean forceRestart, boolean loop) {
        // Reuses the existing player when the same clip is requested again. A negative clipIndex
        // only stops playback, leaves no player, and makes play return false.
        if (player == null || clipIndex != currentClip) {
            stop(true);
            try {
                if (clipIndex >= 0) {
                    // Rewinds the clip's stream, since a player for that clip may already have
                    // read it.
                    clips[clipIndex].reset();
                    player = Manager.createPlayer(clips[clipIndex], "audio/midi");
                    player.prefetch();
                    if (loop) {
                        // Under MMAPI, a loop count of -1 repeats the clip until it is stopped.
                        player.setLoopCount(-1);
                    }
                    looping = loop;
                }
            } catch (Exception ex) {
                stop(true);
                System.gc();
            }
            // Recorded even when creation failed, so a later call with the same index does not
            // retry until the player is null.
            currentClip = clipIndex;
        }
        // Only looping plays are marked for resuming; one-shot clips are not restarted by
        // resumeIfWanted.
        wantPlaying = loop;
        if (player != null) {
            if (forceRestart) {
                try {
                    if (player.getState() == Player.STARTED) {
                        player.stop();
                    }
                } catch (Exception ex) {
                }
                try {
                    player.setMediaTime(0L);
                } catch (Exception ex) {
                }
            }
            try {
                if (player.getState() != Player.STARTED) {
                    VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
                    // MMAPI volume levels range from 0 to 100, so this is full volume.
                    volume.setLevel(100);
                    player.start();
                }
                return true;
            } catch (Exception ex) {
                stop(true);
            }
        }
        return false;
    }

    /**
     * Acts only on a looping clip: it recreates the player if it is missing or closed, otherwise
     * it starts the existing one. Returns true without playing anything when there is no looping
     * clip.
     */
    public final synchronized boolean resume() {
        if (looping && currentClip >= 0) {
            wantPlaying = true;
            try {
                if (player == null || player.getState() == Player.CLOSED) {
                    return play(currentClip, false, true);
                }
                player.start();
                return true;
            } catch (Exception ex) {
                stop(true);
            }
            return false;
        }
        return true;
    }

    /**
     * stop(false) pauses and keeps the player for a later resume, while stop(true) closes and
     * drops it.
     */
    public final synchronized void stop(boolean unload) {
        wantPlaying = false;
        if (player != null) {
            try {
                player.stop();
            } catch (Exception ex) {
            }
            if (unload) {
                try {
                    player.close();
                } catch (Exception ex) {
                }
                player = null;
            }
        }
    }

    public final synchronized void resumeIfWanted() {
        if (wantPlaying) {
            if (player == null || player.getState() != Player.STARTED) {
                resume();
            }
            // resume's failure path clears wantPlaying through stop, so the flag is set again here
            // to keep later calls retrying.
            wantPlaying = true;
        }
    }

    @Override
    public final void playerUpdate(Player p, String s, Object o) {
    }
}
