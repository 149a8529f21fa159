package host;

import android.media.MediaPlayer;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's media player, with a looping sound that ends once a length: at a looping sound's
 * end Robolectric restarts it (doStart schedules the next end) and then its handler, as after every
 * playback event, schedules the next end a second time, so the ends double each length and the
 * main looper never drains. Here a restart while playing only turns the position back to the
 * start, and the handler's schedule is the one.
 */
@Implements(MediaPlayer.class)
public class LoopingMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void doStart() {
        if (isReallyPlaying()) setCurrentPosition(-getCurrentPositionRaw()); // the length played is undone: at 0 now
        else super.doStart();
    }
}
