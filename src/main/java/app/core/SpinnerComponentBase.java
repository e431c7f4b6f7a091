/*
 * Exposes the spinner color through the name-based state property accessors, passing every other
 * name to the parent.
 */
package app.core;

public abstract class SpinnerComponentBase extends BaseProps implements ComponentNodeChild {
    public int spinnerColor = 0;

    @Override
    public final Object getStateProperty(String str) {
        if (str.equals("spinnerColor")) {
            return Integer.valueOf(this.spinnerColor);
        }
        return super.getStateProperty(str);
    }

    @Override
    public final void setStateProperty(String str, Object obj) {
        if (str.equals("spinnerColor")) {
            // Any Number is accepted and narrowed with intValue; a null or non-Number value
            // throws.
            this.spinnerColor = ((Number) obj).intValue();
        } else {
            super.setStateProperty(str, obj);
        }
    }
}
