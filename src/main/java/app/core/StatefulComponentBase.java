/*
 * Base for components that switch between a standard component and optional mode components. The
 * current mode, the mode map, the standard component and a timeout are all readable and writable
 * by string key. Names it does not know fall through to the parent.
 */
package app.core;

public abstract class StatefulComponentBase extends BaseProps implements ComponentNodeChild {
    public ComponentMode currentState = ComponentMode.STANDARD;
    public ImageCache optionalModes = new ImageCache();
    public BaseProps standardComponent = null;
    public int timeout = 0;

    /**
     * ModeComponentGroup overrides this to also set itself as the component's owner.
     */
    public void setStandardComponent(BaseProps component) {
        this.standardComponent = component;
    }

    @Override
    public final Object getStateProperty(String str) {
        switch (str) {
            case "currentState":
                return this.currentState;
            case "optionalModeMap":
                return this.optionalModes;
            case "standardComponent":
                return this.standardComponent;
            case "timeout":
                return Integer.valueOf(this.timeout);
            default:
                return super.getStateProperty(str);
        }
    }

    @Override
    public final void setStateProperty(String str, Object obj) {
        switch (str) {
            case "currentState":
                this.currentState = (ComponentMode) obj;
                break;
            case "optionalModeMap":
                this.optionalModes = (ImageCache) obj;
                break;
            case "standardComponent":
                // Goes through the setter rather than the field, so a subclass override such as
                // the owner link in ModeComponentGroup also runs for state writes.
                setStandardComponent((BaseProps) obj);
                break;
            case "timeout":
                this.timeout = ((Number) obj).intValue();
                break;
            default:
                super.setStateProperty(str, obj);
                break;
        }
    }
}
