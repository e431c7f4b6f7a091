package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.graphics.Rect;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import com.facebook.litf.ui.AndroidWindowManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen from the gateway is shown to accessibility services: the renderer view's node
 * provider lists the screen's components (nested ones too) as virtual views, with their text and
 * bounds (a password field's text masked), and a touch-exploring screen reader moves its focus between them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessibilityHelperTest {
    @Test
    public void theRendererViewListsTheScreensComponentsAsVirtualViews() throws Exception {
        GatewayHarness gateway = new GatewayHarness();
        gateway.launchApp();
        gateway.await(0, "packet type=0");
        AndroidWindowManager manager = (AndroidWindowManager) AppContext.instance.windowManager;
        ScreenShownTest.sendVia(gateway, String.join("\n",
                "screen 31 show",
                "  label 1 x=16 y=10 w=300 h=40 text=\"Inbox\" size=28",
                "  box 2 x=0 y=60 w=320 h=100",
                "    label 3 x=10 y=5 w=200 h=30 text=\"Ann\" size=20",
                "    label 4 x=10 y=5 w=200 h=30 text=\"Bo\" size=20",
                "  field 5 x=10 y=200 w=200 h=40 text=\"pin1234\" mode=6",
                "end"), () -> manager.getCurrentScreenId() == 31);
        GatewayHarness.awaitTrue("the screen's virtual views", () -> manager.rendererView.accessibilityHelper != null
                && manager.rendererView.accessibilityHelper.exploreState.root.children.size() == 4);

        AccessibilityNodeProvider provider = manager.rendererView.getAccessibilityNodeProvider();
        AccessibilityNodeInfo host = provider.createAccessibilityNodeInfo(View.NO_ID);
        assertEquals(4, host.getChildCount());
        assertEquals("a password field's text, masked", "\u2022".repeat(7), provider.createAccessibilityNodeInfo(5).getText().toString());
        AccessibilityNodeInfo nested = provider.createAccessibilityNodeInfo(3);
        assertEquals("Ann", nested.getText().toString());
        AccessibilityNodeInfo top = provider.createAccessibilityNodeInfo(1);
        assertEquals("Inbox", top.getText().toString());
        Rect nestedBounds = new Rect();
        nested.getBoundsInParent(nestedBounds);
        Rect topBounds = new Rect();
        top.getBoundsInParent(topBounds);
        // The label in the box at y=60 sits at x=10, 55 px below the label at y=10, 200x30.
        assertEquals(new Rect(10, topBounds.top + 55, 210, topBounds.top + 85), nestedBounds);
        // The box stacks its second label under the first, as it draws it.
        Rect stackedBounds = new Rect();
        provider.createAccessibilityNodeInfo(4).getBoundsInParent(stackedBounds);
        assertEquals(new Rect(10, topBounds.top + 85, 210, topBounds.top + 115), stackedBounds);
        // A screen reader that explores by touch moves its focus from one virtual view to another.
        AccessibilityManager reader = (AccessibilityManager) manager.activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(reader).setEnabled(true);
        shadowOf(reader).setTouchExplorationEnabled(true);
        assertTrue(provider.performAction(1, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null));
        assertTrue(provider.performAction(3, AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null));
        assertTrue(provider.createAccessibilityNodeInfo(3).isAccessibilityFocused());
        assertFalse(provider.createAccessibilityNodeInfo(1).isAccessibilityFocused());
        gateway.standIn.close();
    }
}
