package com.brileza.common.xmob.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import app.core.RecordFactory;
import app.core.Icon;
import app.core.PacketSender;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.List;

/** The rules of the screen commands' arguments and targets, on a window manager of their own. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenCommandRulesTest {
    private final WindowManager manager = new WindowManager(320, 470, 160);

    private MScreen show(int id, short[] types, byte[]... args) {
        MScreen screen = new MScreen(manager, id);
        screen.commandIds = new short[types.length];
        for (int i = 0; i < types.length; i++) {
            screen.commandIds[i] = (short) (i + 1);
        }
        screen.commandTypes = types;
        screen.commandArgs = args;
        manager.showScreen(screen);
        return screen;
    }

    private static Icon icon(int id, boolean focusable) {
        Icon icon = (Icon) RecordFactory.createRecord(RecordFactory.ICON);
        icon.id = id;
        icon.width = 100;
        icon.height = 50;
        icon.visible = focusable;
        icon.enabled = focusable;
        return icon;
    }

    @Test
    public void aSubmitTellsItsInfobanksSubscribersAndACutShortOneIsReported() {
        manager.controller = new PacketSender(null);
        // Flag 0x14: the focused input only, then a count of infobank ids (1: id 42). The second
        // command's count promises two ids but carries one.
        MScreen screen = show(7, new short[] {2, 2}, new byte[] {0, 0, 0, 1, 0, 0, 0, 8, 0x14, 0, 1, 0, 42},
                new byte[] {0, 0, 0, 1, 0, 0, 0, 8, 0x14, 0, 2, 0, 42});
        Icon subscriber = icon(5, false);
        screen.addChild(subscriber);
        screen.subscriptions.put((short) 42, new HashSet<>(List.of((short) 5)));

        assertTrue(screen.executeCommandById((short) 1, null, null, 7));
        assertTrue(subscriber.infobankInteractionId >= 0);

        subscriber.infobankInteractionId = -1;
        screen.keyCodes = new short[] {KeyEvent.KEYCODE_S};
        screen.keyCommands = new short[] {2};
        assertFalse(screen.handleKey(KeyEvent.KEYCODE_S));
        assertEquals(-1, subscriber.infobankInteractionId);
        assertTrue(ShadowLog.getLogsForTag("ErrorReporter").stream().anyMatch(l -> l.msg.startsWith("soft error 0:52")));
    }

    @Test
    public void aCommandListRunsEachIdInOrderAndIgnoresATrailingByte() {
        // Command 1 runs ids 2 (hide) and 3 (cancel loading); the odd last byte is no id.
        MScreen screen = show(7, new short[] {15, 230, 25}, new byte[] {0, 2, 0, 3, 9}, null, null);
        manager.updateProgress(7, 1);
        assertTrue(screen.executeCommandById((short) 1, null, null, 7));
        assertTrue(screen.hidden);
        assertEquals(0, manager.progressScreenId);
        assertTrue(screen.executeCommandById((short) 0, null, null, 7));
        assertFalse(screen.executeCommandById((short) 99, null, null, 7));
    }

    @Test
    public void commandsReachTheScreensBelowAndAbove() {
        // 28 runs a command on the screen below (none below the bottom one: its argument is not
        // read further); 29 on the first screen above with the id.
        MScreen bottom = show(7, new short[] {28, 29, 230}, new byte[] {(byte) 230},
                new byte[] {0, 0, 0, 9, (byte) 230, 0, 0, 0, 0}, null);
        MScreen top = show(9, new short[] {28}, new byte[] {(byte) 230, 0, 0, 0, 0});
        assertTrue(bottom.executeCommandById((short) 1, null, null, 7));
        assertFalse(bottom.hidden);
        assertTrue(top.executeCommandById((short) 1, null, null, 9));
        assertTrue(bottom.hidden);
        assertTrue(bottom.executeCommandById((short) 2, null, null, 7));
        assertTrue(top.hidden);
    }

    @Test
    public void suspendingRefocusesAndDeactivatingRestoresTheScreen() {
        MScreen screen = show(7, new short[0]);
        Icon gone = icon(1, true);
        Icon stays = icon(2, true);
        screen.addChild(gone);
        screen.addChild(stays);
        app.core.ComponentTree2.setFocused(gone, true);
        gone.enabled = false;

        screen.setSuspended(true);
        assertTrue(manager.isSuspended(7));
        assertSame(stays, screen.getFocused());
        screen.setHidden(true);
        screen.onDeactivate(0);
        assertFalse(manager.isSuspended(7));
        assertFalse(screen.hidden);
        assertFalse(screen.active);
    }
}
