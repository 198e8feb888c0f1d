/*
 * Runs the end of a sleep timer on its own thread. It lowers the music stream volume one step per
 * second down to zero, then tries stronger and stronger ways to stop playback, waits, restores the
 * starting volume, and releases the wake lock given to the constructor. Stopping moves from
 * requesting audio focus, to media-button pause and stop broadcasts, to force-stopping processes
 * named in two fixed lists. Before each step it checks whether music is still active.
 */
package com.ralverex.sleeptimer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends Thread so the many seconds of sleeping happen off the caller's thread, and run holds the
 * whole sequence.
 */
public class SleepTimerRunner extends Thread {
    /**
     * Source of the audio and activity services, used from the worker thread for the whole run.
     */
    private Context context = null;

    /**
     * Released as the last step of run, after the volume has been restored.
     */
    private CpuWakeLockUtil wakeLock = null;

    public SleepTimerRunner(Context context, CpuWakeLockUtil wakeLock) {
        this.context = context;
        this.wakeLock = wakeLock;
    }

    /**
     * Fades the music stream by one volume index per second, from one below the current index down
     * to zero, and returns the starting index so run can restore it. Example: at index 5 it sets
     * 4, 3, 2, 1, 0 with a one-second sleep after each, about five seconds in all, and returns 5.
     * At index 0 the loop does not run and 0 is returned.
     */
    private int dimMusicVolume() {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        for (int i = currentVolume - 1; i >= 0; i--) {
            // Flag 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
            try {
                sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        return currentVolume;
    }

    @Override
    public void run() {
        super.run();

        try {
            // The order matters. Volume reaches zero before stopping, so the fade is heard. It is
            // restored only after the stop attempts and two more seconds, so the old level is not
            // applied while music may still be playing.
            int currentVolume = dimMusicVolume();
            stopMusic();
            sleepAndIgnoreInterrupt(2000);
            setVolumeBack(currentVolume);
            // Releasing the wake lock last lets the device sleep only once the whole sequence has
            // finished.
            wakeLock.releaseWakeLock();
        } catch (Exception e) {
        }
    }

    // -- tool methods --------------------------------------------------------

    private void sleepAndIgnoreInterrupt(long time) {
        // Wraps sleep so callers can pause without handling InterruptedException. An interrupt
        // just ends this pause early.
        try {
            sleep(time);
        } catch (InterruptedException e) {
            // ignore interrupt;
        }
    }

    /**
     * Tries four ways of stopping playback in turn. Each is tried only while isMusicActive still
     * reports true, and each is followed by a pause so the player can react before the next check.
     * Focus request and pause get three seconds each, and the stop broadcast and force stop one
     * second each.
     */
    private void stopMusic() {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isMusicActive()) {
            // Requesting lasting focus on the music stream, with no listener, asks the app now
            // playing to give up audio focus.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            sleepAndIgnoreInterrupt(3000);
        }

        if (audioManager.isMusicActive()) {
            sendPauseBroadcast();
            sleepAndIgnoreInterrupt(3000);
        }

        if (audioManager.isMusicActive()) {
            sendStopBroadcast();
            sleepAndIgnoreInterrupt(1000);
        }

        // Force stopping reaches only processes named in the fixed lists, and only on a rooted
        // device.
        if (audioManager.isMusicActive()) {
            forceStopMusic();
            sleepAndIgnoreInterrupt(1000);
        }

        // A final one-second wait and one more stop broadcast handle music that is still reported
        // active after the earlier steps.
        sleepAndIgnoreInterrupt(1000);

        if (audioManager.isMusicActive()) {
            sendStopBroadcast();
        }
    }

    /**
     * Simulates one press of the play/pause media key: an ACTION_DOWN event, a 100 ms gap, then an
     * ACTION_UP event. Each event is wrapped in an ACTION_MEDIA_BUTTON intent and sent as an
     * ordered broadcast with no required permission.
     */
    private void sendPauseBroadcast() {
        KeyEvent downEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
        Intent intentDown = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        intentDown.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        context.sendOrderedBroadcast(intentDown, null);

        try {
            Thread.sleep(100);
            KeyEvent upEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
            Intent intentUp = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            intentUp.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
            context.sendOrderedBroadcast(intentUp, null);
        } catch (Exception e) {
        }
    }

    /**
     * Same press sequence as sendPauseBroadcast, but with the media stop key code.
     */
    private void sendStopBroadcast() {
        KeyEvent downEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP, 0);
        Intent intentDown = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
        intentDown.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
        context.sendOrderedBroadcast(intentDown, null);
        try {
            Thread.sleep(100);
            KeyEvent upEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_STOP, 0);
            Intent intentUp = new Intent(Intent.ACTION_MEDIA_BUTTON, null);
            intentUp.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
            context.sendOrderedBroadcast(intentUp, null);
        } catch (Exception e) {
        }
    }

    /**
     * Scans running services and running app processes, and force stops any whose process name is
     * in the matching fixed list. A service process name may carry a ':suffix' naming a
     * sub-process. That part is cut off so only the package name is passed on.
     */
    private void forceStopMusic() {
        // force stop services
        List<String> services = getFixSetServices();
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 50 running services are returned and checked.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(50);
        for (int i = 0; i < list.size(); i++) {
            ActivityManager.RunningServiceInfo info = list.get(i);
            String processName = info.process;
            if (services.contains(processName)) {
                // Example: 'fm.last.android:remote' has ':' at index 15, leaving
                // 'fm.last.android'. An index of 0 or -1 leaves the name unchanged.
                int index = processName.indexOf(":");
                if (index > 0) {
                    processName = processName.substring(0, index);
                }

                forceStopPackage(am, processName);
            }
        }

        // force stop apps
        List<String> apps = getFixSetApps();
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        for (int i = 0; i < appList.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = appList.get(i);
            String processName = info.processName;
            // App process names are passed as they are, since this list holds plain package names
            // with no suffix.
            if (apps.contains(processName)) {
                forceStopPackage(am, processName);
            }
        }
    }

    /**
     * Does nothing unless RootUtils reports root. With root it opens a su shell and looks up the
     * package's process with ps and grep. It reads only the first output line and kills the
     * process ID found there with kill -9.
     */
    private void forceStopPackage(ActivityManager am, String packageName) {
        boolean rooted = RootUtils.hasRoot(context, false);

        try {
            if (rooted) {
                Process sh = Runtime.getRuntime().exec("su");
                OutputStream os = sh.getOutputStream();
                DataOutputStream dos = new DataOutputStream(os);
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(sh.getInputStream()));

                // The echo ends the output with an empty line, so the read below returns even
                // when grep prints nothing.
                dos.writeBytes("ps | grep " + packageName + "; echo\n");
                dos.flush();
                String text = br.readLine();
                if (null != text && !text.isEmpty()) {
                    // skip the first column and the spaces after it to reach the PID column
                    int pos = text.indexOf(" ");
                    // Example: for 'u0_a12   1234  99' the first space is at 6, the loop moves pos
                    // to 9, and the next space is at 13, so '1234' is taken as the process ID.
                    while (text.charAt(pos) == ' ') {
                        pos++;
                    }
                    int endPos = text.indexOf(" ", pos + 1);
                    text = text.substring(pos, endPos);
                    dos.writeBytes("kill -9 " + text + "\n");
                    dos.flush();
                    // exit ends the su shell so that waitFor can return.
                    dos.writeBytes("exit\n");
                    dos.flush();
                    sh.waitFor();

                } else {
                    // When the grep prints nothing, the shell is closed and restartPackage is used
                    // instead of kill.
                    dos.close();
                    am.restartPackage(packageName);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the music stream back to the given index, with flag 0 so no volume UI is shown.
     */
    public void setVolumeBack(int currentVolume) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    /**
     * Builds a new list on each call, holding process names matched against running services.
     * Entries with a ':' suffix name a specific sub-process of a package.
     */
    private List<String> getFixSetServices() {
        List<String> services = new ArrayList<String>();

        services.add("com.streamfurious.android.free");
        services.add("com.google.android.apps.listen:remote");
        services.add("com.google.android.apps.listen");
        services.add("com.imeem.gynoid");
        services.add("fm.last.android:remote");
        services.add("fm.last.android:player");
        services.add("org.abrantes.filex");
        services.add("org.abrantes.rockonlite");
        services.add("com.tunewiki.lyricplayer.android:player");
        services.add("com.tunewiki.lyricplayer.android");
        services.add("com.nsw.android.mediaexplorer");
        services.add("com.mixzing.basic");
        services.add("com.streamfurious.android.pro");
        services.add("mobi.beyondpod");
        services.add("com.snoggdoggler.android.applications.doggcatcher.v1_0");
        services.add("com.android.DroidLiveLite");
        services.add("com.android.DroidLiveLite:remote");
        services.add("com.android.DroidLivePlayer");
        services.add("com.android.DroidLivePlayer:remote");
        services.add("com.mediafly.android");
        services.add("com.mediafly.android.video");
        services.add("org.iii.ro.meridian");
        services.add("org.iii.ro.iiivpa");
        services.add("org.iii.romulus.meridian");
        services.add("com.mixzing.basic");
        services.add("com.jadn.cc");
        services.add("com.jadn.cc:remote");
        services.add("com.slacker.radio");
        services.add("com.leadapps.android.radio");
        services.add("com.crossforward.audiobooks");
        services.add("com.yyqidian.musiconlinelite");
        services.add("com.amblingbooks.bookplayerlite");
        services.add("com.amblingbooks.bookplayerpersonal");
        services.add("com.amblingbooks.bookplayerpro");
        services.add("de.stohelit.folderplayer:remote");
        services.add("com.maplsroid.mplayer.activity:remote");
        services.add("com.variamobile.soundwave");
        services.add("com.droidbolts.dpod");
        return services;
    }

    /**
     * Builds a new list on each call, holding process names matched exactly against running app
     * processes in forceStopMusic.
     */
    private List<String> getFixSetApps() {
        List<String> apps = new ArrayList<String>();

        apps.add("com.astroplayerbeta");
        apps.add("com.astroplayer");
        apps.add("com.grooveshark.android.v1");
        apps.add("radiotime.player");
        apps.add("com.spodtronic.radio.nrkradio");
        apps.add("com.bmayers.bTunes");
        apps.add("com.bmayers.bTunesRelease");
        apps.add("org.abrantix.rockon.rockonnggl");
        apps.add("com.spotify.mobile.android.ui");
        apps.add("com.magellandiscovery.radiotime");
        apps.add("de.stohelit.folderplayer");
        apps.add("com.pandora");
        apps.add("com.pandora.android");
        apps.add("com.sec.android.app.music");
        apps.add("daapps.media.npr.paid");
        apps.add("com.mathias.android.acast");
        apps.add("com.mathias.android.acast2");
        apps.add("com.mathias.android.acast3");
        apps.add("com.mathias.android.acast3free");
        apps.add("com.clearchannel.iheartradio.controller");
        apps.add("fm.last.android");
        apps.add("com.otiasj.androradio");
        apps.add("com.htc.fm");
        apps.add("com.google.android.apps.listen");
        apps.add("com.stitcher.app");
        apps.add("com.samsung.sec.android.MusicPlayer");
        apps.add("com.yyqidian.musiconline");
        apps.add("com.mecanto");
        apps.add("com.skysoft.kkbox.android");
        apps.add("org.freecoder.android.cmplayer.v6");
        apps.add("org.freecoder.android.cmplayer.v7");
        apps.add("com.mixzing.basic");
        apps.add("com.r2");
        apps.add("com.bamnetworks.mobile.android.gameday");
        apps.add("nc.zimme");
        apps.add("com.development.androrb");
        apps.add("com.techfort.audiobooks");
        apps.add("com.tbig.playerpro");
        apps.add("sns.arcMedia.playerInterface.arm6");
        apps.add("radioenergy.app");
        apps.add("daapps.media.publicradio");
        return apps;
    }
}
