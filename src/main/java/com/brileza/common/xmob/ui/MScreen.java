/*
 * Holds one screen of a server-driven UI and runs the commands that reach it: key presses, key
 * events, swipes and component commands are each matched to a command id and end in
 * executeCommand. executeCommand reads the command's byte argument with ByteArrayBuffer in a fixed
 * field order. It then acts on the window manager, on the native features reached through its
 * controller, or on components found by id. Submit-type commands go through dispatchUpdate, which
 * sends the update to the controller, records the screen transition and tells every screen's
 * subscribed components about updated infobanks. Visible area, hiding and suspending are worked
 * out against the window manager's screen stack, so windowManager must be set before most methods
 * run.
 */
package com.brileza.common.xmob.ui;

import app.core.AccessTokenProvider;
import app.core.ActionType;
import app.core.ActivityLauncher;
import app.core.AlbumKey;
import app.core.AppContext;
import app.core.AppContextHolder;
import app.core.AppRuntime;
import app.core.AudioMetadata;
import app.core.AudioMetadataCache;
import app.core.AudioRecorder;
import app.core.RecordingSession;
import app.core.BackgroundTask;
import app.core.BaseUploadRequest;
import app.core.ByteArrayBuffer;
import app.core.CacheEntry;
import app.core.CachedImage;
import app.core.Checkbox;
import app.core.ChunkConfig;
import app.core.ChunkPolicy;
import app.core.CommandTable;
import app.core.ComponentLayoutState;
import app.core.ComponentNodeChild;
import app.core.ComponentTree2;
import app.core.ComposerOptions;
import app.core.Config2;
import app.core.ConfigChange;
import app.core.ConfigRegistry;
import app.core.ConnectivityChecker;
import app.core.DataUsageFeature;
import app.core.DelayedCommand;
import app.core.DelayedCommandTask;
import app.core.Dispatcher;
import app.core.EndLiveVideoEvent;
import app.core.RecordFactory;
import app.core.ErrorReporter;
import app.core.EventBuilder;
import app.core.EventLogger;
import app.core.ExtraParamsProvider;
import app.core.FeatureFlags;
import app.core.FileDataStore;
import app.core.FocusScreenTask;
import app.core.HideLiveOverlayEvent;
import app.core.HttpMethod;
import app.core.ImageQualityConfig;
import app.core.InputMentionConfig;
import app.core.InputOptions;
import app.core.InputOptionsBuilder;
import app.core.InputSession;
import app.core.InputValidator;
import app.core.IntList;
import app.core.IntMap;
import app.core.IntegerEquality;
import app.core.InteractionMarker;
import app.core.InteractionTimeouts;
import app.core.CompletionLatch;
import app.core.LaunchPickerTask;
import app.core.LiveSetupCallback;
import app.core.LiveStreamingAction;
import app.core.LiveStreamingController;
import app.core.LiveStreamingInitializer;
import app.core.LiveStreamingListener;
import app.core.LiveStreamingState;
import app.core.LocalMedia;
import app.core.LogFieldKeys;
import app.core.StatusTokens;
import app.core.Logger;
import app.core.MainUiController;
import app.core.MapCodecs;
import app.core.MapViewEvent;
import app.core.MediaCacheFlags;
import app.core.MediaFiles;
import app.core.MediaKey;
import app.core.MediaPanels;
import app.core.MediaPickerConfig;
import app.core.MediaTarget;
import app.core.Mention;
import app.core.NetworkProvider;
import app.core.NetworkSessionListener;
import app.core.OpenNativeInputEvent;
import app.core.OpenRichInputEvent;
import app.core.PacketSender;
import app.core.PacketWriter;
import app.core.PagedComponent;
import app.core.PickerLabels;
import app.core.PlayVideoEvent;
import app.core.PooledConnection;
import app.core.PrefStore;
import app.core.ProductLogNames;
import app.core.Protocol;
import app.core.ProtocolFlags;
import app.core.RecordData;
import app.core.Analytics2;
import app.core.RemotePayload;
import app.core.RenderContext;
import app.core.RenderContext2;
import app.core.ResizableComponent;
import app.core.RetryConfig;
import app.core.RetryPolicy;
import app.core.ScreenBase;
import app.core.ScreenImageCache;
import app.core.ScreenUpdater;
import app.core.SelectableText;
import app.core.SelectionMapper;
import app.core.SequenceCounter;
import app.core.ServiceLock;
import app.core.SessionCodecs;
import app.core.SessionIdStore;
import app.core.SetCodecs;
import app.core.ShowLiveOverlayEvent;
import app.core.ShowLiveVideoEvent;
import app.core.SimpleUploadRequest;
import app.core.SizeBuckets;
import app.core.Slider;
import app.core.SliderBase;
import app.core.StartLiveSetupEvent;
import app.core.CloseLiveVideoEvent;
import app.core.TextArg;
import app.core.TextInput;
import app.core.ToggleCameraEvent;
import app.core.TransitionInfo;
import app.core.TransitionLog;
import app.core.TransitionRecord;
import app.core.TrimmedClip;
import app.core.UnsupportedStage;
import app.core.UploadAnalytics;
import app.core.UploadClock;
import app.core.UploadJob;
import app.core.UploadListener;
import app.core.MediaReliabilityLogger;
import app.core.UploadManager;
import app.core.UploadMonitor;
import app.core.UploadOptions;
import app.core.UploadOptionsBuilder;
import app.core.UploadParamsUtil;
import app.core.UploadRequestConfig;
import app.core.UploadRequestFactory;
import app.core.UploadRequestParams;
import app.core.UploadResultCallback;
import app.core.UploadService;
import app.core.UploadSessionKey;
import app.core.UploadSource;
import app.core.UploadStore;
import app.core.UploadTask;
import app.core.UploadTimeouts;
import app.core.UploadTracker;
import app.core.VideoControls;
import app.core.VideoEndListener;
import app.core.VideoPlayerConfig;
import app.core.VideoTranscodeUtil;
import app.core.VideoUploadParams;
import app.core.VideoUploadRequest;
import app.core.WebViewComponent;
import app.core.ZeroBalanceController;
import app.core.ZeroEvent;
import app.core.ZeroEventFactory;
import app.core.ZeroEventType;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;

import com.facebook.litf.FBLiteMainActivity;
import com.facebook.litf.media.AlbumGalleryActivity;
import com.facebook.litf.service.MediaUploadService;
import com.facebook.litf.widget.FBFullScreenVideoView;
import com.facebook.litf.widget.FbVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class MScreen
extends ScreenBase
{

	/** Text saved from a selectable text component. */
	public static String savedText;

	public static final ScreenUpdater defaultSettings = new ScreenUpdater( RecordFactory.DEFAULT_CODE );

	/** Names of the commands, indexed by command code. */
	public static final String[] commandNames = new String[] { "NONE", "EXIT", "SUBMIT", "CHANGE_SCREEN",
		"CLOSE_DIALOG", "UNUSED", "OPEN_URL", "SELECT", "PAGE_DOWN", "PAGE_UP", "FOCUS_NEXT", "FOCUS_PREV",
		"CLICK", "CLEAR", "RECONNECT", "PERFORM_ACTION", "SUBMIT_PRESSED_KEY_CODE", "REMOTE_ACTION",
		"SUBMIT_PARENT", "PARENT_ACTION", "SCROLL_DOWN", "SCROLL_UP", "UPDATE_TEXT", "REPEAT_DOWN", "REPEAT_UP",
		"CANCEL_LOADING", "PERFORM_COMPONENT_COMMAND", "HAS_POINTER_EVENTS_CMD_CODE", "PERFORM_COMMAND_ON_PARENT",
		"PERFORM_CHILD_COMMAND", "GATEWAY_REDIRECTION", "SHOW_VIEW_FINDER", "TOP_VIEW_FINDER",
		"CLOSE_VIEW_FINDER", "CAPTURE_IMAGE", "UPLOAD_RESOURCE", "CANCEL_UPLOAD", "FLUSH_RESOURCE",
		"SET_BILLING_DOMAIN_TYPE", "GET_CONTACTS", "ENCRYPTED_SUBMIT", "NativeInput.OPEN", "NativeInput.OPEN",
		"NativeInput.COPY_FROM_INPUT_BOX", "NativeInput.COPY_TO_INPUT_BOX", "NativeInput.SUBMIT",
		"NativeInput.SET_TEXT", "ASYNC_SUBMIT", "LAUNCH_EXTERNAL_CAMERA", "LAUNCH_EXTERNAL_SINGLE_MEDIA_PICKER",
		"LAUNCH_EXTERNAL_MEDIA_PICKER", "CLEAR_COMPOSER_MEDIA_ATTACHMENT", "ZOOM", "MULTI_UPLOAD_NUM_MSG_CODE",
		"LOCATION_UPDATE", "UPDATE_HIDDEN", "CLEAR_PUSH_NOTIFICATION", "CHANGE_IMAGE_ID" };

	public RecordData contentView;

	public IntMap listener;

	public Object tag;

	public Short lastScreenId;

	public short selectedId;

	public short focusedId;

	public boolean ready;

	public boolean loading;

	/** Whether the screen is hidden. */
	public boolean hidden;

	public boolean locked;

	public boolean animating;

	public boolean scrollable;

	public boolean refreshPending;

	public Integer priority = ActionType.FIRST;

	/** Component ids of this screen subscribed to each infobank id. */
	public Map subscriptions = new HashMap();

	/**
	 * Component id that command 78 in executeCommand anchors a video to when the anchor type is 2;
	 * 0 by default, and shadowed by a local of the same name inside dispatchUpdate.
	 */
	public short targetId = 0;

	public boolean anchored = false;

	public short anchorId = 0;

	/**
	 * Cycle counter that submit commands send as their cycle id when they ask for one.
	 * dispatchUpdate also looks up and files transition records under it, paired with the source
	 * screen id.
	 */
	public int requestCount = 0;

	/** Id of the scheduled delayed command, or -1. */
	public volatile int pendingRequestId = -1;

	public boolean wasShown = false;

	public boolean dismissed = false;

	public boolean queued = false;

	public short lastId = 0;

	public final Map itemCache = new HashMap();

	public int lastIndex = -1;

	public int offset = 0;

	public byte frameMode = -1;

	public boolean busy = false;

	/**
	 * Node that scrollParent scrolls: used as the tree when it is a ComponentTree2, otherwise its
	 * parent node is used. It starts as the screen itself.
	 */
	public CacheEntry parentView = this;

	public boolean pending = false;

	/** Whether commands are looked up in the command table nearest to the target. */
	public boolean closed = false;

	public boolean enabled = true;

	public boolean bubbleEvents = false;

	public byte mode = 0;

	public byte state = 0;

	/** The id of this screen. */
	public final int screenId;

	/** The esp id the screen was sent under; 0 and 1 are plain screens. */
	public int espId;

	/** The part id of a screen sent in parts; 0 for a whole screen. */
	public short partId;

	/** The screen's size in bytes as received, which the screen cache counts against its budget. */
	public int size;

	/** The screen's info text, sent after its records. */
	public String info;

	// ---- The screen state its records carry (ScreenUpdater.readScreenState reads it) ----

	/** Whether the screen takes focus, taps and long presses as its state bits say. */
	public boolean focusable;
	public boolean clickable;
	public boolean longClickable;
	/** Whether the screen changed since it was last drawn (state bit 8192). */
	public boolean dirty;
	/** Whether the state carries an action type byte (state bit 262144); it sets priority. */
	public boolean readActionType;
	/** Parallel key/value pairs of the screen state; null when none were sent. */
	public short [] keys;
	public short [] values;
	/** Child ids and their offsets, in parallel; null when none were sent. */
	public short [] childIds;
	public short [] childOffsets;
	/** Tags and the ids they tag, in parallel; null when none were sent. */
	public byte [] tags;
	public short [] tagIds;
	/** The screen's padding on each side. */
	public short leftPad;
	public short topPad;
	public short rightPad;
	public short bottomPad;
	/** The first and last ids of the range the state names (0 none). */
	public short startId;
	public short endId;
	/** The session the screen belongs to; -1 none. */
	public long sessionId = -1;
	/** Key to value ranges the state carries, or null. */
	public IntMap ranges;
	/** When set, the focus goes to the entry focusedId names (findFocusedEntry) rather than targetId. */
	public boolean spatialCluster;

	/** The slots of the screen (id, count and content of each), in parallel; empty when none. */
	private short [] slotIds = new short[ 0 ];
	private int [] slotCounts = new int[ 0 ];
	private byte [][] slotData = new byte[ 0 ][];

	/**
	 * Returns the live array rather than a copy, so writes through it change the screen's slots
	 * directly; the same holds for the two getters below.
	 */
	public final short [] getSlotIds()
	{
		return slotIds;
	}

	public final int [] getSlotCounts()
	{
		return slotCounts;
	}

	public final byte [][] getSlotData()
	{
		return slotData;
	}

	/** Replaces the slot arrays with empty ones of the given length; callers copy what they keep. */
	public final void resizeSlots( final int length )
	{
		// All three arrays are replaced together so the parallel arrays always share one length;
		// their old content is dropped.
		slotIds = new short[ length ];
		slotCounts = new int[ length ];
		slotData = new byte[ length ][];
	}

	/** The entry that focusedId names, else the focused one. */
	public final CacheEntry findFocusedEntry()
	{
		// A focusedId of 0 names nothing; an id that finds no entry also falls back to the focused
		// entry, so the result is null only when neither exists.
		final CacheEntry named = focusedId != 0 ? findEntry( focusedId ) : null;
		return named != null ? named : getFocused();
	}

	/** The screen update's name for scrollToComponent. */
	public static void notifyDescendants( final MScreen screen, final short componentId, final boolean scroll )
	{
		// The scroll flag is passed as scrollToComponent's animate flag.
		scrollToComponent( screen, componentId, scroll );
	}

	/**
	 * Draws the screen again (with relayout set its window manager lays it out first) and tells
	 * its change listeners.
	 */
	public final void refresh( final boolean relayout )
	{
		// The layout refresh runs before invalidate, so the repaint draws the new layout.
		if ( relayout && windowManager != null )
		{
			windowManager.refreshLayout();
		}
		invalidate();
		// changeListeners is copy-on-write, so a listener may add or remove listeners inside
		// onScreenChanged without disturbing this loop, which walks a snapshot; entries of other
		// types are skipped.
		for ( final Object listener : changeListeners )
		{
			if ( listener instanceof app.core.ScreenChangeListener )
			{
				( (app.core.ScreenChangeListener) listener ).onScreenChanged( this );
			}
		}
	}

	/** The listeners of the screen's changes (ScreenChangeListener), in the order they came. */
	private final List<Object> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Adds listener when it is of the type given and not added yet. */
	public final void addListener( final Object listener, final Class<?> type )
	{
		// The contains check keeps a listener from being added twice, so each refresh tells it
		// once; a listener that is not an instance of type is ignored.
		if ( type.isInstance( listener ) && !changeListeners.contains( listener ) )
		{
			changeListeners.add( listener );
		}
	}

	/** Removes listener as a listener of the type given; then, when set, runs after. */
	public final void removeListener( final Object listener, final Class<?> type, final Runnable then )
	{
		// then runs even when listener is not of the given type and nothing was removed.
		if ( type.isInstance( listener ) )
		{
			changeListeners.remove( listener );
		}
		if ( then != null )
		{
			then.run();
		}
	}

	/**
	 * The name the screen's load timing is reported under (PerfLogger.reportTiming): its info
	 * text, or null when it has none (the timing then goes under the screen id).
	 */
	public final String getLoadTime()
	{
		// An empty info text is treated the same as none.
		return info == null || info.isEmpty() ? null : info;
	}

	/** The trace of this screen's load, while it is traced. */
	public app.core.LoadTrace loadTrace;

	/** Traces the screen's load in trace, which records that the screen is decoded. */
	public final void setLoadTrace( final app.core.LoadTrace trace )
	{
		loadTrace = trace;
		// Only a trace for this screen's id dispatches screen_decoded; a trace for any other
		// screen is still stored in loadTrace.
		if ( trace != null && trace.screenId == screenId )
		{
			app.core.TraceRegistry.dispatch( trace, "screen_decoded" );
		}
	}

	/** How many updates are being decoded into the screen, with and without a layout to follow. */
	private int layoutModeDepth;
	private int noLayoutModeDepth;

	/** An update that needs a layout starts. */
	public final void pushLayoutMode()
	{
		layoutModeDepth++;
	}

	/** An update that needs no layout starts. */
	public final void pushNoLayoutMode()
	{
		noLayoutModeDepth++;
	}

	/** An update that needed a layout ends: when it was the last one the screen is laid out. */
	public final void popLayoutMode()
	{
		// Depth never goes below 0, so an unmatched pop is ignored. Example: two pushes and two
		// pops lay the screen out once, on the second pop.
		if ( layoutModeDepth > 0 && --layoutModeDepth == 0 )
		{
			// The layout is run with no render context at the screen's current left and top,
			// unlike applyLayout, which always uses the origin.
			layout( null, getLeft(), getTop() );
		}
	}

	/** An update that needed no layout ends: when it was the last one the screen is drawn. */
	public final void popNoLayoutMode()
	{
		// Works like popLayoutMode but only repaints; the two depths are counted apart, so a
		// pending layout does not delay this repaint.
		if ( noLayoutModeDepth > 0 && --noLayoutModeDepth == 0 )
		{
			invalidate();
		}
	}

	// ---- What a copy of the screen takes over (ComponentCopier.copyScreenState) ----

	/** The screen's scroll offset and the size of its content. */
	public int offsetX;
	public int offsetY;
	public int contentWidth;
	public int contentHeight;
	/** Soft keys and the commands they run, in parallel; null when the screen has none. */
	public short [] softkeyCodes;
	public short [] softkeyActionIds;
	/** Event types and the commands they run, in parallel; null when the screen has none. */
	public byte [] eventTypes;
	public short [] eventActionIds;
	/** The screen's grid: its origin, cell size and size in cells. */
	public short gridX;
	public short gridY;
	public short cellSize;
	public short gridWidth;
	public short gridHeight;
	/** Whether the screen is modal (input does not reach the screens below). */
	public boolean modal;
	public int layoutFlags;

	public final int getChildCount()
	{
		return getItems().size();
	}

	public final RecordData getChildAt( final int index )
	{
		return getItems().get( index );
	}

	/** Whether the child at index is shown. */
	public final boolean getChildState( final int index )
	{
		return getItems().get( index ).isVisible();
	}

	/** The child at index as a node, whose state (getState) a copy keeps. */
	public final CacheEntry getChildFlags( final int index )
	{
		return getItems().get( index );
	}

	/**
	 * Sizes the child list to count entries (new ones empty until setChild fills them, extra ones
	 * dropped).
	 */
	public final void setChildCount( final int count )
	{
		// Trims from the end first, so the children that stay keep their indexes; new slots are
		// null, and getChildState would throw on one until setChild fills it.
		final List<RecordData> items = getItems();
		while ( items.size() > count )
		{
			items.remove( items.size() - 1 );
		}
		while ( items.size() < count )
		{
			items.add( null );
		}
	}

	/**
	 * Puts child at index with its shown state and its state. The child is shared with the screen
	 * it came from, so its parent stays as it is.
	 */
	public final void setChild( final int index, final RecordData child, final boolean visible, final int state )
	{
		// markChanged runs after the child, its visibility and its state are written, so the
		// change is flagged once the child is complete.
		getItems().set( index, child );
		child.setVisible( visible );
		child.componentState = state;
		markChanged();
	}

	public WindowManager windowManager;

	public MScreen( final int width, final int height, final WindowManager windowManager )
	{
		super();

		// Each before...Change call comes right before the write to its field. Width and height
		// are cast to short, so values above 32767 wrap.
		beforeXChange();
		x = 0;
		beforeYChange();
		y = 0;
		beforeWidthChange();
		this.width = (short) width;
		beforeHeightChange();
		this.height = (short) height;

		// This constructor always gives the screen id 100.
		screenId = 100;

		this.windowManager = windowManager;
	}

	public MScreen( final WindowManager windowManager, final int screenId )
	{
		super();

		this.windowManager = windowManager;
		// Position and size stay at their defaults until the screen is laid out.
		this.screenId = screenId;
	}

	/**
	 * Dispatches a server update and notifies the screens subscribed to the
	 * given infobank ids.
	 */
	private void dispatchUpdate( int fromScreen, final int toScreen, final int resourceId,
		final ArrayList childIds, final IntList types, final boolean changesScreen, final boolean updatesFocus,
		final boolean closesDialog, final ArrayList resourceIds, final boolean clearsCache,
		final int cycleId, final List infobankIds, final boolean logsInteraction, final short transitionReason,
		final short focusId )
	{
		// The focused component's id is sent with the update as its target; it is 0 when nothing
		// is focused.
		final ComponentNodeChild target = getFocused();
		final short targetId = target == null ? (short) 0 : target.getId();
		// A dialog that closes on this update is closed before anything is sent.
		if ( closesDialog )
		{
			windowManager.closeDialog( this );
		}

		// Only a tracked update (screen change, infobank ids, or interaction logging) takes an id
		// from the shared counter; every other update sends -1.
		final boolean tracked = changesScreen || !infobankIds.isEmpty() || logsInteraction;

		final int interactionId;
		if ( tracked )
		{
			interactionId = SequenceCounter.INSTANCE.counter.getAndIncrement();
		}
		else
		{
			interactionId = -1;
		}

		final PooledConnection con = AppRuntime.getConnection();

		// Logging needs the request, a real interaction id and a live connection. The marker logs
		// the two screen ids and the resource id, and is then handed to the interaction timeouts
		// with the limit from config key 1236, or 60000 ms when that key is unset.
		if ( logsInteraction && interactionId != -1 && con != null )
		{
			final InteractionMarker interactionSession = new InteractionMarker( con, interactionId );
			interactionSession.logger.logEvent( 37748737, interactionSession.instanceId );
			interactionSession.logger.logInt( 37748737, interactionSession.instanceId, "from_screen_id", fromScreen );
			interactionSession.logger.logInt( 37748737, interactionSession.instanceId, "to_screen_id", toScreen );
			interactionSession.logger.logInt( 37748737, interactionSession.instanceId, "resource_id", resourceId );

			final WindowManager manager = windowManager;
			final InteractionTimeouts timeouts = manager.interactionTimeouts;
			final Long timeout = manager.config.getLong( 1236 );
			timeouts.schedule( interactionId, interactionSession, timeout != null ? timeout.longValue() : 60000L );
		}

		// The update is sent before the transition bookkeeping, so the controller gets the
		// caller's fromScreen even when flag 661 later swaps in toScreen for the transition log.
		windowManager.controller.submitScreenUpdate( fromScreen, toScreen, resourceId, targetId, childIds,
			types, updatesFocus, resourceIds, clearsCache, cycleId, interactionId, changesScreen );

		final TransitionInfo transitionInfo = windowManager.getTransitionInfo();

		// The last transition time is copied only when the window manager has transition info.
		if ( transitionInfo != null )
		{
			windowManager.lastTransitionTime = transitionInfo.startTime;
		}

		// For a screen change the pending focus id is set first, then the transition for this
		// change is recorded.
		if ( changesScreen )
		{
			windowManager.setPendingFocus( focusId );

			if ( FeatureFlags.isEnabled( 661 ) )
			{
				fromScreen = toScreen;
			}

			final WindowManager manager = windowManager;
			final int cycle = requestCount;
			final int currentScreen = manager.getCurrentScreenId();
			final TransitionLog transitionLog = manager.transitionLog;
			final long now = System.currentTimeMillis();

			// The record for (fromScreen, requestCount) is reused and taken out of the log's
			// entries when it exists; otherwise a new one is made. Either way it becomes the log's
			// current record.
			TransitionRecord record = TransitionLog.find( transitionLog, fromScreen, cycle );

			if ( record == null )
			{
				record = new TransitionRecord( fromScreen, cycle, true, null );
			}
			else
			{
				transitionLog.entries.remove( record );
			}

			// The record is reset for this change: the interaction id, the screen current at send
			// time, state 0, no label, the reason, and the start time now.
			record.interactionId = interactionId;
			record.screenId = currentScreen;
			record.state = (byte) 0;
			record.label = null;
			record.reason = transitionReason;
			transitionLog.current = record;
			record.startTime = now;

			// Progress is updated with the transition's screen id and the cycle id that was sent.
			windowManager.updateProgress( fromScreen, cycleId );
		}

		// Notify screens subscribed to the updated infobanks
		for ( final Short infobankId : (List<Short>) infobankIds )
		{
			// Each updated infobank is matched against the subscriptions of every screen the
			// window manager holds, not only this one.
			final short infobankKey = infobankId;
			for ( final MScreen screen : (List<MScreen>) windowManager.getScreens() )
			{
				final Set components = (Set) screen.subscriptions.get( infobankKey );
				if ( components != null )
				{
					for ( final Short componentId : (Set<Short>) components )
					{
						// A subscribed id that no longer finds a component is reported with code
						// 389 and skipped. The others get onInfobankUpdate with the interaction
						// id, which is never -1 here, because a non-empty infobank list always
						// makes the update tracked.
						final CacheEntry component = screen.findComponent( componentId );
						if ( component == null )
						{
							screen.windowManager.errorReporter.reportCode( (short) 2, (short) 389 );
							continue;
						}
						( (RecordData) component ).onInfobankUpdate( interactionId );
					}
				}
			}
		}
	}

	/**
	 * Focuses the given component and scrolls its parents so that it becomes
	 * visible.
	 */
	public static void scrollToComponent( final MScreen screen, final short componentId, final boolean animate )
	{
		// Does nothing when the id finds no component. Otherwise the screen's highlight is cleared
		// and the child is focused. Then the walk climbs to the root, and each ancestor scrolls
		// the node below it into view. A hidden node is not scrolled to, but the walk still climbs
		// past it.
		CacheEntry child = screen.findComponent( componentId );
		if ( child != null )
		{
			screen.setHighlighted( false );
			ComponentTree2.setFocused( child, true );
			ComponentTree2 parent = child.getParentNode();
			while ( parent != null )
			{
				if ( child.isVisible() )
				{
					parent.scrollIntoView( child, animate );
				}
				child = parent;
				parent = parent.getParentNode();
			}
		}
	}

	@Override
	public final boolean handleKey( final int keyCode )
	{
		boolean handled = false;

		try
		{
			// A binding for key code 0 is tried before the base class
			final short [] keys = super.keyCodes;
			// The scan runs from the end of the bindings and stops at the first 0 key, so only the
			// last such binding in the array runs.
			if ( keys != null )
			{
				final short [] commands = super.keyCommands;
				for ( int i = keys.length; --i >= 0; )
				{
					if ( keys[ i ] == 0 )
					{
						handled = runCommand( commands[ i ], null );
						break;
					}
				}
			}

			if ( !handled )
			{
				// The base class sees the key only when no 0 binding handled it.
				handled = super.handleKey( keyCode );
			}

			if ( !handled )
			{
				// The key's own binding is tried last; again the scan runs from the end, so with
				// duplicate bindings the highest index wins, and runCommand's result is returned
				// as it is.
				final short [] keys2 = super.keyCodes;
				if ( keys2 != null )
				{
					final short [] commands = super.keyCommands;
					for ( int i = keys2.length; --i >= 0; )
					{
						if ( keys2[ i ] == keyCode )
						{
							return runCommand( commands[ i ], null );
						}
					}
				}
				handled = false;
			}
			return handled;
		}
		catch ( final Exception e )
		{
			// An exception from any step is reported as code 52. The result is then whatever
			// handled held before the throw.
			windowManager.errorReporter.report( (short) 52, null, e );
		}

		return handled;
	}

	@Override
	public final boolean handleKeyEvent( final int keyCode, final ConfigChange keyType )
	{
		// The base class goes first, and the screen's event bindings are tried only when it
		// declined.
		boolean handled = super.handleKeyEvent( keyCode, keyType );
		final short [] keys = super.eventKeyCodes;
		if ( !handled && keys != null )
		{
			// The loop does not stop at a match: every binding for the key runs, from the end
			// down, and the last one run (the lowest index) decides the result.
			for ( int i = keys.length; --i >= 0; )
			{
				if ( keys[ i ] == keyCode )
				{
					handled = runCommand( super.eventKeyCommands[ i ], null );
				}
			}
		}
		return handled;
	}

	@Override
	public final boolean performCommand( final int commandType, final byte [] commandArg,
		final CacheEntry component )
	{
		// Commands from components run with no bounds, and with the screen id the window manager
		// holds for this screen as their source.
		return executeCommand( commandType, commandArg, component, null,
			windowManager.getScreenIdOf( this ) );
	}

	public final int indexOfId( final short key, final CommandTable table )
	{
		// Returns -1 when table is null or no id matches. The scan goes from the last command
		// down, so with duplicate ids the highest index wins.
		if ( table != null )
		{
			for ( int i = table.getCommandCount(); --i >= 0; )
			{
				final short data = table.getCommandId( i );
				final boolean common = key == data;
				// Each id is compared both as a signed short and as an unsigned 16-bit value. If
				// the two tests ever give different answers, code 324 is reported with both ids in
				// hex.
				final boolean masked = ( key & 0xffff ) == ( 0xffff & data );
				if ( common != masked )
				{
					final String r = "Comparison between shorts failed: "
						+ Integer.toHexString( key ) + " - "
						+ Integer.toHexString( data );
					windowManager.errorReporter.report( (short) 324, r, new IllegalStateException( r ) );
				}
				if ( common )
				{
					return i;
				}
			}
		}

		return -1;
	}

	public final void changeScreen( final int newScreen, final int type, final boolean backwards )
	{
		// Going backwards only resets the scroll of the focused tree, or of the focused node's
		// parent, and clears the highlight below. No command runs and no sound plays.
		if ( backwards )
		{
			final CacheEntry target = getFocused();
			( target instanceof ComponentTree2 ? (ComponentTree2) target : target.getParentNode() ).resetScroll();
		}

		// The item is used without a null check, so findScreenItem must find one for this screen
		// id and type.
		final RecordData newScreenView = findScreenItem( newScreen, type, true );

		final ComponentNodeChild parentView = newScreenView.getScreen().getFocused();

		boolean callHandled;
		// Going forward, when the item is itself focused and enabled, it first gets command 12.
		if ( !backwards && parentView == newScreenView && !newScreenView.isDisabled() )
		{
			callHandled = newScreenView.performCommand( 12, null, null );
		}
		else
		{
			callHandled = false;
		}

		if ( parentView.isHighlighted() )
		{
			( (RecordData) parentView ).setHighlighted( false );
		}

		// When that did not handle it, the menu item for the screen runs its action. Its target is
		// the item itself when config key 701 equals one, otherwise the screen item. Failing both,
		// activate is the last resort.
		if ( !backwards && !callHandled )
		{
			final CacheEntry itemScreen = findMenuItem( newScreen, type );

			if ( itemScreen != null )
			{
				// The source of the tracked interaction is set before the command runs, so the
				// command is attributed to it.
				final boolean useItem = IntegerEquality.isOne( windowManager.config.getValue( 701 ) );
				AppRuntime.interactionTracker.setSource( ActionType.FIRST );
				callHandled = runCommand( itemScreen.getActionId(), !useItem ? newScreenView : itemScreen );
			}

			if ( !callHandled )
			{
				callHandled = activate( newScreenView );
			}
		}

		// The system click sound (effect 0) plays only for a forward change that some step
		// handled.
		if ( !backwards && callHandled )
		{
			( (AudioManager) ( (PacketSender) windowManager.controller ).nativeFeatures.context
				.getSystemService( "audio" ) ).playSoundEffect( 0 );
		}
	}

	public final void applyLayout( final RenderContext sd )
	{
		// Lays the screen out at the origin whatever its current left and top, unlike
		// popLayoutMode.
		super.layout( sd, 0, 0 );
	}

	public final void setHidden( final boolean hide )
	{
		// Only a real change acts. Hiding also refreshes the window manager's layout when there is
		// one, and both directions repaint; showing again does not refresh the layout.
		final boolean changed = hide != hidden;
		hidden = hide;
		if ( changed )
		{
			final WindowManager manager = windowManager;
			if ( manager != null && hide )
			{
				manager.refreshLayout();
			}
			invalidate();
		}
	}

	public final void setSuspended( final boolean suspended )
	{
		// changed is worked out from the window manager's map before the new value is stored; the
		// value is stored even when it did not change.
		final boolean changed = suspended != windowManager.isSuspended( screenId );
		final WindowManager manager = windowManager;
		final int key = screenId;
		final Map map = manager.suspendedScreens;
		final Integer boxedKey = key;
		map.containsKey( boxedKey );
		manager.suspendedScreens.put( boxedKey, suspended );
		// On a change the screen repaints. Suspending also refreshes the layout and posts a
		// FocusScreenTask for this screen; resuming does neither.
		if ( changed )
		{
			invalidate();
			if ( suspended )
			{
				windowManager.refreshLayout();
				windowManager.post( new FocusScreenTask( this ) );
			}
		}
	}

	public final boolean scrollParent( final int amount )
	{
		// repeat starts at 1, so the loop below runs once. A zero amount counts as scrolled
		// without touching the tree.
		int repeat = 1;
		if ( amount == 0 )
		{
			return true;
		}
		boolean scrolled = false;
		// parentView must be a tree or have a parent node for the scroll to run.
		final CacheEntry view = parentView;
		final ComponentTree2 tree;
		if ( view instanceof ComponentTree2 )
		{
			tree = (ComponentTree2) view;
		}
		else
		{
			tree = view.getParentNode();
		}
		while ( --repeat >= 0 )
		{
			// A positive amount scrolls down by that amount, a negative one scrolls up by its
			// size; e.g. -3 calls scrollUp(3).
			scrolled |= amount > 0 ? tree.scrollDown( amount ) : tree.scrollUp( -amount );
		}
		return scrolled;
	}

	public final boolean handleSwipe( final int dx, final int dy )
	{
		// 1: right, 2: left, 3: down, 4: up or diagonal
		final int direction;
		// Only exact horizontal or exact vertical moves give 1 to 3. Examples: (5,0) gives 1,
		// (-5,0) gives 2, (0,5) gives 3, (0,-5) gives 4, and so do (0,0) and (3,4).
		if ( dx > 0 && dy == 0 )
		{
			direction = 1;
		}
		else if ( dx < 0 && dy == 0 )
		{
			direction = 2;
		}
		else if ( dx == 0 )
		{
			direction = dy <= 0 ? 4 : 3;
		}
		else
		{
			direction = 4;
		}

		short commandId = 0;
		final byte [] directions = super.scrollDirections;
		if ( directions != null )
		{
			// The last scroll binding with that direction supplies the command. With no binding,
			// or a bound command of 0, the swipe is not handled.
			for ( int i = directions.length; --i >= 0; )
			{
				if ( directions[ i ] == direction )
				{
					commandId = super.scrollCommands[ i ];
					break;
				}
			}
		}

		if ( commandId != 0 )
		{
			return runCommand( commandId, null );
		}
		return false;
	}

	public final boolean scrollFocused( final int amount, final boolean animate )
	{
		// repeat starts at 1, so the loop runs once. A zero amount counts as scrolled without
		// paging.
		int repeat = 1;
		if ( amount == 0 )
		{
			return true;
		}
		final CacheEntry focused = getFocused();
		final ComponentTree2 tree;
		if ( focused instanceof ComponentTree2 )
		{
			tree = (ComponentTree2) focused;
		}
		else
		{
			tree = focused.getParentNode();
		}
		boolean scrolled = false;
		while ( --repeat >= 0 )
		{
			// Paging down never animates; paging up passes animate through.
			scrolled |= amount > 0 ? tree.pageDown( amount, false, false ) : tree.pageUp( -amount, false, animate );
		}
		return scrolled;
	}

	/**
	 * Executes a command.
	 *
	 * @param commandType
	 *            the command code
	 * @param commandArg
	 *            the encoded arguments of the command
	 * @param primaryTarget
	 *            the component that triggered the command
	 * @param bounds
	 *            optional bounds used for positioning native input
	 * @param sourceScreenId
	 *            id of the screen that issued the command
	 * @return true if the command was handled
	 */
	public final boolean executeCommand( final int commandType, final byte [] commandArg,
		final CacheEntry primaryTarget, final RenderContext2 bounds, final int sourceScreenId )
	{
		try
		{
			CacheEntry source = primaryTarget;
			// The command type sits in the crash data while the command runs. It is removed only
			// on a normal return, so after a throw it stays there. Any Throwable is rethrown
			// unchanged.
			AppRuntime.crashData.putValue( "command_type", Integer.toString( commandType ) );
			boolean handled;
			switch ( commandType )
			{
				case 2:
				case 40:
				case 54:
				case 76:
				{
					// Submit. The argument is resourceId and toScreen (ints), then an optional
					// flag byte. After the flag come, each only when its bit is set: an extra flag
					// byte (0x80), a count and that many infobank ids (0x10), a transition reason
					// (0x40), and a focus id (extra bit 0x01).
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final int resourceId = bytes.readInt();
					final int toScreen = bytes.readInt();
					final byte flag = bytes.available() >= 1 ? bytes.readByte() : 0;
					// Further flag bits: 0x02 clears the cache, 0x04 updates focus, 0x08 sends
					// requestCount as the cycle id, and 0x20 logs the interaction. Example: flag
					// 0x14 updates focus and reads a count and its infobank ids.
					final boolean clearCache = ( 0x02 & flag ) != 0;
					final boolean updateFocus = ( flag & 0x04 ) != 0;
					final boolean useCycle = ( 0x08 & flag ) != 0;
					final boolean hasReason = ( 0x40 & flag ) != 0;
					final byte extraFlag = ( flag & 0x80 ) != 0 ? bytes.readByte() : (byte) 0;
					final boolean hasFocusId = ( extraFlag & 0x01 ) != 0;
					final short resCount = ( flag & 0x10 ) != 0 ? bytes.readCount() : 0;

					final List infobankIds = new ArrayList( resCount );
					for ( int i = 0; i < resCount; i++ )
					{
						infobankIds.add( Short.valueOf( bytes.readShort() ) );
					}
					final short transitionReason = hasReason ? bytes.readShort() : (short) 0;
					final short focusId = hasFocusId ? bytes.readShort() : (short) 0;
					final boolean logInteraction = ( flag & 0x20 ) != 0;

					final ArrayList newChildIds = new ArrayList();
					final IntList newTypes = new IntList();
					// The child ids and types to send are gathered from the screen, with
					// updateFocus passed along.
					collectChildren( newChildIds, newTypes, updateFocus );
					final WindowManager manager = windowManager;
					// Resource ids pending on the app container go with the update; when there are
					// none, an empty list is sent.
					ArrayList resourceIds = manager.appContainer.pendingResourceIds;
					if ( resourceIds == null )
					{
						resourceIds = new ArrayList();
					}

					boolean focus;
					boolean changesScreen;
					boolean closesDialog;
					// A popup that closes on submit never changes screen: it updates focus and
					// closes the dialog.
					if ( super.isPopup && super.closesOnSubmit )
					{
						changesScreen = false;
						focus = true;
						closesDialog = true;
					}
					else
					{
						// Without updateFocus the submit changes screen, unless the current screen
						// id is already in memory cache 0; then it stays in place with focus off.
						// With updateFocus it always updates in place.
						if ( !updateFocus )
						{
							final ScreenImageCache resources = manager.imageCache;
							final int current = manager.getCurrentScreenId();
							final boolean loaded = resources.memoryCaches[ 0 ].containsKey( (long) current );
							changesScreen = true;
							focus = false;
							if ( loaded )
							{
								focus = updateFocus;
								changesScreen = false;
							}
						}
						else
						{
							focus = updateFocus;
							changesScreen = false;
						}
						closesDialog = false;
					}

					// Asking for the cycle before any request was counted reports code 371, but
					// the update is still sent, with cycle id 0.
					if ( useCycle && requestCount == 0 )
					{
						windowManager.errorReporter.reportCode( (short) 2, (short) 371 );
					}

					dispatchUpdate( sourceScreenId, toScreen, resourceId, newChildIds, newTypes, changesScreen,
						focus, closesDialog, resourceIds, clearCache, useCycle ? requestCount : 0, infobankIds,
						logInteraction, transitionReason, focusId );
					handled = true;
					break;
				}

				case 4:
				{
					windowManager.closeDialog( this );
					handled = true;
					break;
				}

				case 7:
				{
					// Replays the int at the start of the argument as a key press. The command
					// counts as handled whatever handleKey returns.
					handleKey( ByteArrayBuffer.readIntAt( commandArg, 0 ) );
					handled = true;
					break;
				}

				case 15:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// The argument is a list of two-byte command ids run in order through
					// executeCommandById, all with the same target, bounds and source. A trailing
					// odd byte is ignored.
					while ( bytes.available() >= 2 )
					{
						executeCommandById( bytes.readShort(), primaryTarget, bounds, sourceScreenId );
					}
					handled = true;
					break;
				}

				case 28:
				{
					// Runs a command on the screen below this one
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final int childCommand = bytes.readUnsignedByte();
					final WindowManager manager = windowManager;
					// Only a screen above index 0 has a screen below it. Otherwise the command is
					// dropped, its arguments are never read, and it still counts as handled.
					int index = WindowManager.indexOf( manager, this );
					final RecordData parentScreen;
					if ( index > 0 && index < manager.screenStack.size() )
					{
						index--;
						parentScreen = manager.screenStack.get( index );
					}
					else
					{
						parentScreen = null;
					}
					if ( parentScreen != null )
					{
						parentScreen.performCommand( childCommand, bytes.readByteArray(), null );
					}
					handled = true;
					break;
				}

				case 29:
				{
					// Runs a command on the first screen above this one with the given id
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// The arguments are read before the search, so they are consumed even when no
					// screen matches.
					final int childScreenId = bytes.readInt();
					final int childCommand = bytes.readUnsignedByte();
					final WindowManager manager = windowManager;
					final byte [] childArgs = bytes.readByteArray();
					// The search starts just above this screen, and only the first screen with the
					// id runs the command.
					for ( int index = WindowManager.indexOf( manager, this ) + 1; index < manager.screenStack.size(); index++ )
					{
						if ( childScreenId == manager.screenStack.getId( index ) )
						{
							manager.screenStack.get( index ).performCommand( childCommand, childArgs, null );
							break;
						}
					}
					handled = true;
					break;
				}

				case 31:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// The two booleans and four shorts are read only to reach the component id at
					// the end.
					bytes.readBoolean();
					bytes.readBoolean();
					bytes.readShort();
					bytes.readShort();
					bytes.readShort();
					bytes.readShort();
					ZeroEventFactory.forComponent( this, bytes.readShort() );
					handled = true;
					break;
				}

				case 32:
				case 80:
				{
					// These codes are accepted without any action.
					handled = true;
					break;
				}

				case 33:
				{
					new ByteArrayBuffer( commandArg ).readBoolean();
					handled = true;
					break;
				}

				case 34:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					bytes.readLong();
					bytes.readString();
					final int insertIndex = bytes.readInt();
					final short resourceId = bytes.readShort();
					final short beforeAfterId = bytes.readShort();
					final short endId = bytes.readShort();
					// The image cache makes sure its memory covers the index read; events are then
					// built for the three component ids.
					windowManager.imageCache.ensureMemory( insertIndex );
					ZeroEventFactory.forComponent( this, resourceId );
					ZeroEventFactory.forComponent( this, beforeAfterId );
					ZeroEventFactory.forComponent( this, endId );
					handled = true;
					break;
				}

				case 41:
				{
					// Opens native text input
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// With extended protocol flags the options are read by PacketWriter.readFlags,
					// otherwise as a single byte. Their bits pick the optional fields: 1 label and
					// value, 2 mentions, 0x40 hashtags, 4 single line, 8 mention config, 0x10
					// prefill, 0x20 style, 0x80 thread.
					final int options;
					if ( ProtocolFlags.INSTANCE.extendedFlags )
					{
						options = PacketWriter.readFlags( bytes );
					}
					else
					{
						options = bytes.readByte();
					}
					bytes.readString();
					final int maxLength = bytes.readLength();
					bytes.readInt();
					final String hint = bytes.readString();
					bytes.readString();
					final short submitId = bytes.readShort();
					final short cancelId = bytes.readShort();
					// With no target given, the focused component is the source; multiline holds
					// only for a TextInput marked multiline.
					if ( primaryTarget == null )
					{
						source = getFocused();
					}
					final boolean multiline = source instanceof TextInput && ( (TextInput) source ).isMultiline;
					final int inputType = bytes.readInt();
					// While the keyboard is hidden, the current screen's focused node gets an
					// inset. It is the stored soft keyboard height (0 when none is stored) plus
					// the system bars' height.
					if ( !windowManager.isKeyboardVisible() )
					{
						final WindowManager manager = windowManager;
						final ComponentTree2 current = manager.getCurrentScreen();
						CacheEntry focused = null;
						if ( current != null )
						{
							focused = current.getFocused();
						}
						if ( focused != null )
						{
							focused.setKeyboardInset( PrefStore.getInt( "soft_keyboard_height", 0 )
								+ manager.getSystemBars().getHeight() );
						}
					}
					String label;
					String value;
					if ( ( options & 1 ) == 0 )
					{
						label = null;
						value = null;
					}
					else
					{
						label = bytes.readString();
						value = bytes.readString();
					}
					final int left;
					final int top;
					final int width;
					final int height;
					// The input's rectangle comes from the source when no bounds are given,
					// otherwise from bounds. E.g. bounds (10,20,110,70) give left 10, top 20,
					// width 100, height 50.
					if ( bounds == null )
					{
						left = source.getContentLeft();
						top = source.getVisibleTop();
						width = source.getWidth();
						height = source.getVisibleBottom() - source.getVisibleTop();
					}
					else
					{
						left = bounds.left;
						top = bounds.top;
						width = bounds.right - left;
						height = bounds.bottom - top;
					}
					final boolean mentions = ( options & 2 ) != 0;
					final boolean hashtags = ( options & 0x40 ) != 0;
					final boolean singleLine = ( options & 4 ) != 0;
					// Mention and hashtag fields are read only when either bit is on, in this
					// order: a limit int, a skipped short and string, a count of (id, start, end)
					// entries, then the suffix. With both bits off the limit is 0 and the suffix
					// stays empty.
					final int mentionLimit = !mentions && !hashtags ? 0 : bytes.readInt();
					if ( mentions || hashtags )
					{
						bytes.readShort();
					}
					String suffix = "";
					if ( mentions || hashtags )
					{
						bytes.readString();
					}
					final int entryCount = !mentions && !hashtags ? 0 : bytes.readInt();
					final ArrayList ids = new ArrayList();
					final ArrayList starts = new ArrayList();
					final ArrayList ends = new ArrayList();
					for ( int i = 0; i < entryCount; i++ )
					{
						ids.add( Long.valueOf( bytes.readLong() ) );
						starts.add( Short.valueOf( bytes.readShort() ) );
						ends.add( Short.valueOf( bytes.readShort() ) );
					}
					if ( mentions || hashtags )
					{
						suffix = bytes.readString();
					}
					InputMentionConfig mentionConfig;
					// With bit 8 the mention config is read as a flag, a type and four strings;
					// without it the config is null.
					if ( ( options & 8 ) != 0 )
					{
						final boolean mentionEnabled = bytes.readBoolean();
						final int mentionType = bytes.readInt();
						final String first = bytes.readString();
						final String second = bytes.readString();
						final String third = bytes.readString();
						final String fourth = bytes.readString();
						mentionConfig = new InputMentionConfig( mentionEnabled, mentionType, first, second, third, fourth );
					}
					else
					{
						mentionConfig = null;
					}
					String prefill;
					if ( ( options & 0x10 ) != 0 )
					{
						prefill = bytes.readString();
					}
					else
					{
						prefill = null;
					}
					long maxDuration;
					int styleFlags;
					int textColor;
					float fontSize;
					int backgroundColor;
					// Without the style bit the defaults are no style flags, colors 0, font size
					// 18 and a maximum duration of 2147483648.
					if ( ( options & 0x20 ) != 0 )
					{
						styleFlags = bytes.readInt();
						maxDuration = bytes.readLong();
						textColor = bytes.readInt();
						fontSize = bytes.readFloat();
						backgroundColor = bytes.readInt();
					}
					else
					{
						maxDuration = 2147483648L;
						styleFlags = 0;
						textColor = 0;
						fontSize = 18.0F;
						backgroundColor = 0;
					}
					final boolean hasThread = ( options & 0x80 ) != 0;
					// The thread's hint, subtitle and id are decoded only with bit 0x80; otherwise
					// all three are null.
					final String hintText = hasThread ? (String) SessionCodecs.STRING_CODEC.decode( bytes ) : null;
					final String subtitle = hasThread ? (String) SessionCodecs.STRING_CODEC.decode( bytes ) : null;
					final Long threadId = hasThread ? (Long) SessionCodecs.LONG_CODEC.decode( bytes ) : null;
					final InputOptionsBuilder builder = new InputOptionsBuilder();
					builder.showsMentions = mentions;
					builder.showsHashtags = hashtags;
					builder.mentionLimit = mentionLimit;
					builder.ids = ids;
					builder.starts = starts;
					builder.ends = ends;
					builder.hintText = hintText;
					builder.subtitle = subtitle;
					builder.threadId = threadId;
					final InputOptions inputOptions = new InputOptions( builder );
					try
					{
						final AppContext container = windowManager.appContainer;
						final ZeroEvent submitEvent = ZeroEventFactory.forScreen( this, sourceScreenId, submitId );
						final ZeroEvent cancelEvent = ZeroEventFactory.forScreen( this, sourceScreenId, cancelId );
						final int limit;
						// The text limit is maxLength capped at 2500, or 200 when maxLength is 0
						// or less. E.g. 4000 gives 2500, 120 gives 120 and 0 gives 200.
						if ( maxLength > 0 )
						{
							limit = Math.min( 2500, maxLength );
						}
						else
						{
							limit = 200;
						}
						String text = container.nativeInputText;
						// The shared native input text is cut to the limit before it is shown.
						if ( text.length() > limit )
						{
							text = text.substring( 0, limit );
						}
						// The submit and cancel events for this screen and source are stored on
						// the container, and the container is marked as having native input open.
						container.cancelEvent = cancelEvent;
						container.submitEvent = submitEvent;
						container.nativeInputOpen = true;
						// The input kind is the bits of inputType under mask 0xf000000. Kinds 0
						// and 0x1000000 open the plain native input with its rectangle, label and
						// multiline flag. Any other kind opens the rich input, which gets none of
						// those.
						final int inputKind = inputType & 0xf000000;
						final long sessionId = container.sender.getSessionId();
						final InputSession session = container.sender.inputSession;
						if ( inputKind != 0 && inputKind != 16777216 )
						{
							final MainUiController ui = container.getActivity().getController();
							Dispatcher.INSTANCE.post( new OpenRichInputEvent( ui, inputType, text, hint, limit,
								inputOptions, suffix, sessionId, session, mentionConfig, prefill, styleFlags,
								maxDuration, textColor, fontSize, backgroundColor ) );
						}
						else
						{
							final MainUiController ui = container.getActivity().getController();
							Dispatcher.INSTANCE.post( new OpenNativeInputEvent( ui, inputType, text, hint, limit,
								multiline, left, top, width, height, label, value, AppContext.dbServices,
								inputOptions, suffix, sessionId, session, singleLine, prefill, styleFlags,
								maxDuration, textColor, fontSize, backgroundColor ) );
						}
						handled = true;
					}
					catch ( final Exception e )
					{
						// A failure while opening the input is reported as code 59, and the
						// command is not handled.
						windowManager.errorReporter.report( (short) 59, null, e );
						handled = false;
					}
					break;
				}

				case 42:
				{
					// The id must name a TextInput or nothing. The input's text is copied,
					// unescaped, into the shared native input text.
					final TextInput imageComponent = (TextInput) findComponent( ByteArrayBuffer.readFirstShort( commandArg ) );
					if ( imageComponent != null )
					{
						windowManager.appContainer.nativeInputText = TextInput.unescape( imageComponent.getText() );
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 43:
				{
					final TextInput imageComponent = (TextInput) findComponent( ByteArrayBuffer.readFirstShort( commandArg ) );
					if ( imageComponent != null )
					{
						final String msg = windowManager.appContainer.nativeInputText;
						final int msgLength = msg.length();
						final StringBuilder bufferString = new StringBuilder( msgLength + 10 );
						// Copies the shared text into the input, writing a '/' after every
						// backslash; e.g. a\b becomes a\/b.
						for ( int i = 0; i < msgLength; i++ )
						{
							final char c = msg.charAt( i );
							bufferString.append( c );
							if ( c == '\\' )
							{
								bufferString.append( '/' );
							}
						}
						final String resultMsg = bufferString.toString();
						imageComponent.setText( resultMsg );
						// The cursor goes to the end of the new text, and the whole window
						// repaints.
						imageComponent.setCursor( resultMsg.length() );
						imageComponent.invalidate();
						windowManager.repaintAll();
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 44:
				case 84:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// Submits the shared native input text as the only child value, with the type
					// read here. Flag bits: 8 means a skipped short follows, 4 changes screen
					// (otherwise focus updates), 2 closes the dialog.
					final int toScreen = bytes.readInt();
					final byte flags = bytes.readByte();
					final int type = bytes.readInt();
					if ( ( flags & 8 ) != 0 )
					{
						bytes.readShort();
					}
					final ArrayList childIds = new ArrayList();
					final AppContext container = windowManager.appContainer;
					final String text = container.nativeInputText;
					childIds.add( new TextArg( text, false ) );
					ArrayList resourceIds = container.pendingResourceIds;
					if ( resourceIds == null )
					{
						resourceIds = new ArrayList();
					}
					final IntList types = new IntList();
					types.add( type );
					final boolean changesScreen = ( flags & 4 ) != 0;
					// The cycle id is always requestCount here, and no infobanks are notified and
					// no interaction is logged.
					dispatchUpdate( sourceScreenId, toScreen, 0, childIds, types, changesScreen, !changesScreen,
						( flags & 2 ) != 0, resourceIds, false, requestCount, Collections.emptyList(), false,
						(short) 0, (short) 0 );
					handled = true;
					break;
				}

				case 45:
				{
					final String text = new ByteArrayBuffer( commandArg ).readString();
					windowManager.appContainer.nativeInputText = text;
					handled = true;
					break;
				}

				case 47:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					bytes.readInt();
					bytes.readString();
					bytes.readString();
					final short successId = bytes.readShort();
					final short failureId = bytes.readShort();
					// Progress is reset, and events are built for the success and failure ids; the
					// int and two strings before them are skipped.
					windowManager.updateProgress( 0, 0 );
					ZeroEventFactory.forComponent( this, successId );
					ZeroEventFactory.forComponent( this, failureId );
					handled = true;
					break;
				}

				case 56:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final long value = bytes.readLong();
					final short onSuccessId = bytes.readShort();
					final short onFailureId = bytes.readShort();
					final short onCancelId = bytes.readShort();
					final short onErrorId = bytes.readShort();
					( (PacketSender) windowManager.controller ).cameraFeature.launchCamera( ActionType.FIRST, value,
						ZeroEventFactory.forComponent( this, onSuccessId ),
						ZeroEventFactory.forComponent( this, onFailureId ),
						ZeroEventFactory.forComponent( this, onCancelId ),
						ZeroEventFactory.forComponent( this, onErrorId ) );
					handled = true;
					break;
				}

				case 57:
				{
					// Launches the system photo or video picker
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final long uploadId = bytes.readLong();
					final short onSuccessId = bytes.readShort();
					final short onCancelId = bytes.readShort();
					final short onFailureId = bytes.readShort();
					final boolean isVideo = bytes.readBoolean();
					int type;
					// A type byte is optional. Its bit 1 adds six strings that are skipped, and
					// bit 2 adds a thread key. Each part is read only while bytes remain.
					if ( bytes.available() > 0 )
					{
						type = bytes.readUnsignedByte();
					}
					else
					{
						type = 0;
					}
					final boolean hasLocation = ( type & 1 ) != 0;
					if ( bytes.available() > 0 && hasLocation )
					{
						bytes.readString();
						bytes.readString();
						bytes.readString();
						bytes.readString();
						bytes.readString();
						bytes.readString();
					}
					final boolean hasThread = ( type & 2 ) != 0;
					String threadKey = null;
					if ( bytes.available() > 0 && hasThread )
					{
						threadKey = bytes.readString();
					}
					// Progress is reset only when no thread key came.
					if ( threadKey == null )
					{
						windowManager.updateProgress( 0, 0 );
					}
					final ZeroEvent successEvent = ZeroEventFactory.forComponent( this, onSuccessId );
					final ZeroEvent failureEvent = ZeroEventFactory.forComponent( this, onFailureId );
					final ZeroEvent pickedEvent;
					// A video pick uploads to the thread under uploadId. A photo pick loads an
					// image resource under uploadId and carries the success and failure events.
					if ( isVideo )
					{
						final PacketSender sender = windowManager.controller;
						pickedEvent = ZeroEventFactory.create( ZeroEventType.UPLOAD_VIDEO_TO_THREAD );
						pickedEvent.controller = sender;
						pickedEvent.id = uploadId;
						pickedEvent.extra = threadKey;
					}
					else
					{
						final PacketSender sender = windowManager.controller;
						pickedEvent = ZeroEventFactory.create( ZeroEventType.LOAD_IMAGE_RESOURCE );
						pickedEvent.controller = sender;
						pickedEvent.id = uploadId;
						pickedEvent.successEvent = successEvent;
						pickedEvent.failureEvent = failureEvent;
					}
					final AppContext container = ( (PacketSender) windowManager.controller ).photoPickerFeature;
					final ZeroEvent cancelEvent = ZeroEventFactory.forComponent( this, onCancelId );
					final EventBuilder event = new EventBuilder( "ema_launch_photo_picker" );
					event.addLong( "upload_id", uploadId );
					// The picked, cancel and failure events and the upload id are stored on the
					// photo picker container before the picker can launch.
					container.pickedMediaEvent = pickedEvent;
					container.pickerCancelEvent = cancelEvent;
					container.pickerFailureEvent = failureEvent;
					container.uploadId = uploadId;
					container.currentUploadId = uploadId;
					final Intent intent = new Intent( "android.intent.action.PICK" );
					final Uri uri;
					final String mimeType;
					if ( isVideo )
					{
						uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						mimeType = "video/*";
					}
					else
					{
						uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						mimeType = "image/*";
					}
					intent.setDataAndType( uri, mimeType );
					// When no activity can handle the pick intent, the failure event is queued at
					// once. Otherwise storage read permission is requested, with LaunchPickerTask
					// to run next. Both paths log whether the intent was available.
					if ( !DataUsageFeature.canHandle( container.context, intent ) )
					{
						container.sender.eventQueue.enqueueWithId( failureEvent );
						event.addBoolean( "photo_picker_intent_availability", false );
						EventBuilder.log( event );
					}
					else
					{
						event.addBoolean( "photo_picker_intent_availability", true );
						EventBuilder.log( event );
						container.getActivity().getPermissionRequester().requestPermission(
							"android.permission.READ_EXTERNAL_STORAGE", new LaunchPickerTask( container, intent, isVideo ) );
					}
					handled = true;
					break;
				}

				case 61:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final boolean hide = bytes.readBoolean();
					final CacheEntry component = findComponent( componentId );
					if ( component != null )
					{
						// A true hide flag hides the component. It is repainted only while this
						// screen is visible, and an id that finds nothing leaves the command
						// unhandled.
						component.setVisible( !hide );
						if ( windowManager.isVisible( this ) )
						{
							component.invalidate();
						}
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 62:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final int delay = bytes.readInt();
					final short commandId = bytes.readShort();

					// Cancel the previously scheduled command
					if ( pendingRequestId >= 0 )
					{
						windowManager.timers.cancel( pendingRequestId );
					}

					pendingRequestId = windowManager.timers.schedule( new DelayedCommand( this, commandId ), delay );
					handled = true;
					break;
				}

				case 64:
				{
					// Launches the multi media picker
					final ByteArrayBuffer b1 = new ByteArrayBuffer( commandArg );
					// A count of media ids, each a long, comes first. mediaIds[0] is used below,
					// so the picker paths need at least one id.
					final short numberOfTargets = b1.readShort();
					final long [] mediaIds = new long [ numberOfTargets ];
					for ( int k1 = 0; k1 < numberOfTargets; k1++ )
					{
						mediaIds[ k1 ] = b1.readLong();
					}
					final short successId = b1.readShort();
					final short thumbnailId = b1.readShort();
					final short failureId = b1.readShort();
					final short selectionId = b1.readShort();
					// Option bits: 1 title and button text, 2 camera, 4 preview texts and button
					// color, 8 cached-command check, 0x10 keep selection, 0x20 composer screen id,
					// 0x40 video, 0x80 clip index, 0x100 skipped string, 0x200 tile target, 0x400
					// tile items.
					final int options = b1.readInt();
					String title;
					String buttonText;
					if ( ( options & 1 ) != 0 )
					{
						title = b1.readString();
						buttonText = b1.readString();
					}
					else
					{
						title = null;
						buttonText = null;
					}
					final boolean cameraEnabled = ( 2 & options ) != 0;
					final boolean hasVideo = ( 0x40 & options ) != 0;
					String previewRotate;
					String previewSelect;
					String buttonColor;
					if ( ( options & 4 ) != 0 )
					{
						// previewSelect is read before previewRotate, the reverse of the order
						// they are declared in.
						previewSelect = b1.readString();
						previewRotate = b1.readString();
						buttonColor = b1.readString();
					}
					else
					{
						previewRotate = null;
						previewSelect = null;
						buttonColor = null;
					}
					if ( ( options & 8 ) != 0 )
					{
						final short cachedCommandId = b1.readShort();
						final long cachedId = b1.readLong();
						// When the cached id already has an image cache entry, the cached command
						// runs instead and no more of the argument is read.
						if ( windowManager.imageCache.findOrCreateEntry( cachedId, false ) != null )
						{
							runCommand( cachedCommandId, null );
							handled = true;
							break;
						}
					}
					final boolean keepSelection = ( 0x10 & options ) != 0;
					final short maxImages = b1.readShort();
					final short dismissId = b1.readShort();
					final int composerScreenId = ( options & 0x20 ) != 0 ? b1.readInt() : -1;
					final int clipIndex;
					if ( ( options & 0x80 ) != 0 )
					{
						clipIndex = b1.readInt();
					}
					else
					{
						clipIndex = -1;
					}
					if ( ( options & 0x100 ) != 0 )
					{
						b1.readString();
					}
					final MediaTarget tileTarget = ( options & 0x200 ) != 0 ? ZeroEventFactory.targetFor( this, b1.readShort() ) : null;
					final String tileItems = ( options & 0x400 ) != 0 ? b1.readString() : null;
					byte mediaUploadType = MediaKey.PHOTO_ONLY.value;
					short videoErrorId;
					short videoProgressId;
					short videoDoneId;
					short videoStartId;
					short maxVideos;
					int videoSizeLimit;
					if ( hasVideo )
					{
						maxVideos = b1.readShort();
						videoStartId = b1.readShort();
						videoProgressId = b1.readShort();
						videoDoneId = b1.readShort();
						videoSizeLimit = b1.readInt();
						videoErrorId = b1.readShort();
						mediaUploadType = b1.readByte();
					}
					else
					{
						videoErrorId = -1;
						videoProgressId = -1;
						videoDoneId = -1;
						videoStartId = -1;
						maxVideos = 0;
						videoSizeLimit = 0;
					}
					String jsonExtra = null;
					// An optional JSON string follows; an empty one is treated as none.
					if ( b1.available() > 0 )
					{
						jsonExtra = b1.readString();
						if ( jsonExtra.isEmpty() )
						{
							jsonExtra = null;
						}
					}
					short videoTrimId;
					short autotrimThreshold;
					short autotrimDuration;
					boolean autotrimRegardlessSize;
					// The autotrim fields are read only for video and while bytes remain;
					// otherwise they are -1 and false.
					if ( hasVideo && b1.available() > 0 )
					{
						autotrimThreshold = b1.readShort();
						autotrimDuration = b1.readShort();
						videoTrimId = b1.readShort();
						autotrimRegardlessSize = b1.readBoolean();
					}
					else
					{
						videoTrimId = -1;
						autotrimThreshold = -1;
						autotrimDuration = -1;
						autotrimRegardlessSize = false;
					}
					int extraFlags;
					if ( b1.available() > 0 )
					{
						extraFlags = b1.readUnsignedByte();
					}
					else
					{
						extraFlags = 0;
					}
					// Extra flag bit 1 adds six skipped strings and bit 2 one more; each is read
					// only while bytes remain.
					if ( b1.available() > 0 && ( extraFlags & 1 ) != 0 )
					{
						b1.readString();
						b1.readString();
						b1.readString();
						b1.readString();
						b1.readString();
						b1.readString();
					}
					if ( b1.available() > 0 && ( extraFlags & 2 ) != 0 )
					{
						b1.readString();
					}
					final PickerLabels labels = new PickerLabels( title, buttonText, previewSelect, previewRotate );
					final ZeroEvent successEvent = ZeroEventFactory.forComponent( this, successId );
					final ZeroEvent failureEvent = ZeroEventFactory.forComponent( this, failureId );
					final ZeroEvent thumbnailEvent = ZeroEventFactory.forComponent( this, thumbnailId );
					final MediaTarget selectionTarget = ZeroEventFactory.targetFor( this, selectionId );
					final MediaTarget dismissTarget = ZeroEventFactory.targetFor( this, dismissId );
					MediaTarget videoStartTarget;
					MediaTarget videoProgressTarget;
					MediaTarget videoDoneTarget;
					MediaTarget videoErrorTarget;
					MediaTarget videoTrimTarget;
					if ( hasVideo )
					{
						videoStartTarget = ZeroEventFactory.targetFor( this, videoStartId );
						videoProgressTarget = ZeroEventFactory.targetFor( this, videoProgressId );
						videoDoneTarget = ZeroEventFactory.targetFor( this, videoDoneId );
						videoErrorTarget = ZeroEventFactory.targetFor( this, videoErrorId );
						videoTrimTarget = ZeroEventFactory.targetFor( this, videoTrimId );
					}
					else
					{
						videoStartTarget = null;
						videoProgressTarget = null;
						videoDoneTarget = null;
						videoErrorTarget = null;
						videoTrimTarget = null;
					}
					boolean hasPreselection = false;
					// The picker is skipped only when the JSON names an album with a non-empty
					// preselection, or when a clip index is given.
					if ( jsonExtra != null && !jsonExtra.isEmpty() )
					{
						final MediaPickerConfig config = new MediaPickerConfig( jsonExtra );
						if ( config.album != null )
						{
							final List preselected = config.preselectedIds;
							if ( preselected != null && !preselected.isEmpty() )
							{
								hasPreselection = true;
							}
						}
					}
					if ( !hasPreselection && clipIndex == -1 )
					{
						final AppContext container = ( (PacketSender) windowManager.controller ).photoPickerFeature;
						final EventBuilder event = new EventBuilder( "ema_launch_multi_photo_picker" );
						// The success, thumbnail and failure events, the targets and the media ids
						// are stored on the photo picker container before the gallery launches.
						container.multiPickSuccessEvent = successEvent;
						container.multiPickThumbnailEvent = thumbnailEvent;
						container.multiPickFailureEvent = failureEvent;
						container.selectionTarget = selectionTarget;
						container.dismissTarget = dismissTarget;
						container.videoStartTarget = videoStartTarget;
						container.videoProgressTarget = videoProgressTarget;
						container.videoDoneTarget = videoDoneTarget;
						container.videoErrorTarget = videoErrorTarget;
						container.videoTrimTarget = videoTrimTarget;
						container.selectedMediaIds = mediaIds;
						container.currentUploadId = mediaIds[ 0 ];
						container.tileTarget = tileTarget;
						final Context context = container.context;
						final Intent intent = new Intent( context, AlbumGalleryActivity.class );
						final UploadTracker tracker = container.sender.getUploadTracker();
						final MediaPickerConfig config = new MediaPickerConfig( jsonExtra );
						tracker.albumName = config.albumName;
						// Keeping the selection passes the tracker's current items to the gallery,
						// and seeds the tracker with mediaIds only when it has no selection.
						// Otherwise the tracker is reset against the image cache and seeded anew.
						if ( keepSelection )
						{
							final Collection items = tracker.selectedItems.values();
							intent.putExtra( "selected_items", new ArrayList( items ) );
							if ( !tracker.hasSelection() )
							{
								tracker.setSelection( mediaIds );
							}
						}
						else
						{
							tracker.reset( container.sender.imageCache );
							tracker.setSelection( mediaIds );
						}
						// When the JSON asks to open the camera and the camera is allowed, the
						// camera launches with mediaIds[0] in place of the gallery.
						if ( config.opensCamera && cameraEnabled )
						{
							container.cameraLaunchPending = true;
							container.launchCamera( ActionType.FIRST, mediaIds[ 0 ], successEvent, thumbnailEvent,
								ZeroEventFactory.forScreen( selectionTarget.screen, selectionTarget.screen.screenId,
									selectionTarget.componentId ), failureEvent );
							handled = true;
							break;
						}
						// The extras hand every decoded option to AlbumGalleryActivity; flag 1943
						// chooses the memory-based cache.
						intent.putExtra( "android.intent.extra.LOCAL_ONLY", true );
						intent.putExtra( "extra_use_mem_based_cache", FeatureFlags.isEnabled( 1943 ) );
						intent.putExtra( "title_text", labels.title );
						intent.putExtra( "button_text", labels.buttonText );
						intent.putExtra( "camera_enabled", cameraEnabled );
						intent.putExtra( "multi_picker_max_image_selected", (int) maxImages );
						intent.putExtra( "multi_picker_max_video_selected", (int) maxVideos );
						intent.putExtra( "preview_select", labels.previewSelect );
						intent.putExtra( "preview_rotate", labels.previewRotate );
						intent.putExtra( "button_color", buttonColor );
						intent.putExtra( "composer_screen_id", composerScreenId );
						intent.putExtra( "video_upload_file_size_limit", videoSizeLimit );
						intent.putExtra( "video_autotrim_threshold_secs", autotrimThreshold );
						intent.putExtra( "video_autotrim_duration_secs", autotrimDuration );
						intent.putExtra( "should_auto_trim_video_regradless_size_cap", autotrimRegardlessSize );
						intent.putExtra( "media_upload_type", mediaUploadType );
						intent.putExtra( "json_extra", jsonExtra );
						intent.putExtra( "extra_tile_items", tileItems );
						synchronized ( tracker )
						{
						}
						// With no activity for the intent, the failure event is queued and the
						// gallery is not opened.
						if ( !DataUsageFeature.canHandle( container.context, intent ) )
						{
							container.sender.eventQueue.enqueueWithId( failureEvent );
							event.addBoolean( "photo_picker_intent_availability", false );
							EventBuilder.log( event );
							handled = true;
							break;
						}
						event.addBoolean( "photo_picker_intent_availability", true );
						EventBuilder.log( event );
						final Activity activity = container.getActivity().getPermissionRequester().activity;
						// The gallery is started with request code 2 from the permission
						// requester's activity.
						ActivityLauncher.forMedia().startForResult( intent, 2, activity );
						handled = true;
						break;
					}

					// Returns the preselected media without showing the picker
					final AppContext container = ( (PacketSender) windowManager.controller ).photoPickerFeature;
					// Preselected path: no picker is shown. The result intent is built here and
					// fed to onPickerResult as if the user had picked it.
					container.multiPickSuccessEvent = successEvent;
					container.multiPickFailureEvent = failureEvent;
					final UploadTracker tracker = container.sender.getUploadTracker();
					if ( keepSelection )
					{
						if ( !tracker.hasSelection() )
						{
							tracker.setSelection( mediaIds );
						}
					}
					else
					{
						tracker.reset( container.sender.imageCache );
						tracker.setSelection( mediaIds );
					}
					final ArrayList clips = new ArrayList();
					// A clip index in range picks that recent clip as order 1. Otherwise,
					// preselected ids found in the album get orders from their list positions, and
					// missing ids leave gaps. E.g. ids A, B, C with B missing give A order 1 and C
					// order 3.
					if ( clipIndex != -1 && clipIndex < container.recentClips.size() )
					{
						clips.add( container.recentClips.get( clipIndex ) );
						( (TrimmedClip) clips.get( 0 ) ).setSelectedOrder( 1 );
					}
					else if ( jsonExtra != null )
					{
						final MediaPickerConfig config = new MediaPickerConfig( jsonExtra );
						final AlbumKey album = config.album;
						final List preselected = config.preselectedIds;
						if ( container.mediaByAlbum.containsKey( album ) )
						{
							final Map albumMedia = (Map) container.mediaByAlbum.get( album );
							for ( int i = 0; i < preselected.size(); i++ )
							{
								final Long id = (Long) preselected.get( i );
								if ( albumMedia.containsKey( id ) )
								{
									final TrimmedClip clip = (TrimmedClip) albumMedia.get( id );
									clip.setSelectedOrder( i + 1 );
									clips.add( clip );
								}
							}
						}
					}
					// SelectionMapper turns the clips into selected items, and selected_num
					// carries their count.
					final ArrayList selectedItems = SelectionMapper.toSelectedItems( clips, tracker, container.sender );
					final Intent intent = new Intent().putExtra( "selected_items", selectedItems );
					intent.putExtra( "selected_num", selectedItems.size() );
					container.onPickerResult( intent );
					handled = true;
					break;
				}

				case 68:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					short componentId;
					if ( bytes.available() > 0 )
					{
						componentId = bytes.readShort();
					}
					else
					{
						componentId = 0;
					}
					// A non-zero id that finds a component replaces the source; with id 0 or no
					// match, the command's own target is used.
					if ( componentId != 0 )
					{
						final CacheEntry component = findComponent( componentId );
						if ( component != null )
						{
							source = component;
						}
					}
					if ( source instanceof SelectableText )
					{
						// Only SelectableText sources count. Their selected text is kept in the
						// static savedText, shared by all screens, for command 69 to paste.
						savedText = ( (SelectableText) source ).getSelectedText();
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 69:
				{
					final String text = savedText;
					if ( text != null )
					{
						// Pastes savedText, unescaped. With nothing saved the command is not
						// handled.
						AppContext.pasteText( TextInput.unescape( text ), true, true );
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 73:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final int flags = bytes.readUnsignedByte();
					// Flag bits: 1 video, 2 gallery, 4 camera, 8 text, 0x10 location. Four
					// unsigned bytes follow the title: max photos, max videos, min count, max
					// count.
					final boolean allowsVideo = ( flags & 1 ) != 0;
					final boolean allowsCamera = ( 4 & flags ) != 0;
					final boolean allowsGallery = ( 2 & flags ) != 0;
					final boolean allowsText = ( 8 & flags ) != 0;
					final boolean allowsLocation = ( flags & 0x10 ) != 0;
					final String title = bytes.readUtf();
					final int maxPhotos = bytes.readUnsignedByte();
					final int maxVideos = bytes.readUnsignedByte();
					final int minCount = bytes.readUnsignedByte();
					final int maxCount = bytes.readUnsignedByte();
					final ComposerOptions options = new ComposerOptions();
					options.allowsVideo = allowsVideo;
					options.fromServer = true;
					options.allowsCamera = allowsCamera;
					options.allowsGallery = allowsGallery;
					options.allowsText = allowsText;
					options.allowsLocation = allowsLocation;
					options.title = title;
					options.maxPhotos = maxPhotos;
					options.maxVideos = maxVideos;
					options.minCount = minCount;
					options.maxCount = maxCount;
					( (PacketSender) windowManager.controller ).nativeFeatures.openMediaComposer( options );
					handled = true;
					break;
				}

				case 78:
				{
					// Plays a video over the screen or a component
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final String videoId = bytes.readString();
					final String videoSource = bytes.readString();
					final long position = bytes.readLong();
					final byte anchorType = bytes.readByte();
					final int duration = bytes.readInt();
					final int videoWidth = bytes.readInt();
					final int videoHeight = bytes.readInt();
					final byte flags = bytes.readByte();
					final boolean hasExtraFlags = ( 0x80 & flags ) != 0;
					byte extraFlags;
					if ( hasExtraFlags )
					{
						extraFlags = bytes.readByte();
					}
					else
					{
						extraFlags = 0;
					}
					final boolean autoPlay = ( 1 & flags ) != 0;
					int width = getWidth();
					int height = getHeight();
					int left = 0;
					int top = 0;
					// Anchor type 1 puts the video over the focused node, 2 over the component
					// targetId names. Any other type covers the whole screen from (0,0).
					if ( anchorType == 1 || anchorType == 2 )
					{
						final CacheEntry anchor = anchorType == 1 ? getFocused() : findComponent( targetId );
						left = anchor.getContentLeft();
						top = anchor.getContentTop();
						width = anchor.getWidth();
						height = anchor.getHeight();
					}
					String subtitle = null;
					// Flag bits: 2 caption, 8 skipped string, 0x10 subtitle, 0x20 muted boolean,
					// 0x40 looping, 0x80 extra flags. Extra bit 1 adds an overlay id and size,
					// extra bit 8 an overlay offset.
					final String caption = ( flags & 2 ) != 0 ? bytes.readString() : null;
					if ( ( flags & 8 ) != 0 )
					{
						bytes.readString();
					}
					short overlayId;
					int overlayWidth;
					int overlayHeight;
					if ( hasExtraFlags && ( extraFlags & 1 ) != 0 )
					{
						overlayId = bytes.readShort();
						overlayWidth = bytes.readInt();
						overlayHeight = bytes.readInt();
					}
					else
					{
						overlayId = 0;
						overlayWidth = -1;
						overlayHeight = -1;
					}
					int overlayOffset;
					if ( hasExtraFlags && ( extraFlags & 8 ) != 0 )
					{
						overlayOffset = bytes.readInt();
					}
					else
					{
						overlayOffset = -1;
					}
					if ( ( flags & 0x10 ) != 0 )
					{
						subtitle = bytes.readString();
					}
					final boolean muted = ( flags & 0x20 ) != 0 ? bytes.readBoolean() : false;
					final String analyticsData = bytes.readString();
					final String playerConfig = bytes.readString();
					final boolean looping = ( flags & 0x40 ) != 0;
					// A last byte and all remaining bytes are read and dropped, so the argument is
					// consumed to its end.
					bytes.readUnsignedByte();
					bytes.readFully( new byte [ bytes.available() ] );
					// Height shrinks by the overlay offset only with an overlay, config key 1994
					// equal to one, and an offset sent. E.g. height 800 and offset 120 give 680.
					if ( overlayId != 0 && IntegerEquality.isOne( windowManager.config.getValue( 1994 ) ) && overlayOffset != -1 )
					{
						height -= overlayOffset;
					}
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					final int screenKey = screenId;
					final FBLiteMainActivity activity = container.getActivity();
					final boolean inlineEnabled = FeatureFlags.isEnabled( 1711 );
					final VideoPlayerConfig config = new VideoPlayerConfig( playerConfig );
					// An end listener is made only when the player config names a next video; the
					// play event is posted only when an activity exists.
					final VideoEndListener endListener = config.nextVideoId.shortValue() != 0 ? new VideoEndListener( container, config ) : null;
					if ( activity != null )
					{
						final MainUiController ui = activity.getController();
						Dispatcher.INSTANCE.post( new PlayVideoEvent( ui, muted, videoSource, subtitle, videoId, left, top,
							width, height, position, duration, videoWidth, videoHeight, autoPlay, caption, inlineEnabled,
							analyticsData, config, looping, endListener, overlayId, screenKey, overlayWidth, overlayHeight ) );
					}
					handled = true;
					break;
				}

				case 79:
				{
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					if ( container.getActivity() != null )
					{
						// Leaves full screen only when an activity and its video view exist; the
						// command is handled either way.
						final FBFullScreenVideoView view = container.getActivity().getController().videoView;
						if ( view != null )
						{
							view.exitFullScreen();
						}
					}
					handled = true;
					break;
				}

				case 82:
				case 83:
				{
					// These codes return not handled without reaching the base class.
					handled = false;
					break;
				}

				case 90:
				{
					// The extensions are reset, and the command still reports not handled.
					windowManager.extensions.reset();
					handled = false;
					break;
				}

				case 95:
				{
					// Sends an HTTP request with values of input boxes as parameters
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final int requestId = bytes.readInt();
					final String httpMethod = bytes.readString();
					String url = bytes.readString();
					// After the id, method and url come three counted lists: header name/value
					// pairs, fixed parameter pairs, and input pairs of a field name and a
					// component id.
					final short headerCount = bytes.readShort();
					String [] headerNames;
					String [] headerValues;
					if ( headerCount > 0 )
					{
						headerNames = new String [ headerCount ];
						headerValues = new String [ headerCount ];
						for ( int j = 0; j < headerCount; j++ )
						{
							headerNames[ j ] = bytes.readString();
							headerValues[ j ] = bytes.readString();
						}
					}
					else
					{
						headerNames = null;
						headerValues = null;
					}
					final short paramCount = bytes.readShort();
					String [] paramFields;
					String [] paramValues;
					if ( paramCount > 0 )
					{
						paramFields = new String [ paramCount ];
						paramValues = new String [ paramCount ];
						for ( int j = 0; j < paramCount; j++ )
						{
							paramFields[ j ] = bytes.readString();
							paramValues[ j ] = bytes.readString();
						}
					}
					else
					{
						paramFields = null;
						paramValues = null;
					}
					final short inputCount = bytes.readShort();
					String [] inputFields;
					String [] inputValues;
					if ( inputCount > 0 )
					{
						inputFields = new String [ inputCount ];
						inputValues = new String [ inputCount ];
						for ( int j = 0; j < inputCount; j++ )
						{
							inputFields[ j ] = bytes.readString();
							final CacheEntry x = findComponent( bytes.readShort() );
							// An input id that finds no TextInput reports code 332 and leaves that
							// value null.
							if ( x instanceof TextInput )
							{
								inputValues[ j ] = ( (TextInput) x ).getText();
							}
							else
							{
								windowManager.errorReporter.report( (short) 332,
									"Failed to find input box to read user data for http request command",
									new IllegalStateException( "Failed to find input box to read user data for http request command" ) );
							}
						}
					}
					else
					{
						inputFields = null;
						inputValues = null;
					}
					// Fixed parameters come first, then input values. E.g. 2 parameters and 1
					// input give 3 pairs, with the input at index 2.
					final int urlc = paramCount + inputCount;
					String [] urlValues;
					String [] urlFields;
					if ( urlc > 0 )
					{
						urlFields = new String [ urlc ];
						urlValues = new String [ urlc ];
						for ( int j = 0; j < paramCount; j++ )
						{
							urlFields[ j ] = paramFields[ j ];
							urlValues[ j ] = paramValues[ j ];
						}
						for ( int j = 0; j < inputCount; j++ )
						{
							final int index = paramCount + j;
							urlFields[ index ] = inputFields[ j ];
							urlValues[ index ] = inputValues[ j ];
						}
					}
					else
					{
						urlValues = null;
						urlFields = null;
					}
					final AppContext appContainer = ( (PacketSender) windowManager.controller ).nativeFeatures;
					byte [] postBody = null;
					if ( urlFields != null && urlValues != null )
					{
						// GET parameters go into the url, POST parameters into the body
						final HttpMethod httpMethodEnum = Enum.valueOf( HttpMethod.class, httpMethod );
						// For GET the pairs join the url's query string; for POST they become a
						// form-encoded body. Other methods send them nowhere.
						if ( httpMethodEnum == HttpMethod.GET )
						{
							final Uri.Builder builder = Uri.parse( url ).buildUpon();
							for ( int j = 0; j < urlFields.length; j++ )
							{
								builder.appendQueryParameter( urlFields[ j ], urlValues[ j ] );
							}
							url = builder.build().toString();
						}
						else if ( httpMethodEnum == HttpMethod.POST )
						{
							final Uri.Builder builder = new Uri.Builder();
							for ( int j = 0; j < urlFields.length; j++ )
							{
								builder.appendQueryParameter( urlFields[ j ], urlValues[ j ] );
							}
							postBody = builder.build().getEncodedQuery().getBytes();
						}
					}
					appContainer.sender.httpClient.request( requestId, url, true, headerNames, headerValues,
						postBody, false, 0, 0, false, false );
					// The loading indicator shows when an activity exists, and progress is reset
					// after the request is sent.
					if ( appContainer.getActivity() != null )
					{
						appContainer.getActivity().getController().showLoading();
					}
					final WindowManager manager = windowManager;
					if ( manager != null )
					{
						manager.updateProgress( 0, 0 );
					}
					handled = true;
					break;
				}

				case 103:
				{
					// Binds a paged component to the source screen id; command 185 binds it to
					// this screen's id instead.
					final CacheEntry component = findComponent( ByteArrayBuffer.readFirstShort( commandArg ) );
					if ( component instanceof PagedComponent )
					{
						( (PagedComponent) component ).bindScreen( sourceScreenId );
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 108:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// Every field is read and dropped; the command only counts as handled.
					bytes.readString();
					bytes.readNumber();
					bytes.readString();
					bytes.readLong();
					bytes.readInt();
					bytes.readInt();
					bytes.readInt();
					bytes.readByte();
					bytes.readString();
					bytes.readString();
					handled = true;
					break;
				}

				case 109:
				{
					final short componentId = ByteArrayBuffer.readFirstShort( commandArg );
					// The mode is the byte after the component id. 1 sets state -1, 2 sets 0, 3
					// toggles (-1 becomes 0, any other state -1), 4 sets 1 without animation, 5
					// sets the int at offset 3 without animation.
					final byte mode = commandArg[ 2 ];
					final CacheEntry component = findComponent( componentId );
					if ( component == null )
					{
						handled = false;
						break;
					}
					if ( mode == 1 )
					{
						component.setState( -1 );
					}
					else if ( mode == 2 )
					{
						component.setState( 0 );
					}
					else if ( mode == 3 )
					{
						component.setState( component.getState() != -1 ? -1 : 0 );
					}
					else if ( mode == 4 )
					{
						component.setState( 1 );
						component.setStateAnimated( false );
					}
					else if ( mode == 5 )
					{
						component.setState( ByteArrayBuffer.readIntAt( commandArg, 3 ) );
						component.setStateAnimated( false );
					}
					else
					{
						// Any other mode reports code 374 and the command is not handled.
						windowManager.errorReporter.reportLogWithValue( (short) 2, (short) 374, null, mode );
						handled = false;
						break;
					}
					component.invalidate();
					handled = true;
					break;
				}

				case 118:
				{
					final ByteArrayBuffer b1 = new ByteArrayBuffer( commandArg );
					final short viewId = b1.readShort();
					final short contentId = b1.readShort();
					final boolean resize = b1.readBoolean();
					final byte layoutFlags = b1.readByte();
					final boolean resizeDialog = b1.readBoolean();
					final CacheEntry item = findComponent( viewId );
					boolean expandParent = false;
					// Only a web view counts; any other component leaves the command unhandled.
					if ( !( item instanceof WebViewComponent ) )
					{
						handled = false;
						break;
					}
					final WebViewComponent webView = (WebViewComponent) item;
					final boolean modal = webView.isModal;
					final short closeButtonId = webView.closeButtonId;
					List changed = null;
					webView.setContentId( contentId );
					// Resizing happens when asked or when the view is modal. The view takes the
					// content's size, or 0x0 when the content id finds nothing.
					if ( resize || modal )
					{
						final ComponentNodeChild content = findComponent( contentId );
						int width;
						int height;
						if ( content != null )
						{
							height = content.getHeight();
							width = content.getWidth();
						}
						else
						{
							width = 0;
							height = 0;
						}
						webView.setHeight( height );
						webView.setWidth( width );
						// Layout bit 1 on a modal view marks the parent to grow. On a non-modal
						// view it records how far the expanded height exceeds the new height; bit
						// 4 does the same for width.
						if ( ( layoutFlags & 1 ) == 1 )
						{
							if ( modal )
							{
								expandParent = true;
							}
							else
							{
								webView.heightOffset = webView.getExpandedHeight() - height;
							}
						}
						if ( ( layoutFlags & 4 ) == 4 )
						{
							( (ResizableComponent) webView ).widthOffset = webView.getExpandedWidth() - width;
						}
						if ( modal )
						{
							final ComponentNodeChild closeButton = findComponent( closeButtonId );
							if ( closeButton != null )
							{
								changed = new ArrayList();
								// delta is the new height minus the close button's height; e.g.
								// 300 and 48 give 252.
								final int delta = height - closeButton.getHeight();
								if ( delta != 0 )
								{
									ComponentTree2 table = webView.getParentNode();
									if ( table != null )
									{
										// Resize the enclosing rows and move the rows below them
										ComponentTree2 row = webView;
										// Walking up from the web view to just below the screen,
										// each enclosing row except the web view grows by delta.
										// Every sibling whose top lies below that row's top moves
										// down by delta and is kept for repainting.
										while ( table.getParentNode() != null && !table.equals( this )
											&& table.getChildren() != null )
										{
											if ( webView != row )
											{
												row.setHeight( row.getHeight() + delta );
											}
											final int desiredTop = row.getTop();
											final Iterator iterator = table.getChildren().iterator();
											while ( iterator.hasNext() )
											{
												final ComponentNodeChild c = (CacheEntry) iterator.next();
												if ( c != row )
												{
													final int alignedTop = c.getTop();
													if ( alignedTop > desiredTop )
													{
														c.setTop( alignedTop + delta );
														changed.add( c );
													}
												}
											}
											final ComponentTree2 next = table.getParentNode();
											row = table;
											table = next;
										}
										// At the top, a growing parent takes delta in height and
										// moves by the screen's Y offset minus delta.
										if ( expandParent )
										{
											row.setHeight( row.getHeight() + delta );
											row.setTop( row.getTop() + getOffsetY() - delta );
										}
										else
										{
											final int relativeSizeDifference = height - webView.getExpandedHeight();
											// Otherwise the top row's scroll offset shifts by
											// delta when delta and the new height's difference
											// from the expanded height point the same way, and the
											// screen is repainted.
											if ( delta > 0 && relativeSizeDifference >= 0 || delta < 0 && relativeSizeDifference < 0 )
											{
												row.scrollOffset += delta;
											}
											changed.add( this );
										}
									}
								}
							}
						}
						if ( resizeDialog )
						{
							// The dialog is resized to the new height under this screen's id.
							windowManager.resizeDialog( height, screenId );
							invalidate();
						}
						webView.getParentNode().markChanged();
					}
					webView.invalidate();
					if ( changed != null )
					{
						for ( final CacheEntry entry : (List<CacheEntry>) changed )
						{
							entry.invalidate();
						}
					}
					handled = true;
					break;
				}

				case 119:
				{
					// Validates input boxes and runs the matching command
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short count = bytes.readShort();
					final Short [] inputIds = new Short [ count ];
					for ( int i = 0; i < count; i++ )
					{
						inputIds[ i ] = bytes.readShort();
					}
					final short validCommandId = bytes.readShort();
					final short invalidCommandId = bytes.readShort();
					final byte mode = bytes.readByte();
					TextInput firstInvalid = null;
					// Only native inputs are checked, each against its own rule and the locale of
					// its own screen.
					for ( int i = 0; i < count; i++ )
					{
						final CacheEntry component = findComponent( inputIds[ i ] );
						if ( component instanceof TextInput )
						{
							final TextInput input = (TextInput) component;
							if ( input.isNative && !InputValidator.isValid( input.validationRule, input.getText(),
								input.getScreen().windowManager.extensions.getLocale() ) )
							{
								if ( firstInvalid == null )
								{
									firstInvalid = input;
								}
								// Modes 1 and 2 run each invalid input's error command, when it
								// has one, once: errorShown stops a repeat from running it again.
								// Mode 2 also shows the error on the first invalid input.
								if ( ( mode == 1 || mode == 2 ) && input.isNative && !input.errorShown )
								{
									final short errorCommandId = input.errorCommandId;
									if ( errorCommandId != 0 )
									{
										input.getScreen().runCommand( errorCommandId, input );
									}
									input.errorShown = true;
									input.invalidate();
								}
							}
						}
					}
					if ( firstInvalid != null )
					{
						if ( mode == 2 && firstInvalid.isNative )
						{
							firstInvalid.showError = true;
							firstInvalid.invalidate();
						}
						// With an invalid input, the invalid command runs only when non-zero; with
						// none, the valid command runs.
						if ( invalidCommandId != 0 )
						{
							runCommand( invalidCommandId, primaryTarget );
						}
					}
					else
					{
						runCommand( validCommandId, primaryTarget );
					}
					handled = true;
					break;
				}

				case 121:
				{
					final boolean visible = new ByteArrayBuffer( commandArg ).readBoolean();
					// Handled only when the window manager reports that it applied the keyboard
					// visibility.
					handled = windowManager.setKeyboardVisible( visible );
					break;
				}

				case 122:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final int flags = bytes.available() > 0 ? PacketWriter.readFlags( bytes ) : 0;
					// Flag bit 1 clears only the selection. Otherwise the text is cleared through
					// the input's filter, the composing range is reset, mentions are dropped and
					// listeners are told.
					final boolean selectionOnly = ( flags & 1 ) != 0;
					final CacheEntry component = findComponent( componentId );
					if ( component instanceof TextInput )
					{
						final TextInput input = (TextInput) component;
						if ( input.isNative )
						{
							if ( selectionOnly )
							{
								input.clearSelection();
								input.invalidate();
							}
							else
							{
								final String text = TextInput.applyFilter( input, "" );
								input.setText( text );
								if ( input.hasComposingText )
								{
									input.composingStart = 0;
									input.composingSpan = null;
									TextInput.setComposingRange( input, input.composingEnd, 0 );
								}
								input.mentions = null;
								input.textChanged = true;
								TextInput.notifyTextChanged( input, text );
							}
						}
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 124:
				{
					// Audio recording
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final byte action = bytes.readByte();
					Integer matched = ActionType.FIRST;
					// The action byte is looked up in ActionType.values(8), whose entries count as
					// themselves within 1 to 7 and as 0 otherwise. The first match is used, else
					// ActionType.FIRST.
					for ( final Integer candidate : ActionType.values( 8 ) )
					{
						final int code = candidate >= 1 && candidate <= 7 ? candidate : 0;
						if ( code == action )
						{
							matched = candidate;
							break;
						}
					}
					switch ( matched )
					{
						case 1:
						{
							final long id = bytes.readLong();
							bytes.readString();
							final int maxDuration = bytes.readInt();
							final short startId = bytes.readShort();
							final short progressId = bytes.readShort();
							final short stopId = bytes.readShort();
							final short doneId = bytes.readShort();
							final short errorId = bytes.readShort();
							final int minDuration = bytes.readInt();
							final AppContext container = ( (PacketSender) windowManager.controller ).audioFeature;
							final MediaTarget startTarget = ZeroEventFactory.targetFor( this, startId );
							final MediaTarget progressTarget = ZeroEventFactory.targetFor( this, progressId );
							final MediaTarget stopTarget = ZeroEventFactory.targetFor( this, stopId );
							final MediaTarget doneTarget = ZeroEventFactory.targetFor( this, doneId );
							final MediaTarget errorTarget = ZeroEventFactory.targetFor( this, errorId );
							final FBLiteMainActivity activity = container.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								final MediaPanels panels = ui.panels;
								// The recorder is created the first time it is needed and reused
								// afterwards; recording starts only when an activity exists.
								if ( panels.audioRecorder == null )
								{
									final Context context = AppContextHolder.get();
									panels.audioRecorder = new AudioRecorder( context );
								}
								ui.panels.audioRecorder.startRecording( new RecordingSession( container, startTarget,
									progressTarget, stopTarget, id, doneTarget, errorTarget ), maxDuration, minDuration );
							}
							handled = true;
							break;
						}
						case 2:
						{
							final boolean save = bytes.readBoolean();
							final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).audioFeature.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								final MediaPanels panels = ui.panels;
								if ( panels.audioRecorder == null )
								{
									final Context context = AppContextHolder.get();
									panels.audioRecorder = new AudioRecorder( context );
								}
								final AudioRecorder recorder = ui.panels.audioRecorder;
								// The save flag is passed to finishRecording, and the session is
								// cleared afterwards.
								AudioRecorder.finishRecording( recorder, save );
								recorder.session = null;
							}
							handled = true;
							break;
						}
						case 7:
						{
							final long id = bytes.readLong();
							// Deletes the recorded file cached under the id; missing metadata is
							// logged and the command still counts as handled.
							final AudioMetadata metadata = (AudioMetadata) AudioMetadataCache.INSTANCE.entries.get( id );
							if ( metadata == null )
							{
								Log.e( "AppController", "Failed to retrieve audio metadata from AudioMetadataCache" );
							}
							else
							{
								new File( metadata.filePath ).delete();
							}
							handled = true;
							break;
						}
						default:
						{
							handled = false;
							break;
						}
					}
					break;
				}

				case 126:
				{
					final CacheEntry component = findComponent( ByteArrayBuffer.readFirstShort( commandArg ) );
					if ( component instanceof TextInput )
					{
						final TextInput input = (TextInput) component;
						// Shows the error on a native input; anything else is ignored but still
						// handled.
						if ( input.isNative )
						{
							input.showError = true;
							input.invalidate();
						}
					}
					handled = true;
					break;
				}

				case 131:
				{
					// Live video
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final byte action = bytes.readByte();
					LiveStreamingAction streamingAction = null;
					// handled starts true, and only an unknown action turns it false.
					handled = true;
					switch ( ActionType.values( 15 )[ action ] )
					{
						case 0:
						{
							final CacheEntry component = findComponent( bytes.readShort() );
							getHeight();
							if ( component != null )
							{
								component.getContentTop();
								component.getHeight();
							}
							final AppContext container = ( (PacketSender) windowManager.controller ).liveVideoFeature;
							final FBLiteMainActivity activity = container.getActivity();
							if ( activity != null )
							{
								// Live state is reset before the setup event is posted, and only
								// when an activity exists.
								AppContext.resetLiveState( container );
								final MainUiController ui = activity.getController();
								Dispatcher.INSTANCE.post( new StartLiveSetupEvent( ui ) );
							}
							break;
						}
						case 1:
						{
							final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).liveVideoFeature.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								Dispatcher.INSTANCE.post( new ShowLiveVideoEvent( ui ) );
							}
							break;
						}
						case 2:
						{
							final short readyId = bytes.readShort();
							final short failedId = bytes.readShort();
							final MediaTarget readyTarget = ZeroEventFactory.targetFor( this, readyId );
							final MediaTarget failedTarget = ZeroEventFactory.targetFor( this, failedId );
							final AppContext container = ( (PacketSender) windowManager.controller ).liveVideoFeature;
							final Context context = container.context;
							final Looper mainLooper = Looper.getMainLooper();
							final Handler handler = new Handler( mainLooper );
							final LiveSetupCallback callback = new LiveSetupCallback( container, readyTarget, failedTarget );
							// With a controller already there, the ready target fires at once.
							// Otherwise the callback is parked in LiveStreamingState and an
							// initializer runs as a background task with a main-looper handler; it
							// counts as first setup when the live config value is unset.
							if ( LiveStreamingState.controller != null )
							{
								callback.container.handleAction( callback.readyTarget );
								break;
							}
							final Context applicationContext = context.getApplicationContext();
							LiveStreamingState.pendingCallback = callback;
							final boolean firstSetup = !ConfigRegistry.isSet( LiveStreamingState.config.value );
							final Integer taskPriority = ActionType.FIRST;
							final Protocol taskTag = Protocol.LIVE_STREAMING;
							final LiveStreamingInitializer initializer = new LiveStreamingInitializer( applicationContext, handler, firstSetup );
							ConfigRegistry.submit( new BackgroundTask( taskPriority, taskTag, initializer, null ) );
							break;
						}
						case 3:
						{
							final String streamUrl = bytes.readString();
							final AppContext container = ( (PacketSender) windowManager.controller ).liveVideoFeature;
							if ( container.getActivity() != null )
							{
								final LiveStreamingController controller = LiveStreamingState.controller;
								if ( controller != null )
								{
									controller.createLiveStreaming( streamUrl );
									AppContext.showStatus( container, Config2.localize( "Starting live video..." ), "" );
								}
							}
							break;
						}
						case 4:
						{
							// Actions 4 to 7 only choose the streaming action; it is carried out
							// after the switch.
							streamingAction = LiveStreamingAction.START;
							break;
						}
						case 5:
						{
							streamingAction = LiveStreamingAction.RESUME;
							break;
						}
						case 6:
						{
							streamingAction = LiveStreamingAction.PAUSE;
							break;
						}
						case 7:
						{
							streamingAction = LiveStreamingAction.STOP;
							break;
						}
						case 8:
						{
							// The eight targets are read in order and given to a new streaming
							// listener, when an activity and a controller exist.
							final MediaTarget target1 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target2 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target3 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target4 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target5 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target6 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target7 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target8 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final AppContext container = ( (PacketSender) windowManager.controller ).liveVideoFeature;
							if ( container.getActivity() != null )
							{
								final LiveStreamingController controller = LiveStreamingState.controller;
								if ( controller != null )
								{
									controller.setLiveStreamingListener( new LiveStreamingListener( container, target1,
										target2, target3, target4, target5, target6, target7, target8 ) );
								}
							}
							break;
						}
						case 9:
						{
							final AppContext container = ( (PacketSender) windowManager.controller ).liveVideoFeature;
							// The parked callback is cleared, then both listeners are removed from
							// the controller.
							LiveStreamingState.pendingCallback = null;
							if ( container.getActivity() != null )
							{
								final LiveStreamingController controller = LiveStreamingState.controller;
								if ( controller != null )
								{
									controller.setLiveStreamingListener( null );
									controller.setNetworkSessionListener( null );
								}
							}
							break;
						}
						case 10:
						{
							final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).liveVideoFeature.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								Dispatcher.INSTANCE.post( new ShowLiveOverlayEvent( ui ) );
							}
							break;
						}
						case 11:
						{
							// The five targets become the controller's network session listener.
							final MediaTarget target1 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target2 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target3 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target4 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final MediaTarget target5 = ZeroEventFactory.targetFor( this, bytes.readShort() );
							final AppContext container = ( (PacketSender) windowManager.controller ).liveVideoFeature;
							if ( container.getActivity() != null )
							{
								final LiveStreamingController controller = LiveStreamingState.controller;
								if ( controller != null )
								{
									controller.setNetworkSessionListener( new NetworkSessionListener( container, target1,
										target2, target3, target4, target5 ) );
								}
							}
							break;
						}
						case 12:
						{
							final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).liveVideoFeature.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								Dispatcher.INSTANCE.post( new HideLiveOverlayEvent( ui ) );
							}
							break;
						}
						case 13:
						{
							final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).liveVideoFeature.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								Dispatcher.INSTANCE.post( new EndLiveVideoEvent( ui ) );
							}
							break;
						}
						case 14:
						{
							final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).liveVideoFeature.getActivity();
							if ( activity != null )
							{
								final MainUiController ui = activity.getController();
								Dispatcher.INSTANCE.post( new CloseLiveVideoEvent( ui ) );
							}
							break;
						}
						default:
						{
							handled = false;
							break;
						}
					}
					// The chosen streaming action runs only when an activity and a controller
					// exist.
					if ( streamingAction != null
						&& ( (PacketSender) windowManager.controller ).liveVideoFeature.getActivity() != null )
					{
						final LiveStreamingController controller = LiveStreamingState.controller;
						if ( controller != null )
						{
							controller.controlLiveStreaming( streamingAction );
						}
					}
					break;
				}

				case 143:
				{
					final boolean enable = new ByteArrayBuffer( commandArg ).readBoolean();
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					if ( container.getActivity() != null && container.getActivity() != null
						&& container.getActivity().getController() != null )
					{
						final MainUiController ui = container.getActivity().getController();
						final boolean featureEnabled = FeatureFlags.isEnabled( 934 );
						// The camera toggle is posted only when a camera view exists and flag 934
						// is on.
						if ( ui.panels.cameraView != null && featureEnabled )
						{
							Dispatcher.INSTANCE.post( new ToggleCameraEvent( ui, enable ) );
						}
					}
					handled = true;
					break;
				}

				case 149:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short anchorComponentId = bytes.readShort();
					final boolean above = bytes.readBoolean();
					final short messageId = bytes.readShort();
					final int duration = bytes.readInt();
					final short primaryId = bytes.readShort();
					final short secondaryId = bytes.readShort();
					final short dismissId = bytes.readShort();
					final short arrowId = bytes.readShort();
					final boolean dismissible = bytes.readBoolean();
					final byte style = bytes.readByte();
					final short closeId = bytes.readShort();
					final WindowManager manager = windowManager;
					if ( manager.getCurrentScreen() != null )
					{
						// The anchor is looked up on the current screen, not on this one. The
						// tooltip attaches to its nearest ancestor whose layout type is not 0;
						// with none, nothing shows.
						final RecordData record = (RecordData) manager.getCurrentScreen().findComponent( anchorComponentId );
						if ( record != null )
						{
							ComponentTree2 tree;
							for ( tree = record.getParentNode(); tree != null && tree.getLayoutType() == 0; tree = tree.getParentNode() )
							{
							}
							if ( tree != null )
							{
								manager.showTooltip( tree, anchorComponentId, above, messageId, duration, arrowId,
									dismissible, primaryId, secondaryId, dismissId, style, closeId, this );
							}
						}
					}
					handled = true;
					break;
				}

				case 150:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short anchorComponentId = bytes.readShort();
					final short tooltipId = bytes.readShort();
					final boolean above = bytes.readBoolean();
					final boolean centered = bytes.readBoolean();
					final short messageId = bytes.readShort();
					final int duration = bytes.readInt();
					final short primaryId = bytes.readShort();
					final short secondaryId = bytes.readShort();
					final short dismissId = bytes.readShort();
					final short arrowId = bytes.readShort();
					final boolean dismissible = bytes.readBoolean();
					final byte style = bytes.readByte();
					final short closeId = bytes.readShort();
					final WindowManager manager = windowManager;
					if ( manager.getCurrentScreen() != null )
					{
						CacheEntry anchor = manager.getCurrentScreen().findComponent( anchorComponentId );
						if ( anchor == null )
						{
							// When the anchor id finds nothing, the focused tree is used; the
							// tooltip shows only when the anchor is a tree.
							anchor = WindowManager.getFocusedTree( manager );
						}
						if ( anchor instanceof ComponentTree2 )
						{
							manager.showAnchoredTooltip( (ComponentTree2) anchor, tooltipId, above, centered, messageId,
								duration, arrowId, dismissible, primaryId, secondaryId, dismissId, style, closeId, this );
						}
					}
					handled = true;
					break;
				}

				case 151:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final String text = bytes.readString();
					final int remaining = bytes.available();
					boolean keepExisting = false;
					Mention [] mentions;
					if ( remaining > 0 )
					{
						// The mention count is a signed byte. Each mention is an id, a start and a
						// length.
						final byte count = bytes.readByte();
						mentions = new Mention [ count ];
						for ( int i = 0; i < count; i++ )
						{
							final Mention mention = new Mention();
							mention.id = bytes.readLong();
							mention.start = bytes.readShort();
							mention.length = bytes.readShort();
							mentions[ i ] = mention;
						}
						keepExisting = bytes.readBoolean();
					}
					else
					{
						mentions = null;
					}
					final CacheEntry component = findComponent( componentId );
					if ( component instanceof TextInput )
					{
						final TextInput input = (TextInput) component;
						if ( input.isNative )
						{
							TextInput.syncText( input );
							// The text is replaced unless keepExisting is set and the input
							// already holds text. Mentions are added before the new text is set.
							if ( input.currentText.toString().isEmpty() || !keepExisting )
							{
								if ( mentions != null && mentions.length > 0 )
								{
									input.addMentions( mentions );
									input.mentionsChanged = true;
								}
								input.replaceText( text );
							}
						}
					}
					handled = true;
					break;
				}

				case 152:
				{
					final CacheEntry component = findComponent( ByteArrayBuffer.readFirstShort( commandArg ) );
					if ( component instanceof TextInput )
					{
						final TextInput input = (TextInput) component;
						if ( input.isNative )
						{
							// Asks a native input for focus and repaints it.
							input.requestFocus = true;
							input.invalidate();
						}
					}
					handled = true;
					break;
				}

				case 155:
				{
					final PacketSender sender = windowManager.controller;
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					// The payload is handed on with the id of the sender's current session.
					PacketSender.handleRemotePayload( new RemotePayload( bytes ), sender.session.id );
					handled = true;
					break;
				}

				case 156:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final String text = bytes.readString();
					final int remaining = bytes.available();
					boolean asPlaceholder = false;
					Mention [] mentions;
					boolean keepExisting;
					if ( remaining > 0 )
					{
						final byte count = bytes.readByte();
						mentions = new Mention [ count ];
						for ( int i = 0; i < count; i++ )
						{
							final Mention mention = new Mention();
							mention.id = bytes.readLong();
							mention.start = bytes.readShort();
							mention.length = bytes.readShort();
							mentions[ i ] = mention;
						}
						keepExisting = bytes.readBoolean();
					}
					else
					{
						mentions = null;
						keepExisting = false;
					}
					// An optional last boolean makes the text a placeholder rather than text
					// appended to the input.
					if ( bytes.available() > 0 )
					{
						asPlaceholder = bytes.readBoolean();
					}
					final CacheEntry component = findComponent( componentId );
					if ( component instanceof TextInput )
					{
						final TextInput input = (TextInput) component;
						if ( input.isNative )
						{
							TextInput.syncText( input );
							// Text is appended after the existing text, or set as the placeholder,
							// unless keepExisting is set and the input already holds text.
							if ( input.currentText.toString().isEmpty() || !keepExisting )
							{
								if ( mentions != null && mentions.length > 0 )
								{
									input.addMentions( mentions );
									input.mentionsChanged = true;
								}
								if ( asPlaceholder )
								{
									input.placeholder = text;
									input.invalidate();
								}
								else
								{
									input.replaceText( input.getText() + text );
								}
							}
						}
					}
					handled = true;
					break;
				}

				case 158:
				{
					final boolean animate = new ByteArrayBuffer( commandArg ).readBoolean();
					final WindowManager manager = windowManager;
					// Dismisses the tooltip on the focused tree when there is one.
					final ComponentTree2 tree = WindowManager.getFocusedTree( manager );
					if ( tree != null )
					{
						manager.dismissTooltip( tree, animate );
					}
					handled = true;
					break;
				}

				case 159:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final boolean excludeAdultImages = bytes.readBoolean();
					final String tags = bytes.readString();
					final int mediaType = bytes.readInt();
					final String countryCode = bytes.readString();
					final int value = bytes.readInt();
					final int latitude = bytes.readInt();
					final int longitude = bytes.readInt();
					final long timestamp = bytes.readLong();
					final long privateKey = bytes.readLong();
					final int zoom = bytes.readInt();
					final byte [] bb = bytes.readByteArray();
					final AppContext pC = windowManager.appContainer;
					// The map view event is posted with every decoded field only when an activity
					// exists.
					if ( pC.getActivity() != null )
					{
						final MainUiController xob = pC.getActivity().getController();
						Dispatcher.INSTANCE.post( new MapViewEvent( xob, excludeAdultImages, tags, mediaType,
							countryCode, value, latitude, longitude, timestamp, privateKey, zoom, bb ) );
					}
					handled = true;
					break;
				}

				case 160:
				{
					final CacheEntry component = findComponent( new ByteArrayBuffer( commandArg ).readShort() );
					if ( component instanceof TextInput )
					{
						final TextInput input = (TextInput) component;
						if ( input.isNative )
						{
							// The input's current text is synced, then submitted when present.
							TextInput.syncText( input );
							final String text = input.currentText;
							if ( text != null )
							{
								TextInput.submitText( input, text, true );
							}
						}
					}
					handled = true;
					break;
				}

				case 162:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final float value = bytes.readFloat();
					final float maxValue = bytes.readFloat();
					final short labelId = bytes.readShort();
					// The slider is looked up across the window manager, not only this screen. A
					// value outside 0 to maxValue keeps the old value; e.g. max 10 and value 12
					// leave it unchanged.
					final RecordData record = WindowManager.findRecord( windowManager, componentId );
					if ( record != null && record instanceof Slider )
					{
						final SliderBase slider = (Slider) record;
						slider.showsProgress = true;
						slider.maxValue = maxValue;
						slider.labelId = labelId;
						if ( value >= 0.0F && value <= maxValue )
						{
							slider.value = value;
						}
						record.invalidate();
					}
					handled = true;
					break;
				}

				case 163:
				{
					final short componentId = new ByteArrayBuffer( commandArg ).readShort();
					final RecordData record = WindowManager.findRecord( windowManager, componentId );
					if ( record != null && record instanceof Slider )
					{
						( (Slider) record ).showsProgress = false;
						record.invalidate();
					}
					handled = true;
					break;
				}

				case 168:
				{
					// Speech recognition
					final short componentId = new ByteArrayBuffer( commandArg ).readShort();
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					// The component id is stored so the speech result can be routed to it. The
					// request uses request code 9 and the default locale's language tag.
					container.speechResultComponent = componentId;
					final Intent intent = new Intent( "android.speech.action.RECOGNIZE_SPEECH" );
					intent.putExtra( "android.speech.extra.LANGUAGE_MODEL", "free_form" );
					intent.putExtra( "android.speech.extra.LANGUAGE", Locale.getDefault().toLanguageTag() );
					if ( container.getActivity() != null )
					{
						try
						{
							if ( intent.resolveActivity( container.getActivity().getHostActivity().getPackageManager() ) != null )
							{
								final Activity activity = container.getActivity().getHostActivity();
								ActivityLauncher.forSpeech().startForResult( intent, 9, activity );
							}
						}
						catch ( final ActivityNotFoundException e )
						{
							// When no activity can take the request, a localized short toast says
							// so.
							Toast.makeText( container.getActivity().getAppContext(), Config2.localize( "Not supported" ), 0 ).show();
						}
					}
					handled = true;
					break;
				}

				case 170:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final byte type = (byte) bytes.readUnsignedByte();
					final Set permissions = (Set) SetCodecs.STRING_SET.decode( bytes );
					final short grantedId = bytes.readShort();
					final short deniedId = bytes.readShort();
					// A target is built only for a non-zero id; id 0 gives null.
					final MediaTarget grantedTarget = grantedId != 0 ? ZeroEventFactory.targetFor( this, grantedId ) : null;
					final MediaTarget deniedTarget = deniedId != 0 ? ZeroEventFactory.targetFor( this, deniedId ) : null;
					( (PacketSender) windowManager.controller ).nativeFeatures.requestMediaPermissions( type, permissions,
						grantedTarget, deniedTarget );
					handled = true;
					break;
				}

				case 178:
				{
					handled = windowManager.extensions.handleCommand( commandArg, primaryTarget );
					break;
				}

				case 179:
				{
					setSuspended( true );
					handled = true;
					break;
				}

				case 180:
				{
					setSuspended( false );
					handled = true;
					break;
				}

				case 181:
				{
					// Toggles suspension from the window manager's current state for this screen
					// id.
					if ( windowManager.isSuspended( screenId ) )
					{
						setSuspended( false );
					}
					else
					{
						setSuspended( true );
					}
					handled = true;
					break;
				}

				case 182:
				{
					final int timeout = new ByteArrayBuffer( commandArg ).readInt();
					final FBLiteMainActivity activity = ( (PacketSender) windowManager.controller ).nativeFeatures.getActivity();
					if ( activity != null )
					{
						final FbVideoView view = activity.getController().videoView;
						if ( view != null )
						{
							final MediaController controller = view.mediaController;
							// The controls show for the timeout only while controls are enabled
							// and the player is playing.
							if ( controller != null && view.showControls )
							{
								final VideoControls player = view.player;
								if ( player != null && player.isPlaying() )
								{
									controller.show( timeout );
								}
							}
						}
					}
					handled = true;
					break;
				}

				case 183:
				{
					final short componentId = new ByteArrayBuffer( commandArg ).readShort();
					final WindowManager manager = windowManager;
					final RecordData record = WindowManager.findRecord( manager, componentId );
					// Animation starts or stops only for a record found across the window manager
					// that is an UnsupportedStage.
					if ( record != null && record instanceof UnsupportedStage )
					{
						manager.startAnimation( (UnsupportedStage) record );
					}
					handled = true;
					break;
				}

				case 184:
				{
					final short componentId = new ByteArrayBuffer( commandArg ).readShort();
					final WindowManager manager = windowManager;
					final RecordData record = WindowManager.findRecord( manager, componentId );
					if ( record != null && record instanceof UnsupportedStage )
					{
						manager.stopAnimation( (UnsupportedStage) record );
					}
					handled = true;
					break;
				}

				case 185:
				{
					final CacheEntry component = findComponent( ByteArrayBuffer.readFirstShort( commandArg ) );
					if ( component instanceof PagedComponent )
					{
						( (PagedComponent) component ).bindScreen( screenId );
						handled = true;
					}
					else
					{
						handled = false;
					}
					break;
				}

				case 192:
				{
					// Centers a component over a sibling with the given id
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final short anchorItemId = bytes.readShort();
					final WindowManager manager = windowManager;
					if ( componentId != 0 && anchorItemId != 0 )
					{
						// Both ids must be non-zero, and the component is looked up on the current
						// screen.
						final MScreen screen = manager.getScreen( manager.getCurrentScreenId(), true );
						CacheEntry component;
						if ( screen != null )
						{
							component = screen.findComponent( componentId );
						}
						else
						{
							component = null;
						}
						if ( component != null )
						{
							final ComponentTree2 parent = component.getParentNode();
							if ( parent != null && parent.getItems() != null )
							{
								ComponentNodeChild anchorItem = null;
								final Iterator iterator = parent.getItems().iterator();
								while ( iterator.hasNext() )
								{
									final ComponentNodeChild item = (CacheEntry) iterator.next();
									if ( item.getId() == anchorItemId )
									{
										anchorItem = item;
										break;
									}
								}
								if ( anchorItem != null )
								{
									// The component is centered on the sibling. E.g. sibling left
									// 100 and width 50 give centerX 125, so a component of width
									// 20 gets left 115.
									final int centerX = anchorItem.getLeft() + ( anchorItem.getWidth() >> 1 );
									final int centerY = anchorItem.getTop() + ( anchorItem.getHeight() >> 1 );
									component.setLeft( centerX - ( component.getWidth() >> 1 ) );
									component.setTop( centerY - ( component.getHeight() >> 1 ) );
									component.invalidate();
								}
							}
						}
					}
					handled = true;
					break;
				}

				case 199:
				{
					final CacheEntry component = findComponent( new ByteArrayBuffer( commandArg ).readShort() );
					if ( component instanceof TextInput )
					{
						final TextInput textbox = (TextInput) component;
						if ( textbox.isNative )
						{
							TextInput.syncText( textbox );
							// Asks a native input to scroll to its end only when it holds text.
							if ( !textbox.currentText.toString().isEmpty() )
							{
								textbox.scrollToEnd = true;
								textbox.invalidate();
							}
						}
					}
					handled = true;
					break;
				}

				case 208:
				{
					// Moves the text and mentions of one input box into another
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short fromId = bytes.readShort();
					final short toId = bytes.readShort();
					final WindowManager manager = windowManager;
					// Both ids must be non-zero (else code 626) and both inputs must exist on the
					// current screen (else code 627).
					if ( fromId != 0 && toId != 0 )
					{
						final TextInput fromInput = manager.findInput( manager.getCurrentScreenId(), fromId );
						final TextInput toInput = manager.findInput( manager.getCurrentScreenId(), toId );
						if ( fromInput != null && toInput != null )
						{
							final String text = fromInput.getText();
							toInput.setText( text );
							final Mention [] mentions = fromInput.mentions;
							// Mentions are copied one by one, so the two inputs never share
							// Mention objects; the source input is then emptied.
							if ( mentions != null )
							{
								final int length = mentions.length;
								final Mention [] copy = new Mention [ length ];
								for ( short i = 0; i < length; i++ )
								{
									final Mention mention = mentions[ i ];
									copy[ i ] = new Mention( mention );
								}
								toInput.mentions = copy;
							}
							toInput.textChanged = true;
							TextInput.notifyTextChanged( toInput, text );
							fromInput.replaceText( "" );
							fromInput.invalidate();
							toInput.invalidate();
						}
						else
						{
							manager.errorReporter.reportCode( (short) 2, (short) 627 );
						}
					}
					else
					{
						manager.errorReporter.reportCode( (short) 2, (short) 626 );
					}
					handled = true;
					break;
				}

				case 215:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short componentId = bytes.readShort();
					final int maxLines = bytes.readInt();
					final WindowManager manager = windowManager;
					// Id 0 reports code 640, and an id with no input on the current screen reports
					// code 641.
					if ( componentId == 0 )
					{
						manager.errorReporter.reportCode( (short) 2, (short) 640 );
					}
					else
					{
						final TextInput input = manager.findInput( manager.getCurrentScreenId(), componentId );
						if ( input == null )
						{
							manager.errorReporter.reportCode( (short) 2, (short) 641 );
						}
						else
						{
							input.maxLines = maxLines;
							input.invalidate();
						}
					}
					handled = true;
					break;
				}

				case 223:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final boolean checked = bytes.readBoolean();
					final short componentId = bytes.readShort();
					final RecordData record = WindowManager.findRecord( windowManager, componentId );
					if ( record != null && record instanceof Checkbox )
					{
						final Checkbox checkbox = (Checkbox) record;
						// Both flags are set so that checked and unchecked always disagree.
						checkbox.checked = checked;
						checkbox.unchecked = !checked;
						checkbox.invalidate();
					}
					handled = true;
					break;
				}

				case 227:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final int code = bytes.readUnsignedByte();
					final byte [] payload = bytes.readByteArray();
					final short delay = bytes.readShort();
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					final int screenKey = screenId;
					// The command runs later on the task runner's executor. The delay is a short
					// in milliseconds, so at most 32767 ms.
					container.windowManager.taskRunner.executor.schedule(
						new DelayedCommandTask( container, screenKey, code, payload ), delay, TimeUnit.MILLISECONDS );
					handled = true;
					break;
				}

				case 228:
				{
					// Uploads media to the upload service
					final ByteArrayBuffer b1 = new ByteArrayBuffer( commandArg );
					Integer retryCount = null;
					Boolean useChunking = null;
					Integer qualityHint = null;
					final int productIndex = b1.readUnsignedByte();
					// The product index must fall inside ActionType.values(29), otherwise an
					// IllegalArgumentException ends the command.
					if ( productIndex >= ActionType.values( 29 ).length )
					{
						final String message = "Invalid product enum: " + productIndex;
						throw new IllegalArgumentException( message );
					}
					final Integer product = ActionType.values( 29 )[ productIndex ];
					final String productName = b1.readString();
					final byte typeCode = b1.readByte();
					Integer mediaType = ActionType.SECOND;
					// The type byte is matched against ActionType.values(3), with 1 and 2 mapped
					// to themselves and anything else to 0. No match keeps ActionType.SECOND.
					for ( final Integer candidate : ActionType.values( 3 ) )
					{
						final int code;
						switch ( candidate )
						{
							case 1:
								code = 1;
								break;
							case 2:
								code = 2;
								break;
							default:
								code = 0;
								break;
						}
						if ( (byte) code == typeCode )
						{
							mediaType = candidate;
							break;
						}
					}
					final long mediaId = b1.readLong();
					final String serviceName = b1.readString();
					final short requestId = b1.readShort();
					final Map extraParams = (Map) MapCodecs.STRING_MAP.decode( b1 );
					final Set timestampKeys = (Set) SetCodecs.STRING_SET.decode( b1 );
					final short successId = b1.readShort();
					final short progressId = b1.readShort();
					final short cancelId = b1.readShort();
					final short errorId = b1.readShort();
					final short paramId = b1.readShort();
					// Optional flag bits: 1 retry count, 2 chunking, 4 quality hint; a field left
					// out stays null so defaults apply later.
					if ( b1.available() > 0 )
					{
						final int optionalFlags = b1.readUnsignedByte();
						if ( ( optionalFlags & 1 ) != 0 )
						{
							retryCount = b1.readUnsignedByte();
						}
						if ( ( optionalFlags & 2 ) != 0 )
						{
							useChunking = b1.readBoolean();
						}
						if ( ( optionalFlags & 4 ) != 0 )
						{
							qualityHint = b1.readUnsignedByte();
						}
					}
					final UploadRequestParams event = new UploadRequestParams( product, productName, mediaType,
						serviceName, requestId, mediaId, extraParams, timestampKeys, retryCount, useChunking,
						qualityHint, successId, progressId, cancelId, errorId, paramId, this );
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					final UploadTracker tracker = container.sender.getUploadTracker();
					final long counter = event.mediaId;
					// An id the tracker has already uploaded is skipped, and the command still
					// counts as handled.
					if ( !tracker.uploadedIds.contains( counter ) )
					{
						final long mediaKey = event.mediaId;
						final Integer type = event.mediaType;
						final Context context = container.context;
						final ScreenImageCache imageCache = container.sender.imageCache;
						final int typeValue = type;
						// Only media type 0 goes on. Any other type throws an
						// IllegalArgumentException that names it (1 VIDEO, 2 AUDIO).
						if ( typeValue != 0 )
						{
							final StringBuilder builder = new StringBuilder( "UploadMediaToUploadServiceCommand currently doesn't support: " );
							String typeName;
							if ( type != null )
							{
								switch ( typeValue )
								{
									case 1:
										typeName = "VIDEO";
										break;
									case 2:
										typeName = "AUDIO";
										break;
									default:
										typeName = "PHOTO";
										break;
								}
							}
							else
							{
								typeName = "null";
							}
							throw new IllegalArgumentException( builder.append( typeName ).toString() );
						}
						String path;
						// The file path comes from the local media index when the media store is
						// in use. Otherwise the bytes are taken from memory cache 1 and written to
						// a temporary file.
						if ( MediaCacheFlags.useMediaStore )
						{
							final LocalMedia media = AppRuntime.mediaRegistry.localMedia.index.find( mediaKey );
							if ( media != null )
							{
								path = media.file.getPath();
							}
							else
							{
								path = null;
							}
						}
						else
						{
							path = null;
							byte [] data = null;
							if ( imageCache.memoryCaches[ 1 ].containsKey( mediaKey ) )
							{
								final CachedImage resource = ScreenImageCache.getEntry( imageCache, 1, mediaKey );
								if ( resource != null )
								{
									data = resource.getBytes();
								}
							}
							// Writes the cached bytes to a temporary file
							File file = null;
							if ( data != null )
							{
								try
								{
									final File cacheDir = context.getCacheDir();
									final String prefix = "tempFile" + System.currentTimeMillis();
									FileOutputStream stream = null;
									// The temporary file is deleted on exit and its stream is
									// closed in finally. An IOException is logged and leaves path
									// null.
									final File tempFile = File.createTempFile( prefix, null, cacheDir );
									tempFile.deleteOnExit();
									try
									{
										stream = new FileOutputStream( tempFile );
										stream.write( data );
									}
									finally
									{
										if ( stream != null )
										{
											stream.close();
										}
									}
									file = tempFile;
								}
								catch ( final IOException e )
								{
									Logger.error( "MediaUploadHelper", e, "Failed to create temporary file for resource" );
								}
							}
							if ( file != null )
							{
								path = file.getPath();
							}
						}
						if ( path == null )
						{
							final ErrorReporter reporter = ErrorReporter.INSTANCE;
							final StringBuilder builder = new StringBuilder( "File path is null, product is: " );
							final Integer eventProduct = event.product;
							final String message = builder.append( eventProduct != null ? ProductLogNames.productNameOf( eventProduct ) : "null" ).toString();
							reporter.report( (short) 659, null, new Exception( message ) );
						}
						else
						{
							final UploadJob job = new UploadJob( event.product, event.name, event.mediaType, path,
								event.serviceName, event.requestId, event.mediaId );
							job.retryCount = event.retryCount;
							job.useChunking = event.useChunking;
							final Map jobParams = job.extraParams = event.extraParams;
							final Set customTags = event.timestampKeys;
							// A missing parameter map is replaced by an empty one, so each
							// timestamp key can get the current time as a string.
							if ( jobParams == null )
							{
								job.extraParams = new HashMap();
							}
							for ( final String key : (Set<String>) customTags )
							{
								job.extraParams.put( key, String.valueOf( ImageQualityConfig.currentTime() ) );
							}
							job.callback = new UploadResultCallback( container, event );
							final UploadManager uploadManager = container.sender.getUploadManager();
							final MediaReliabilityLogger logger = uploadManager.logger;
							final String startKey = job.uploadKey;
							final Integer startType = job.mediaType;
							final Integer startProduct = job.product;
							final UploadSource startSource = job.source;
							// The start time (when a connection exists) and UPLOAD_STARTED are
							// logged before the path check, so a failed job still has a start.
							final PooledConnection startConnection = AppRuntime.getConnection();
							if ( startConnection != null )
							{
								logger.startTimes.put( startKey, startConnection.nowMillis() );
							}
							Analytics2.logEvent( MediaReliabilityLogger.buildUploadEvent( ActionType.UPLOAD_STARTED, startKey, startType,
								startProduct, startSource ), ActionType.THIRD );
							final String filePath = job.filePath;
							if ( filePath == null )
							{
								final MediaReliabilityLogger failureLogger = uploadManager.logger;
								final String failureKey = job.uploadKey;
								final Integer failureType = job.mediaType;
								final Integer failureProduct = job.product;
								final UploadSource failureSource = job.source;
								final Analytics2 failure = MediaReliabilityLogger.buildUploadEvent( ActionType.UPLOAD_FAILED,
									failureKey, failureType, failureProduct, failureSource );
								failure.addString( LogFieldKeys.keyOf( StatusTokens.FAILURE_REASON ), "File path is null" );
								MediaReliabilityLogger.recordElapsed( failureLogger, failureKey, failure );
								Analytics2.logEvent( failure, ActionType.THIRD );
							}
							else
							{
								try
								{
									// The service is started with the path's hashCode as media id;
									// a hash of 0 skips it. A latch registered under the service
									// lock is stored so that requestId maps to the hash, and the
									// hash to a CompletionLatch.
									final long mediaHash = filePath.hashCode();
									if ( mediaHash != 0L )
									{
										final Context serviceContext = uploadManager.context;
										final Intent intent = new Intent( serviceContext, MediaUploadService.class );
										intent.putExtra( "mediaId", mediaHash );
										serviceContext.startService( intent );
										final UploadStore store = uploadManager.store;
										final short jobId = job.requestId;
										final CountDownLatch latch = new CountDownLatch( 1 );
										final ServiceLock lock = MediaUploadService.lock;
										synchronized ( lock )
										{
											lock.register( mediaHash, latch );
										}
										final CompletionLatch holder = new CompletionLatch( latch );
										final Map ids = store.requestTokens;
										final Short storeKey = jobId;
										final Long storeValue = mediaHash;
										ids.put( storeKey, storeValue );
										store.waiters.put( storeValue, holder );
									}
								}
								catch ( final IllegalStateException | SecurityException e )
								{
									// An IllegalStateException or SecurityException from starting
									// the service is reported as code 500, and the upload still
									// goes on.
									uploadManager.controller.getErrorReporter().report( (short) 500, null, e );
								}
								final Context uploadContext = uploadManager.context;
								final PacketSender sender = uploadManager.controller;
								final UploadStore store = uploadManager.store;
								final MediaReliabilityLogger uploadLogger = uploadManager.logger;
								final UploadMonitor monitor = uploadManager.monitor;
								final BaseUploadRequest uploadRequest;
								if ( job.mediaType.intValue() != 0 )
								{
									final File file = MediaFiles.fileFor( uploadContext, job.filePath );
									final Map videoParams = UploadParamsUtil.buildVideoParams( sender, job.uploadKey,
										uploadContext, job.filePath, file );
									final VideoUploadParams params = new VideoUploadParams( videoParams, monitor );
									final int sizeBucket = SizeBuckets.bucketFor( file.length() );
									final UploadSessionKey sessionKey = new UploadSessionKey();
									sessionKey.source = job.source;
									sessionKey.key = job.uploadKey;
									sessionKey.hash = ImageQualityConfig.fileHash( job.filePath );
									final String session = sessionKey.build();
									uploadRequest = new VideoUploadRequest( sender, store, uploadLogger, job, sizeBucket, session, params );
								}
								else
								{
									uploadRequest = new SimpleUploadRequest( sender, store, uploadLogger, job );
								}
								final String uploadKey = job.uploadKey;
								final String token = UploadParamsUtil.getAccessToken( uploadKey, job.mediaType );
								// Without an access token the request fails at once and no task is
								// built.
								if ( token == null )
								{
									uploadRequest.fail( new Exception( "Failed to get Access Token" ) );
								}
								else
								{
									final String requestPath = job.filePath;
									final UploadRequestConfig config = new UploadRequestConfig( requestPath );
									Integer mediaKind;
									// Media type 0 maps to SECOND, 2 to THIRD, anything else to
									// FIRST.
									switch ( job.mediaType )
									{
										case 0:
											mediaKind = ActionType.SECOND;
											break;
										case 2:
											mediaKind = ActionType.THIRD;
											break;
										default:
											mediaKind = ActionType.FIRST;
											break;
									}
									config.mediaKind = mediaKind;
									final String jobService = job.serviceName;
									// The service is the first whose name equals the job's,
									// falling back to the default constant.
									UploadService service = UploadService.FACEBOOK;
									for ( final UploadService candidate : UploadService.values() )
									{
										if ( candidate.serviceName.equals( jobService ) )
										{
											service = candidate;
											break;
										}
									}
									final Boolean chunking = job.useChunking;
									final ChunkConfig chunkConfig;
									// Chunking comes from the job, else from flag 1997, and uses
									// 8192-byte chunks when on. resumable is set to the opposite
									// of the same choice.
									if ( chunking != null ? chunking.booleanValue() : FeatureFlags.isEnabled( 1997 ) )
									{
										chunkConfig = new ChunkConfig( true, 8192 );
									}
									else
									{
										chunkConfig = new ChunkConfig( false, 0 );
									}
									final UploadOptionsBuilder optionsBuilder = new UploadOptionsBuilder( service );
									optionsBuilder.chunkConfig = chunkConfig;
									optionsBuilder.chunkPolicy = new ChunkPolicy( chunkConfig );
									final Integer jobRetries = job.retryCount;
									// Retries come from the job, else from flag 1996 with 3 as its
									// default; each retry config also gets 30000.
									final int retries = jobRetries != null ? jobRetries.intValue() : FeatureFlags.getInt( 1996, 3 );
									final RetryConfig retryConfig = optionsBuilder.retryConfig = new RetryConfig( retries, 30000 );
									optionsBuilder.retryPolicy = new RetryPolicy( retryConfig );
									optionsBuilder.timeouts = new UploadTimeouts();
									final UploadOptions options = new UploadOptions( optionsBuilder );
									final AccessTokenProvider tokenProvider = new AccessTokenProvider( token );
									final ZeroBalanceController zeroBalance = uploadManager.controller.network.zeroBalance;
									final NetworkProvider network = new NetworkProvider( zeroBalance );
									config.uploadOptions = options;
									config.authProvider = tokenProvider;
									config.networkProvider = network;
									config.analytics = new UploadAnalytics();
									final Context connectivityContext = uploadManager.context;
									config.connectivity = new ConnectivityChecker( connectivityContext );
									config.clock = new UploadClock();
									final Boolean resumableChunking = job.useChunking;
									config.resumable = !( resumableChunking != null ? resumableChunking.booleanValue() : FeatureFlags.isEnabled( 1997 ) );
									config.listener = new UploadListener( uploadManager );
									try
									{
										final File cacheDir = uploadManager.context.getCacheDir();
										config.fileStore = new FileDataStore( cacheDir );
									}
									catch ( final Exception e )
									{
										// Any exception other than IOException is rethrown. An
										// IOException is reported as code 499 and the file store
										// stays unset.
										if ( !( e instanceof IOException ) )
										{
											throw e;
										}
										uploadManager.controller.getErrorReporter().report( (short) 499,
											"Failed to create a FileDataStore", e );
									}
									final Map extra = job.extraParams;
									// An extra-parameters provider is added only when the job has
									// extra parameters.
									if ( extra != null && !extra.isEmpty() )
									{
										final String extraKey = job.uploadKey;
										final Map extraValues = job.extraParams;
										config.extraParamsProvider = new ExtraParamsProvider( service, extraKey, options,
											network, tokenProvider, extraValues );
									}
									final Integer jobProduct = job.product;
									final Map sourceParams = new HashMap();
									sourceParams.put( "source_type", ProductLogNames.productNameOf( jobProduct ) );
									// The request's parameters are replaced by the single
									// source_type entry.
									config.params.clear();
									config.params.putAll( sourceParams );
									final Integer kind = job.mediaType;
									switch ( kind )
									{
										case 1:
										case 2:
										{
											final String videoPath = job.filePath;
											if ( VideoTranscodeUtil.shouldAttemptTranscode( videoPath, uploadManager.context,
												uploadManager.controller.getErrorReporter() ) )
											{
												VideoTranscodeUtil.createUploadTicket( true, kind, videoPath, uploadManager.context );
												uploadManager.context.getCacheDir();
											}
											throw null;
										}
										default:
										{
											final Context taskContext = uploadManager.context;
											final UploadMonitor taskMonitor = uploadManager.monitor;
											final UploadRequestFactory factory = new UploadRequestFactory( config );
											final UploadTask task = new UploadTask( uploadKey, taskContext, uploadRequest,
												taskMonitor, factory );
											synchronized ( uploadManager )
											{
												// A task is kept in activeTasks under its request id
												// only when its media type is ActionType.SECOND.
												// This happens under the manager's lock, before the
												// task starts.
												if ( job.mediaType == ActionType.SECOND )
												{
													uploadManager.activeTasks.put( job.requestId, task );
												}
											}
											task.start();
											break;
										}
									}
								}
							}
						}
					}
					handled = true;
					break;
				}

				case 230:
				{
					setHidden( true );
					handled = true;
					break;
				}

				case 231:
				{
					setHidden( false );
					handled = true;
					break;
				}

				case 232:
				{
					// Toggles the hidden state through setHidden, so a repaint and layout refresh
					// follow as for 230 and 231.
					if ( hidden )
					{
						setHidden( false );
					}
					else
					{
						setHidden( true );
					}
					handled = true;
					break;
				}

				case 233:
				{
					final ByteArrayBuffer bytes = new ByteArrayBuffer( commandArg );
					final short commandId = bytes.readShort();
					final String key = bytes.readString();
					String sessionId = bytes.readString();
					final int flags = bytes.readUnsignedByte();
					final byte [] payload = bytes.readByteArray();
					final AppContext container = ( (PacketSender) windowManager.controller ).nativeFeatures;
					if ( SessionIdStore.instance == null )
					{
						SessionIdStore.instance = new SessionIdStore();
					}
					final SessionIdStore store = SessionIdStore.instance;
					// A missing or empty session id is replaced by a random UUID. The store maps
					// the key to that id and to a fresh random token, each under its own map's
					// lock.
					if ( sessionId == null || sessionId.isEmpty() )
					{
						sessionId = UUID.randomUUID().toString();
					}
					synchronized ( store.ids )
					{
						store.ids.put( key, sessionId );
					}
					final String token = UUID.randomUUID().toString();
					synchronized ( store.tokens )
					{
						store.tokens.put( key, token );
					}
					final MScreen screen = container.windowManager.getCurrentScreen();
					// Any non-zero flags byte submits the session id as a text child, from the
					// current screen to the screen id held in the payload's second int.
					if ( flags > 0 )
					{
						final ByteArrayBuffer payloadBytes = new ByteArrayBuffer( payload );
						payloadBytes.readInt();
						final int toScreen = payloadBytes.readInt();
						final ArrayList childIds = new ArrayList();
						final IntList types = new IntList();
						childIds.add( new TextArg( sessionId, false ) );
						types.add( 0 );
						container.sender.submitScreenUpdate( screen.screenId, toScreen, 0, 0, childIds, types,
							false, new ArrayList(), false, 0, -1, false );
					}
					// The command's event is built against the current screen, not this one,
					// queued, and the keyboard is requested.
					final ZeroEvent event = ZeroEventFactory.forComponent( screen, commandId );
					container.sender.eventQueue.enqueueWithId( event );
					container.sender.uiState.keyboardRequested = true;
					handled = true;
					break;
				}

				case 238:
				{
					handled = windowManager.extensions.handleBufferCommand( this, new ByteArrayBuffer( commandArg ) );
					break;
				}

				default:
				{
					// Codes not handled here go to the base class with the same argument and
					// target.
					handled = super.performCommand( commandType, commandArg, primaryTarget );
					break;
				}
			}
			AppRuntime.crashData.removeValue( "command_type" );
			return handled;
		}
		catch ( final Throwable thrown )
		{
			// sneakyThrow always throws, so this throw statement only satisfies Java's rule that
			// the method returns or throws.
			throw sneakyThrow( thrown );
		}
	}

	public final boolean executeCommandById( final short resourceId, final CacheEntry parent,
		final RenderContext2 bounds, final int sourceScreenId )
	{
		// Id 0 is a no-op that counts as handled.
		if ( resourceId == 0 )
		{
			return true;
		}

		final int size = getCommandCount();
		ComponentNodeChild parent2 = parent;
		CommandTable table;

		// Find the command table nearest to the target
		while ( true )
		{
			// With closed unset, or no parent, the screen's own table is used. With closed set,
			// the walk climbs containers from the parent to the first CommandTable, falling back
			// to the screen when none is found.
			if ( parent2 == null || !closed )
			{
				table = this;
				break;
			}

			if ( parent2 instanceof CommandTable )
			{
				table = (CommandTable) parent2;
				break;
			}

			parent2 = parent2.getContainer();
		}

		final int index = indexOfId( resourceId, table );

		if ( index != -1 )
		{
			return executeCommand( table.getCommandType( index ), table.getCommandArgs( index ), parent, bounds,
				sourceScreenId );
		}

		// An unknown id is reported as code 76. The message gets a "second case - " prefix when
		// the screen has commands of its own, whichever table was searched.
		windowManager.errorReporter.report( (short) 3, (short) 76,
			size > 0 ? "second case - " + (int) resourceId : Integer.toString( resourceId ) );
		return false;
	}

	@Override
	public final int getVisibleBottom()
	{
		// Without a window manager, the bottom is clipped to the screen's height.
		final int bottom = getContentTop() + getHeight();
		final WindowManager manager = windowManager;
		int limit;

		if ( manager == null )
		{
			limit = getHeight();
		}
		else
		{
			limit = manager.viewportHeight;
			// Every screen higher in the stack that starts above the current limit and reaches it
			// pulls the limit up to its top, not below 0. E.g. viewport 800: a screen at 600 of
			// height 200 gives 600, then one at 500 of height 150 gives 500.
			int index = WindowManager.indexOf( manager, this ) + 1;
			// An index of 0 means this screen is not in the stack, so nothing above clips it; the
			// walk also stops once the limit reaches 0.
			while ( index > 0 && index < manager.screenStack.size() && limit > 0 )
			{
				final MScreen screen = manager.screenStack.get( index++ );
				if ( WindowManager.getScreenTop( manager, screen ) + screen.getHeight() >= limit
					&& WindowManager.getScreenTop( manager, screen ) < limit )
				{
					limit = Math.max( WindowManager.getScreenTop( manager, screen ), 0 );
				}
			}
		}
		return Math.min( bottom, limit );
	}

	@Override
	public final int getVisibleTop()
	{
		final int top = getContentTop();
		final WindowManager manager = windowManager;
		int limit;

		if ( manager == null )
		{
			limit = 0;
		}
		else
		{
			// Every screen higher in the stack that starts at or above the current limit and ends
			// below it pushes the limit down to its bottom, capped at the viewport height. E.g. a
			// screen at 0 of height 100 gives 100, then one at 80 of height 60 gives 140.
			int index = WindowManager.indexOf( manager, this ) + 1;
			limit = 0;
			while ( index > 0 && index < manager.screenStack.size() && limit < manager.viewportHeight )
			{
				final MScreen screen = manager.screenStack.get( index++ );
				final int bottom = WindowManager.getScreenTop( manager, screen ) + screen.getHeight();
				if ( WindowManager.getScreenTop( manager, screen ) <= limit && bottom > limit )
				{
					limit = Math.min( manager.viewportHeight, bottom );
				}
			}
		}
		return Math.max( top, limit );
	}

	@Override
	public final int getContentLeft()
	{
		// The screen's content starts at its own left and top, so both offsets are the screen's
		// position.
		return getLeft();
	}

	@Override
	public final int getContentTop()
	{
		return getTop();
	}

	@Override
	public final int getAnchoredTop( final boolean isAnchored )
	{
		// isAnchored is ignored: a screen's anchored top is always its top.
		return getTop();
	}

	/**
	 * Whether this screen, standing at the given index of its window manager's stack, takes the
	 * key when it is released: only then does the released key dismiss it.
	 */
	public final boolean handlesIndex( final int keyCode, final int index )
	{
		// A missing window manager or an index outside the stack gives false rather than throwing.
		return windowManager != null && index >= 0 && index < windowManager.screenStack.size()
			&& windowManager.screenStack.screens.get( index ) == this
			&& hasKeyBinding( keyCode, ConfigChange.RELEASED );
	}

	@Override
	public final boolean hasKeyBinding( final int keyCode, final ConfigChange keyType )
	{
		// Base class bindings are checked first, then the screen's event key codes; a match in
		// either counts.
		if ( !super.hasKeyBinding( keyCode, keyType ) )
		{
			final short [] keys = super.eventKeyCodes;
			if ( keys != null )
			{
				for ( int i = keys.length; --i >= 0; )
				{
					if ( keyCode == keys[ i ] )
					{
						return true;
					}
				}
				return false;
			}
			return false;
		}

		return true;
	}

	@Override
	public final void onDeactivate( final int reason )
	{
		super.onDeactivate( reason );

		// Deactivation undoes a suspend and a hide, each through its setter, so neither state
		// outlasts the screen's activation.
		if ( windowManager.isSuspended( screenId ) )
		{
			setSuspended( false );
		}

		if ( hidden )
		{
			setHidden( false );
		}
	}

	/**
	 * Redraws the screen.
	 */
	@Override
	public final void invalidate()
	{
		// Repaints the screen's full rectangle from its draw top. refresh, setHidden, setSuspended
		// and popNoLayoutMode all end here.
		repaint( getLeft(), getDrawTop(), getWidth(), getHeight(), null );
	}

	private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T
	{
		// The unchecked cast lets a checked Throwable leave executeCommand without being wrapped
		// or declared.
		throw (T) thrown;
	}
}
