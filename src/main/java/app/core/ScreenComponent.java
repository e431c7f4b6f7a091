/*
 * Base class for screen components that attach to a view context. Attaching stores the context and
 * registers the component in the context's image cache under its window type: 2 for window
 * managers, 3 otherwise. If property 45 lists that type, it also loads the default type list for
 * that kind of component.
 */
package app.core;

import com.brileza.common.xmob.ui.WindowManager;

public abstract class ScreenComponent {

    public ViewContext host;
    public int[] interestedTypes;

    public int getWindowType() {
        return this instanceof WindowManager ? 2 : 3;
    }

    public final void attach(ViewContext viewContext) {
        this.host = viewContext;
        // A null context clears host and skips registration, so interestedTypes keeps its previous
        // value.
        if (viewContext == null) return;
        final int wt = this.getWindowType();
        viewContext.imageCache.put(wt, this);
        // Property 45 is read as an int array of window types. Only when it contains this
        // component's type does interestedTypes get the defaults. Otherwise the field is left
        // unchanged, and it is null if it was never set.
        final int[] requestedTypes = viewContext.properties.getIntArray(45);
        boolean match = false;
        if (requestedTypes != null) {
            for (int i = 0; i < requestedTypes.length; i++) {
                if (requestedTypes[i] == wt) {
                    match = true;
                    break;
                }
            }
        }
        if (match) {
            this.interestedTypes = this.getDefaultTypes();
        }
    }

    public int[] getDefaultTypes() {
        return this instanceof WindowManager
                ? new int[]{7, 46, 87, 88}
                : new int[]{1, 8, 3, 2, 9, 22, 43, 47, 48, 53, 54, 55, 56, 65, 66, 86};
    }
}
