package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.litf.widget.FBFullScreenVideoView;

/**
 * Shows what the screen commands open over the main activity's screen: the native and rich text
 * inputs, the video player, the loading spinner, the map and the live video views. The command
 * events call it from the dispatcher's thread; it does its view work on the activity's thread.
 * A text input hands its text back through the app controller (nativeInputText) and posts the
 * command's submit or cancel event.
 */
public final class MainUiController {
    public final Activity activity;
    public final MediaPanels panels = new MediaPanels();
    /** The video player over the screen, made on the first play. */
    public FBFullScreenVideoView videoView;
    /** The open text input (native or rich), or null. */
    public EditText inputView;
    public Dialog inputDialog;
    public ProgressBar loadingView;
    /** The live video view (camera preview with its overlay), while one is shown. */
    public FrameLayout liveView;
    public TextView liveOverlay;
    /** The last map request, as MapViewEvent gave it. */
    public MapViewEvent lastMapRequest;

    public MainUiController(Activity activity) {
        this.activity = activity;
    }

    private FrameLayout overlayRoot() {
        View content = activity.findViewById(android.R.id.content);
        return content instanceof FrameLayout ? (FrameLayout) content : null;
    }

    private void addOverlay(View view, int left, int top, int width, int height) {
        FrameLayout root = overlayRoot();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        if (root != null) {
            root.addView(view, params);
        } else {
            activity.addContentView(view, params);
        }
    }

    private static void removeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shows the loading spinner in the middle of the screen until the next screen is shown. */
    public void showLoading() {
        activity.runOnUiThread(() -> {
            if (loadingView == null) {
                loadingView = new ProgressBar(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                FrameLayout root = overlayRoot();
                if (root != null) {
                    root.addView(loadingView, params);
                } else {
                    activity.addContentView(loadingView, params);
                }
            }
            loadingView.setVisibility(View.VISIBLE);
        });
    }

    public void hideLoading() {
        activity.runOnUiThread(() -> {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /** Builds the edit box of a text input from the command's settings. */
    private EditText buildInput(int inputType, String text, String hint, int limit, boolean multiline, boolean singleLine,
                                int textColor, float fontSize, int backgroundColor) {
        EditText edit = new EditText(activity);
        int type = inputType & 0xffffff;
        if (type == 0) {
            type = InputType.TYPE_CLASS_TEXT;
        }
        if (multiline && !singleLine) {
            type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        edit.setInputType(type);
        edit.setSingleLine(singleLine || !multiline);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        edit.setText(text);
        edit.setSelection(edit.getText().length());
        edit.setHint(hint);
        edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        if (textColor != 0) {
            edit.setTextColor(textColor);
        }
        if (fontSize > 0) {
            edit.setTextSize(fontSize);
        }
        if (backgroundColor != 0) {
            edit.setBackgroundColor(backgroundColor);
        }
        return edit;
    }

    /**
     * Ends the open input: its text (when submitted) becomes the pending native text and the
     * command's submit event is posted; otherwise its cancel event is.
     */
    public void finishInput(boolean submit) {
        EditText edit = inputView;
        if (edit == null) {
            return;
        }
        String text = edit.getText().toString();
        removeView(edit);
        if (inputDialog != null) {
            inputDialog.dismiss();
            inputDialog = null;
        }
        inputView = null;
        AppContext container = AppContext.instance;
        container.nativeInputOpen = false;
        ZeroEvent event;
        if (submit) {
            container.nativeInputText = text;
            event = container.submitEvent;
        } else {
            event = container.cancelEvent;
        }
        if (event != null) {
            container.sender.eventQueue.enqueueWithId(event);
        }
    }

    private void wireInput(final EditText edit, final InputSession session, final int sessionToken) {
        edit.setOnEditorActionListener((v, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (session != null) {
                    session.report(sessionToken, edit.getText().toString());
                    session.end(sessionToken);
                }
                finishInput(true);
                return true;
            }
            return false;
        });
        edit.setOnKeyListener((v, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                if (session != null) {
                    session.end(sessionToken);
                }
                finishInput(false);
                return true;
            }
            return false;
        });
    }

    /** Opens a native edit box over the given part of the screen (see OpenNativeInputEvent). */
    public void openNativeInput(final OpenNativeInputEvent e) {
        activity.runOnUiThread(() -> {
            if (inputView != null) {
                finishInput(false);
            }
            String text = e.prefill != null && e.text.isEmpty() ? e.prefill : e.text;
            EditText edit = buildInput(e.inputType, text, e.hint, e.limit, e.multiline, e.singleLine, e.textColor,
                    e.fontSize, e.backgroundColor);
            if (e.options != null && e.options.hintText != null && (e.hint == null || e.hint.isEmpty())) {
                edit.setHint(e.options.hintText);
            }
            int token = e.session == null ? 0 : e.session.begin();
            wireInput(edit, e.session, token);
            inputView = edit;
            addOverlay(edit, e.left, e.top, e.width, e.height);
            edit.requestFocus();
        });
    }

    /** Opens the full rich input (a dialog with the box and a send button; see OpenRichInputEvent). */
    public void openRichInput(final OpenRichInputEvent e) {
        activity.runOnUiThread(() -> {
            if (inputView != null) {
                finishInput(false);
            }
            String text = e.prefill != null && e.text.isEmpty() ? e.prefill : e.text;
            final EditText edit = buildInput(e.inputType, text, e.hint, e.limit, true, false, e.textColor, e.fontSize,
                    e.backgroundColor);
            if (e.options != null && e.options.subtitle != null) {
                edit.setContentDescription(e.options.subtitle);
            }
            final int token = e.session == null ? 0 : e.session.begin();
            wireInput(edit, e.session, token);
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(edit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            Button send = new Button(activity);
            send.setText(Config2.localize("Send"));
            send.setOnClickListener(v -> {
                if (e.session != null) {
                    e.session.report(token, edit.getText().toString());
                    e.session.end(token);
                }
                finishInput(true);
            });
            layout.addView(send);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(layout);
            dialog.setOnCancelListener(d -> {
                if (inputView == edit) {
                    if (e.session != null) {
                        e.session.end(token);
                    }
                    finishInput(false);
                }
            });
            inputView = edit;
            inputDialog = dialog;
            dialog.show();
            edit.requestFocus();
        });
    }

    /** Plays a video over the screen at the event's place (see PlayVideoEvent). */
    public void playVideo(final PlayVideoEvent e) {
        activity.runOnUiThread(() -> {
            if (videoView == null) {
                videoView = new FBFullScreenVideoView(activity);
            }
            removeView(videoView);
            addOverlay(videoView, e.left, e.top, e.width, e.height);
            if (e.caption != null) {
                videoView.setContentDescription(e.caption);
            }
            if (e.endListener != null) {
                videoView.setPlaybackCallback(e.endListener);
            }
            openVideo(videoView, e.videoSource, e.videoId, (int) e.position, e.autoPlay, e.looping);
            videoView.setSoundState(!e.muted, 1.0f);
            // The event's place is the view's full-screen layout. Without inline play (flag 1711)
            // the view takes over the screen at once and follows the device's rotation.
            videoView.layoutWidth = e.width > 0 ? e.width : ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.layoutHeight = e.height > 0 ? e.height : ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.marginLeft = e.left;
            videoView.marginTop = e.top;
            if (!e.inlineEnabled) {
                FBFullScreenVideoView.setLayoutMode(videoView, ActionType.FULL_SCREEN, true);
            }
        });
    }

    /**
     * Opens and plays a video in view: path is a file path or uri, positionMs where to start
     * (0 continues from where this video was last stopped).
     */
    private static void openVideo(FBFullScreenVideoView view, String path, String id, int positionMs, boolean autoplayVideo, boolean looping) {
        view.setVideoId(id);
        view.autoplay = autoplayVideo;
        if (positionMs > 0) {
            ResumeStore.save(id, positionMs);
        }
        view.startPending = true;
        view.stopPending.set(true);
        view.setVisibility(View.VISIBLE);
        view.setupMediaControllerIfDoesntExist(view.getContext());
        view.onPlayRequested();
        view.sourceType = CaptionConfig.FULL_SCREEN;
        PacketSender sender = AppContext.packetSender;
        view.player.openVideo(path, id, view.sessionId, 0L, sender == null ? null : sender.getErrorLogger(),
                0, 0, 0, true, 0, false, CaptionConfig.FULL_SCREEN, view.logger, 0, looping, false, null);
    }

    /** Opens the map the event asks for in the device's map app, at its place and zoom. */
    public void showMap(final MapViewEvent e) {
        this.lastMapRequest = e;
        activity.runOnUiThread(() -> {
            // The command sends coordinates in millionths of a degree.
            double latitude = e.latitude / 1_000_000.0;
            double longitude = e.longitude / 1_000_000.0;
            Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?z=" + e.zoom);
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
            ActivityLauncher.launch(intent, activity);
        });
    }

    /** Opens the live video setup: the camera preview over the screen. */
    public void startLiveSetup() {
        activity.runOnUiThread(() -> {
            if (liveView == null) {
                liveView = new FrameLayout(activity);
                liveView.setBackgroundColor(Color.BLACK);
                View preview = new View(activity);
                liveView.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                panels.cameraView = preview;
                addOverlay(liveView, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            liveView.setVisibility(View.INVISIBLE);
        });
    }

    public void showLiveVideo() {
        activity.runOnUiThread(() -> {
            if (liveView == null) {
                startLiveSetup();
                activity.runOnUiThread(this::showLiveVideo);
                return;
            }
            liveView.setVisibility(View.VISIBLE);
        });
    }

    public void setLiveOverlayShown(final boolean shown) {
        activity.runOnUiThread(() -> {
            if (liveView == null) {
                return;
            }
            if (liveOverlay == null) {
                liveOverlay = new TextView(activity);
                liveOverlay.setText(Config2.localize("LIVE"));
                liveOverlay.setTextColor(Color.WHITE);
                liveOverlay.setBackgroundColor(Color.RED);
                liveView.addView(liveOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            }
            liveOverlay.setVisibility(shown ? View.VISIBLE : View.GONE);
        });
    }

    /** Stops the stream, if one runs, and keeps the view until it is closed. */
    public void endLiveVideo() {
        LiveStreamingController controller = LiveStreamingState.controller;
        if (controller != null) {
            controller.controlLiveStreaming(LiveStreamingAction.STOP);
        }
        setLiveOverlayShown(false);
    }

    /** Takes the live video view away. */
    public void closeLiveVideo() {
        activity.runOnUiThread(() -> {
            removeView(liveView);
            liveView = null;
            liveOverlay = null;
            panels.cameraView = null;
        });
    }

    /** Shows or hides the camera preview of the live video. */
    public void toggleCamera(final boolean enable) {
        activity.runOnUiThread(() -> {
            if (panels.cameraView != null) {
                panels.cameraView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }
}
