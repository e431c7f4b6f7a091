/*
 * Walks a component tree depth first, visiting each node before its children. The visitor's return
 * value for a node is the value each of its children receives, so values flow down a branch and
 * siblings never see each other's results. Which children a node has depends on its type, and
 * nodes of any other type are leaves.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ViewTreeTraverser
{
    // Visits the component, then its children with the value the visitor returned for it.
    public static void propagateToChildren(final BaseProps component, Object value, final EntryVisitor entryVisitor) {
        value = entryVisitor.visit(component, value);
        Object list;
        if (component instanceof ComponentTree2) {
            final ComponentTree2 componentTree2 = (ComponentTree2)component;
            final ImageSource imageSource = componentTree2.imageSource;
            if (imageSource != null) {
                // The imageSource is appended after the children in a new list, so the tree's own
                // child list is not changed.
                final ArrayList list2 = new ArrayList(componentTree2.getChildren());
                list2.add(imageSource);
                list = list2;
            }
            else {
                list = componentTree2.getChildren();
            }
        }
        else if (component instanceof ModeComponentGroup) {
            list = ((ModeComponentGroup)component).getOptionalModeComponents();
        }
        else if (component instanceof UnsupportedStage) {
            // An UnsupportedStage has only its imageSource, if present, as a child.
            final ImageSource stageImageSource = ((UnsupportedStage)component).imageSource;
            if (stageImageSource != null) {
                list = Collections.singletonList(stageImageSource);
            }
            else {
                list = Collections.emptyList();
            }
        }
        else {
            list = Collections.emptyList();
        }
        final Iterator<BaseProps> iterator = ((List<BaseProps>)list).iterator();
        while (iterator.hasNext()) {
            propagateToChildren(iterator.next(), value, entryVisitor);
        }
    }
}
