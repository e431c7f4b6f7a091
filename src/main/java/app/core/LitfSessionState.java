/*
 * Holds one shared session state object, which getInstance creates on first call under the class
 * lock. It keeps maps for listeners, tags, caches and counters, plus session slots that start
 * null. The static scratch buffer, pending queue and lock holder are built once at class load.
 * getDispatcher later hands them to the SessionFactory it creates, then wraps that factory and the
 * shared empty list in the dispatcher slot.
 */
package app.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LitfSessionState {

  public static final ScratchBuffer scratchBuffer;
  public final List emptyList = ListDefaults.EMPTY_LIST;
  public static final PendingQueue pendingQueue;
  public static final LockHolder lockHolder;
  public static LitfSessionState instance;
  public Map counters;
  public Map cacheMap;
  public SessionConfig config;
  public SessionProvider provider;
  public SessionFactory factory;
  public ScopedRequest options;
  public SessionSlot pendingSession;
  public SessionSlot dispatcher;
  public SessionSlot activeSession; public SessionSlot fallbackSession; public final Map listeners; public final Map tags;

  static {
    pendingQueue = new PendingQueue();
    scratchBuffer = new ScratchBuffer();
    lockHolder = new LockHolder();
  }
  private LitfSessionState() {
    listeners = new java.util.HashMap();
    tags = new java.util.HashMap();

    config = null;
    factory = null;

    provider = null;
    options = null;

    pendingSession = null;
    dispatcher = null;
    activeSession = null;
    fallbackSession = null;

    cacheMap = new java.util.HashMap();

    counters = new java.util.HashMap();


  }



  public synchronized static LitfSessionState getInstance() {
    synchronized (LitfSessionState.class) {
      if (instance == null) {
        instance = new LitfSessionState();
      }
      return instance;
    }
  }

  /** The launcher for links into the messaging app, with its own pending launch tag. */
  private final ActivityLaunchState launcher = new ActivityLaunchState();

  public ActivityLaunchState getLauncher() {
    return launcher;
  }

  /**
   * The method and its inner block both lock this instance, so concurrent first calls build only
   * one factory and one dispatcher. A factory already assigned to the public field is reused
   * rather than replaced.
   */
  public synchronized SessionSlot getDispatcher() {
    if (this.dispatcher == null) {
      // Lazy-init
      synchronized (this) {
        if (this.factory == null) {
          ScratchBuffer b = scratchBuffer;
          PendingQueue q = pendingQueue;
          LockHolder l = lockHolder;
          this.factory = new SessionFactory(b, q, l);
        }
      }
      this.dispatcher = new SessionSlot(this.factory, this.emptyList);
    }
    return this.dispatcher;
  }
}
