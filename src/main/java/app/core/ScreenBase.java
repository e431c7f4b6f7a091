package app.core;

import android.view.KeyEvent;

/**
 * What every screen is before its own commands: the root container of the screen's component
 * tree, with the screen's command table (ids, types and arguments as the gateway sent them), its
 * key, event-key and swipe bindings, and the screen's flags. MScreen builds on it.
 */
public abstract class ScreenBase extends ComponentTree2 implements CommandTable {
    /** Command ids, by index. */
    public short[] commandIds;
    /** Command type codes, by index. */
    public short[] commandTypes;
    /** Encoded command arguments, by index. */
    public byte[][] commandArgs;
    /** Key codes bound to commands; keyCommands holds the command id for each. */
    public short[] keyCodes;
    public short[] keyCommands;
    /** Key codes bound to commands for every key event phase. */
    public short[] eventKeyCodes;
    public short[] eventKeyCommands;
    /** Swipe directions (1 right, 2 left, 3 down, 4 up) bound to commands. */
    public byte[] scrollDirections;
    public short[] scrollCommands;
    /** The screen's flags as its navigation set them. */
    public int flags;
    /** Whether the screen was taken from the screen cache rather than received. */
    public boolean fromCache;
    /** Whether the screen is active (shown on top of the stack). */
    public boolean active;

    @Override
    public int getCommandCount() {
        return commandIds == null ? 0 : commandIds.length;
    }

    @Override
    public short getCommandId(int index) {
        return commandIds[index];
    }

    @Override
    public int getCommandType(int index) {
        return commandTypes == null ? 0 : commandTypes[index];
    }

    @Override
    public byte[] getCommandArgs(int index) {
        return commandArgs == null ? null : commandArgs[index];
    }

    /**
     * Takes the slots the screen state carries as the command table: each slot's id, type code
     * and argument bytes become the command at the same index (command 169 later replaces one).
     */
    public final void setCommands(short[] ids, int[] types, byte[][] args) {
        commandIds = ids.clone();
        commandTypes = new short[types.length];
        for (int i = 0; i < types.length; i++) {
            commandTypes[i] = (short) types[i];
        }
        commandArgs = args.clone();
    }

    /**
     * The base key handling: the confirm keys click the focused component (command 12, CLICK).
     */
    public boolean handleKey(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            CacheEntry focused = getFocused();
            if (focused instanceof RecordData) {
                return performCommand(12, null, focused);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return performCommand(10, null, null);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return performCommand(11, null, null);
        }
        return false;
    }

    /** The base class binds no keys per event phase. */
    public boolean handleKeyEvent(int keyCode, ConfigChange keyType) {
        return hasKeyBinding(keyCode, keyType) && handleKey(keyCode);
    }

    /** Whether a plain key binding names the key code. */
    public boolean hasKeyBinding(int keyCode, ConfigChange keyType) {
        if (keyCodes != null) {
            for (int i = keyCodes.length; --i >= 0; ) {
                if (keyCodes[i] == keyCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the screen is a popup shown over another one. */
    public boolean isPopup;
    /** Whether a submit on this popup closes it instead of changing screen. */
    public boolean closesOnSubmit;

    /** Puts text in a text component (a text record, a label or a text field); false for others. */
    private static boolean setText(CacheEntry target, String text) {
        if (target instanceof TextRecordView) {
            ((TextRecordView) target).setMarkupText(text);
        } else if (target instanceof Label) {
            ((Label) target).text = text;
        } else if (target instanceof Table) {
            Table.applyText((Table) target, text, true);
        } else {
            return false;
        }
        target.invalidate();
        return true;
    }

    private com.brileza.common.xmob.ui.WindowManager manager() {
        return this instanceof com.brileza.common.xmob.ui.MScreen
                ? ((com.brileza.common.xmob.ui.MScreen) this).windowManager : null;
    }

    private int sourceScreenId() {
        com.brileza.common.xmob.ui.WindowManager wm = manager();
        com.brileza.common.xmob.ui.MScreen self = (com.brileza.common.xmob.ui.MScreen) this;
        return wm == null ? self.screenId : wm.getScreenIdOf(self);
    }

    /**
     * Runs the command with the id from this screen's command tables (the one nearest to target
     * first), with target as its source.
     */
    public boolean runCommand(short commandId, CacheEntry target) {
        return ((com.brileza.common.xmob.ui.MScreen) this).executeCommandById(commandId, target, null, sourceScreenId());
    }

    /**
     * The commands every screen knows, by the codes of MScreen.commandNames; MScreen runs the
     * others itself and hands these down. Each reads its argument bytes in the order written.
     */
    public boolean performCommand(int commandType, byte[] commandArg, CacheEntry component) {
        com.brileza.common.xmob.ui.WindowManager wm = manager();
        ByteArrayBuffer bytes = new ByteArrayBuffer(commandArg == null ? new byte[0] : commandArg);
        switch (commandType) {
            case 1: // EXIT: leaves the app
                if (wm != null) {
                    wm.finishWindow();
                }
                return true;
            case 3: { // CHANGE_SCREEN: int screen id, then optional type byte and backwards flag
                int screenId = bytes.readInt();
                int type = bytes.available() >= 1 ? bytes.readUnsignedByte() : 0;
                boolean backwards = bytes.available() >= 1 && bytes.readBoolean();
                return changeToScreen(screenId, type, backwards);
            }
            case 6: { // OPEN_URL: the URL as a string
                return openUrl(bytes.readString());
            }
            case 8: // PAGE_DOWN
            case 9: { // PAGE_UP
                int page = Math.max(1, getVisibleBottom() - getVisibleTop());
                return ((com.brileza.common.xmob.ui.MScreen) this).scrollFocused(commandType == 8 ? page : -page, commandType == 9);
            }
            case 10: // FOCUS_NEXT
            case 11: // FOCUS_PREV
                return moveFocus(commandType == 10 ? 1 : -1);
            case 12: { // CLICK: the target's (else the focused component's) tap command
                CacheEntry target = component != null ? component : getFocused();
                if (target == null || target == this) {
                    return false;
                }
                setFocused(target, true);
                short id = target.getActionId();
                return id != 0 && runCommand(id, target);
            }
            case 13: { // CLEAR: empties the text of the given (else the focused) component
                CacheEntry target = commandArg != null && commandArg.length >= 2
                        ? findComponent(bytes.readShort()) : component != null ? component : getFocused();
                return setText(target, "");
            }
            case 14: { // RECONNECT: starts the gateway session over
                CallSession session = AppContext.instance.callSession;
                if (session == null) {
                    return false;
                }
                session.resetSession();
                return true;
            }
            case 18: { // SUBMIT_PARENT: the submit runs on the screen below this one
                if (wm == null) {
                    return false;
                }
                int index = com.brileza.common.xmob.ui.WindowManager.indexOf(wm, (com.brileza.common.xmob.ui.MScreen) this);
                if (index <= 0) {
                    return false;
                }
                return wm.screenStack.get(index - 1).performCommand(2, commandArg, null);
            }
            case 20: // SCROLL_DOWN: optional amount (an int), else a quarter of the screen
            case 21: { // SCROLL_UP
                int amount = bytes.available() >= 4 ? bytes.readInt() : Math.max(1, getHeight() / 4);
                return ((com.brileza.common.xmob.ui.MScreen) this).scrollParent(commandType == 20 ? amount : -amount);
            }
            case 22: { // UPDATE_TEXT: short component id, then the text
                CacheEntry target = findComponent(bytes.readShort());
                String text = bytes.readString();
                return setText(target, text);
            }
            case 25: // CANCEL_LOADING: ends the progress shown for a pending screen
                if (wm == null) {
                    return false;
                }
                wm.updateProgress(0, 0);
                return true;
            default:
                return false;
        }
    }

    /**
     * Shows the screen with the id: one in the stack comes back to the top; any other one is
     * asked of the gateway with a screen-changing update from this screen.
     */
    private boolean changeToScreen(int screenId, int type, boolean backwards) {
        com.brileza.common.xmob.ui.WindowManager wm = manager();
        if (wm == null) {
            return false;
        }
        com.brileza.common.xmob.ui.MScreen target = wm.findScreen(screenId);
        if (target != null) {
            if (target != this) {
                wm.removeScreen(target);
                wm.showScreen(target);
            }
            return true;
        }
        if (wm.controller == null) {
            return false;
        }
        wm.controller.submitScreenUpdate(sourceScreenId(), screenId, 0, (short) 0, new java.util.ArrayList(),
                new IntList(), false, new java.util.ArrayList(), false, 0, -1, true);
        return true;
    }

    /** Opens the URL in the app that views it, started from the app's activity. */
    private boolean openUrl(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        android.app.Activity host = AppContext.instance.getActivityHost();
        try {
            if (host != null) {
                host.startActivity(intent);
            } else {
                android.content.Context context = AppContext.instance.context;
                if (context == null) {
                    return false;
                }
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** Moves the focus to the next (step 1) or previous (step -1) focusable component. */
    private boolean moveFocus(int step) {
        java.util.List<CacheEntry> focusable = new java.util.ArrayList<>();
        collectFocusable(focusable);
        if (focusable.isEmpty()) {
            return false;
        }
        int index = focusable.indexOf(getFocused());
        int next = index < 0 ? (step > 0 ? 0 : focusable.size() - 1) : index + step;
        if (next < 0 || next >= focusable.size()) {
            return false;
        }
        CacheEntry target = focusable.get(next);
        setFocused(target, true);
        ComponentTree2 parent = target.getParentNode();
        if (parent != null) {
            parent.scrollIntoView(target, false);
        }
        invalidate();
        return true;
    }

    /**
     * Clicks a view that a screen change found: the screen that holds it comes to the top of the
     * stack with the view focused.
     */
    public boolean activate(RecordData view) {
        com.brileza.common.xmob.ui.WindowManager wm = manager();
        com.brileza.common.xmob.ui.MScreen screen = view.getScreen();
        if (wm == null || screen == null) {
            return false;
        }
        setFocused(view, true);
        if (wm.getCurrentScreen() != screen) {
            wm.removeScreen(screen);
            wm.showScreen(screen);
        }
        return true;
    }

    /** The screen with the id in the stack (this one when it is not there), as a view. */
    public RecordData findScreenItem(int screenId, int type, boolean fallBack) {
        com.brileza.common.xmob.ui.WindowManager wm = manager();
        com.brileza.common.xmob.ui.MScreen screen = wm == null ? null : wm.findScreen(screenId);
        if (screen == null && fallBack) {
            return this;
        }
        return screen;
    }

    /** The menu item at position type of the screen with the id, or null. */
    public CacheEntry findMenuItem(int screenId, int type) {
        RecordData screen = findScreenItem(screenId, type, false);
        if (!(screen instanceof ComponentTree2)) {
            return null;
        }
        java.util.List<RecordData> items = ((ComponentTree2) screen).getItems();
        return type >= 0 && type < items.size() ? items.get(type) : null;
    }

    /**
     * The values a submit sends: each text component's text with its kind, in the order the
     * screen shows them; with focusedOnly set only the focused component's.
     */
    public void collectChildren(java.util.ArrayList childIds, IntList types, boolean focusedOnly) {
        java.util.List<RecordData> inputs = new java.util.ArrayList<>();
        if (focusedOnly) {
            CacheEntry focused = getFocused();
            if (focused instanceof RecordData) {
                inputs.add((RecordData) focused);
            }
        } else {
            collectInputs(this, inputs);
        }
        for (RecordData input : inputs) {
            String value;
            if (input instanceof TextInput) {
                value = ((TextInput) input).getText();
            } else if (input instanceof TextRecordView) {
                value = ((TextRecordView) input).getMarkupTextOrNull();
            } else {
                continue;
            }
            childIds.add(new TextArg(value, false));
            types.add(input.kind);
        }
    }

    private static void collectInputs(ComponentTree2 tree, java.util.List<RecordData> out) {
        for (RecordData child : tree.getItems()) {
            if (child instanceof TextInput) {
                out.add(child);
            }
            if (child instanceof ComponentTree2) {
                collectInputs((ComponentTree2) child, out);
            }
        }
    }

    /** The row the screen is drawn from: its top. */
    public int getDrawTop() {
        return getTop();
    }

    /** Asks for the given area of the screen to be drawn again. */
    public void repaint(int left, int top, int width, int height, CacheEntry source) {
        com.brileza.common.xmob.ui.WindowManager wm = manager();
        if (wm != null) {
            wm.requestRender();
        }
    }

    /**
     * Lays the screen out at (left, top): the decoded changes of the whole tree count as placed,
     * and the window manager draws it again.
     */
    public void layout(RenderContext context, int left, int top) {
        x = (short) left;
        y = (short) top;
        clearPending(this);
        repaint(left, top, getWidth(), getHeight(), null);
    }

    private static void clearPending(RecordData record) {
        record.pendingChanges = 0;
        for (RecordData child : record.getChildren()) {
            clearPending(child);
        }
    }

    /**
     * Takes this screen off its window manager's stack; the code says why (the command or key that
     * closed it).
     */
    public void dismiss(short code, CacheEntry source) {
        if (this instanceof com.brileza.common.xmob.ui.MScreen) {
            com.brileza.common.xmob.ui.MScreen screen = (com.brileza.common.xmob.ui.MScreen) this;
            if (screen.windowManager != null) {
                screen.windowManager.removeScreen(screen);
            }
            onDeactivate(code);
        }
    }

    /** The screen leaves the top of the stack for the given reason. */
    public void onDeactivate(int reason) {
        active = false;
    }

    public int getContentLeft() {
        return x;
    }

    public int getContentTop() {
        return y;
    }

    public int getAnchoredTop(boolean isAnchored) {
        return y;
    }

    public int getVisibleTop() {
        return getContentTop();
    }

    public int getVisibleBottom() {
        return getContentTop() + height;
    }

    /** Called before x is written. */
    public void beforeXChange() {
        markChanged();
    }

    /** Called before y is written. */
    public void beforeYChange() {
        markChanged();
    }

    /** Called before width is written. */
    public void beforeWidthChange() {
        markChanged();
    }

    /** Called before height is written. */
    public void beforeHeightChange() {
        markChanged();
    }
}
