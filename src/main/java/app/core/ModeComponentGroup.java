/*
 * Groups one standard component with optional components keyed by mode, and makes itself the owner
 * of each one added. Lookups and dispatch calls fan out over all of them through the list from
 * getOptionalModeComponents, which sets the order: standard first, then modes in key order. Direct
 * rendering is refused with an error report. reset returns the group to the STANDARD state with an
 * empty listener map.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ModeComponentGroup extends StatefulComponentBase implements Dispatchable {
    public static final ModeGroupDecoder DEFAULT_DECODER = new ModeGroupDecoder(RecordFactory.DEFAULT);
    public Map modeListeners = new HashMap();

    @Override // X.StatefulComponentBase
    public final void setStandardComponent(BaseProps component) {
        // The parent stores the reference first; the owner link is set only for a non-null
        // component, so passing null clears the slot without touching any earlier component's
        // owner.
        super.setStandardComponent(component);
        if (component != null) {
            ((BaseProps) component).owner = this;
        }
    }

    // Standard component first, then the component of every optional mode that is set
    public final ArrayList getOptionalModeComponents() {
        ComponentMode[] componentModeArrValues = ComponentMode.values();
        ArrayList arrayList = new ArrayList(componentModeArrValues.length);
        arrayList.add((BaseProps) super.standardComponent);
        // Keys run from 1 to values().length - 1. A key with no entry is skipped, but an entry
        // whose component is null still adds a null, and so can a null standard component.
        for (int i = 1; i < componentModeArrValues.length; i++) {
            GridCell gridCell = (GridCell) this.optionalModes.get(i);
            if (gridCell != null) {
                arrayList.add((BaseProps) gridCell.component);
            }
        }
        return arrayList;
    }

    public final void addOptionalMode(int i, boolean z, BaseProps baseProps) {
        if (i == ComponentMode.STANDARD.value) {
            throw new IllegalArgumentException("Tried to add an optional mode component for STANDARD");
        }
        // A second call with the same key replaces the earlier entry.
        this.optionalModes.put(i, new GridCell(z, baseProps));
        if (baseProps != null) {
            baseProps.owner = this;
        }
    }

    @Override
    public final void render(BaseRenderContext baseRenderContext, int i, int i2) {
        // Reports an UnsupportedOperationException through the host's error reporter instead of
        // drawing anything.
        getHost().environment.errorReporter.reportError((short) 79, null, new UnsupportedOperationException());
    }

    @Override
    public final BaseProps findComponent(short s) {
        if (super.findComponent(s) != null) {
            return super.findComponent(s);
        }
        // If the parent lookup finds nothing, each component is searched in list order and the
        // first match wins; null entries are skipped.
        Iterator it = getOptionalModeComponents().iterator();
        while (it.hasNext()) {
            BaseProps component = (BaseProps) it.next();
            BaseProps componentFindComponent = component == null ? null : component.findComponent(s);
            if (componentFindComponent != null) {
                return componentFindComponent;
            }
        }
        return null;
    }

    @Override
    public final void attachToModes() {
        Iterator it = this.modeListeners.values().iterator();
        while (it.hasNext()) {
            ((ModeListenerHolder) it.next()).listeners.add(this);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean z, int i) {
    }

    @Override // X.Dispatchable
    public final void dispatchStart() {
        Iterator it = getOptionalModeComponents().iterator();
        while (it.hasNext()) {
            BaseProps component = (BaseProps) it.next();
            // instanceof is false for null, so empty slots in the list are passed over.
            if (component instanceof Dispatchable) {
                ((Dispatchable) component).dispatchStart();
            }
        }
    }

    @Override // X.Dispatchable
    public final void dispatchProgress(int i) {
        Iterator it = getOptionalModeComponents().iterator();
        while (it.hasNext()) {
            BaseProps component = (BaseProps) it.next();
            if (component instanceof Dispatchable) {
                ((Dispatchable) component).dispatchProgress(i);
            }
        }
    }

    @Override
    public final void reset() {
        super.reset();
        this.currentState = ComponentMode.STANDARD;
        this.modeListeners = new HashMap();
    }
}
