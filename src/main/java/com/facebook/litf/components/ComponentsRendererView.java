package com.facebook.litf.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.FrameLayout;

import app.core.ComponentContainer;
import app.core.ComponentTree2;
import app.core.Label;
import app.core.LiteComponent;
import app.core.RecordData;
import app.core.Table;
import app.core.TextInput;
import app.core.TextRecordView;
import app.core.ViewAccessibilityHelper;
import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;
import com.facebook.litf.ui.AndroidWindowManager;

/**
 * The view that holds the native views of the components on screen; they are found in it by
 * their tag. It draws the window manager's screens, each under the views mounted for it, and
 * lays their components out as forms in the window state, shown to accessibility services as its
 * virtual views.
 */
public class ComponentsRendererView extends FrameLayout {
    /** The window manager whose screens this view draws; null draws only the native views. */
    public WindowManager windowManager;
    /** The virtual views of the current screen's form; null until a screen is shown. */
    public ViewAccessibilityHelper accessibilityHelper;

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        ViewAccessibilityHelper helper = this.accessibilityHelper;
        AccessibilityNodeProvider provider = helper == null ? null : helper.getNodeProvider();
        return provider != null ? provider : super.getAccessibilityNodeProvider();
    }

    /**
     * Lays the current screen out as its form (id: the screen id) in the window state's registry:
     * each component with its id, its bounds in this view and the text read for it; and makes
     * that form this view's virtual views.
     */
    public void updateForms() {
        if (!(this.windowManager instanceof AndroidWindowManager)) {
            return;
        }
        AndroidWindowManager manager = (AndroidWindowManager) this.windowManager;
        MScreen screen = manager.getCurrentScreen();
        if (screen == null) {
            return;
        }
        ComponentContainer registry = manager.windowState.registry;
        ComponentContainer form = registry.findContainer(screen.screenId, false);
        if (form == null || form == registry) {
            form = new ComponentContainer((short) screen.screenId);
            registry.addChild(form);
        }
        form.children.clear();
        form.containers.clear();
        addComponents(form, screen);
        if (this.accessibilityHelper == null || this.accessibilityHelper.exploreState.root != form) {
            this.accessibilityHelper = new ViewAccessibilityHelper(this, form);
        }
    }

    /**
     * Adds the shown components under tree to form, nested ones flattened, each where it is drawn
     * (a box's or list's children stacked as ComponentTree2.render draws them).
     */
    private static void addComponents(ComponentContainer form, ComponentTree2 tree) {
        for (RecordData child : tree.getChildren()) {
            if (child.hidden) {
                continue;
            }
            if (child instanceof ComponentTree2) {
                addComponents(form, (ComponentTree2) child);
                continue;
            }
            LiteComponent component = new LiteComponent((short) child.id);
            component.setBounds(child.getContentLeft(), child.getContentTop(), child.width, child.height);
            if (child instanceof TextInput) {
                // A password field's text is given masked, as the field shows it.
                String text = child instanceof Table ? ((Table) child).getShownText() : ((TextInput) child).getText();
                component.text = text.isEmpty() && child instanceof Table ? ((Table) child).hintText : text;
            } else if (child instanceof Label) {
                component.text = ((Label) child).text;
            } else if (child instanceof TextRecordView) {
                component.text = ((TextRecordView) child).getMarkupTextOrNull();
            }
            form.addChild(component);
        }
    }

    /**
     * Draws the drawn screens bottom first, each followed by the native views mounted for it, so
     * that a screen above covers them; the other native views come last.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        WindowManager manager = windowManager;
        if (manager == null) {
            super.dispatchDraw(canvas);
            return;
        }
        for (MScreen screen : manager.getDrawnScreens()) {
            manager.draw(canvas, screen);
            drawViewsOf(canvas, screen);
        }
        drawViewsOf(canvas, null);
    }

    /** Draws the shown native views mounted for screen (for null: those of no screen). */
    private void drawViewsOf(Canvas canvas, MScreen screen) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && ImageHostMounter.screenOf(child) == screen) {
                drawChild(canvas, child, getDrawingTime());
            }
        }
    }

    public ComponentsRendererView(Context context) {
        super(context);
    }

    public ComponentsRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
