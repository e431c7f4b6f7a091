// Stands in for the maker's video player service library, which this build does not include: the
// service declared in the manifest in process ":videoplayer" (module and allow-list name
// "java.com.facebook.video.heroplayer.service"). It refuses to serve (onBind gives null) when the
// process's service allow list excludes it. When the app's gates ask for it (324, 690), the main
// process binds it and, once connected, sets the binder as the player provider
// (NetworkConfigSetup.setHeroPlayerProvider), so video views play through it. The real library
// plays in its own process over IPC; this stand-in makes its players with the platform MediaPlayer
// (MediaPlayerBasedVideoPlayer), keeps the ones it made and releases them when the last client
// unbinds.
package com.facebook.video.heroplayer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.core.MediaPlayerBasedVideoPlayer;
import app.core.NetworkConfigSetup;
import app.core.VideoContainer;
import app.core.VideoControls;
import core.ServiceAllowList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The video player service: serves players to the main process unless the allow list excludes it. */
public class VideoPlayerService extends Service {
    public static final String MODULE_NAME = "java.com.facebook.video.heroplayer.service";

    /** The players this service made and has not yet released. */
    public final List<VideoControls> players = new CopyOnWriteArrayList<>();

    /** What a bound client gets: makes players that belong to this service. */
    public final class PlayerBinder extends Binder implements NetworkConfigSetup.HeroPlayerProvider {
        @Override
        public VideoControls getHeroPlayer(Context context, VideoContainer container) {
            VideoControls player = new MediaPlayerBasedVideoPlayer(context, container);
            players.add(player);
            return player;
        }

        public VideoPlayerService getService() {
            return VideoPlayerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!ServiceAllowList.getInstance(getApplicationContext()).allows(MODULE_NAME)) {
            return null;
        }
        return new PlayerBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        for (VideoControls player : players) {
            player.releasePlayer();
        }
        players.clear();
        return false;
    }
}
