/*
 * Holds a content component together with the component context it is built in.
 */
package app.core;

public final class ComponentProps extends FieldSpecBase {
    public ContentProps component;
    public ComponentContext context;
}
