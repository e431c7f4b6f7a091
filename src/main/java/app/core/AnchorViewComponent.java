/*
 * Named component carrying a single integer position field, annotated as Comparable of type 3.
 */
package app.core;

import com.facebook.lntho.annotations.Comparable;

public final class AnchorViewComponent extends Component2 {
    @Comparable(type = 3)
    public int position;

    public AnchorViewComponent() {
        super("AnchorViewComponent");
    }
}
