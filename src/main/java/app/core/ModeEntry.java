/*
 * Value type pairing a component with an optional flag, compared and hashed on both.
 */
package app.core;

import java.util.Objects;

public abstract class ModeEntry {
    public boolean isOptional = false;
    public BaseProps component = null;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ModeEntry modeEntry = (GridCell) obj;
        return this.isOptional == modeEntry.isOptional && Objects.equals(this.component, modeEntry.component);
    }

    @Override
    public final int hashCode() {
        // Example: with a null component and isOptional true, the hash is 0 + 1 * 31 = 31.
        return Objects.hashCode(this.component) + ((0 + (this.isOptional ? 1 : 0)) * 31);
    }
}
