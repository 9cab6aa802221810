/*
 * Gives the feedback for a found barcode. The beep plays only when beeps are on and the ringer is
 * in normal mode; otherwise the phone vibrates if vibrateOnSilence is set. The MediaPlayer is made
 * on the first beep and kept for later ones.
 */
package com.google.zxing.client;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.weldanor.simplescan.R;

/**
 * Beeps (R.raw.beep) when a barcode is found, or vibrates instead when no beep sounds.
 */
public final class BeepManager {

    /**
     * Volume for each channel of MediaPlayer.setVolume, on its 0 to 1 scale.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;

    private final Context context;
    private final boolean playBeep;
    private final boolean vibrateOnSilence;
    private MediaPlayer mediaPlayer;

    public BeepManager(Context context, boolean playBeep, boolean vibrateOnSilence) {
        this.context = context;
        this.playBeep = playBeep;
        this.vibrateOnSilence = vibrateOnSilence;
    }

    public void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The beep keeps quiet while the phone is silenced.
        boolean beep = playBeep && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The player is made once and reused; if loading fails, creation is tried again on the
        // next call.
        if (beep && mediaPlayer == null) {
            // null when the sound can't be loaded
            mediaPlayer = MediaPlayer.create(context, R.raw.beep);
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            }
        }
        // A player that could not be made falls through to vibration too.
        if (beep && mediaPlayer != null) {
            mediaPlayer.start();
        } else if (vibrateOnSilence) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

}
