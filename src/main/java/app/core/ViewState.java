package app.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.litf.widget.FbVideoView;

/**
 * The inline video view of a feed or story: a tap plays or pauses it; entryPoint says how it was
 * opened (a PLAY token for an explicit play).
 */
public class ViewState extends FbVideoView {
    public Integer entryPoint;

    public ViewState(Context context) {
        super(context);
    }

    public ViewState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupGestureDetector(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (ViewState.this.player.isPlaying()) {
                    ViewState.this.onPause();
                } else {
                    ViewState.this.onPlayRequested();
                    ViewState.this.player.start();
                }
                return true;
            }
        });
    }

    /** Once prepared, a requested play starts and is logged as started. */
    @Override
    public void attachPlayer(MediaPlayer mediaPlayer) {
        if (this.playRequested) {
            this.player.start();
            long position = this.player.getCurrentPosition();
            if (!this.stateMachine.isRunning()) {
                setStartedState(position);
            }
            seekToOrStartAt1sec(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
