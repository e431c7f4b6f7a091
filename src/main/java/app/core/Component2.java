package app.core;

/**
 * A UI component description: its type name, its props (the subclass's fields) and the scope it
 * was laid out in. A shallow copy shares the props.
 */
public class Component2 implements Cloneable {
    public final String simpleName;
    public RenderScope scope;

    protected Component2(String simpleName) {
        this.simpleName = simpleName;
    }

    public Component2 makeShallowCopy() {
        try {
            return (Component2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
