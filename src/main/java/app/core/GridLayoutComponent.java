package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A component that lays its children out in rows of columnCount cells, spacing apart, inside a
 * padding; relayout places the children after any of these change.
 */
public class GridLayoutComponent extends BaseProps {
    public final List<BaseProps> children = new ArrayList<>();
    public short columnCount = 1;
    public short spacing;

    @Override
    public BaseProps findComponent(short id) {
        if (this.id == id) {
            return this;
        }
        for (BaseProps child : children) {
            BaseProps found = child.findComponent(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public void setColumnCount(short columnCount) {
        this.columnCount = columnCount < 1 ? 1 : columnCount;
    }

    public void setSpacing(short spacing) {
        this.spacing = spacing;
    }

    public void setPadding(short padding) {
        this.padding = padding;
    }

    /**
     * Places each child in its cell: cells share the width left after padding and spacing, and a
     * row is as tall as its tallest child. The grid grows to hold its rows.
     */
    public static void relayout(GridLayoutComponent grid) {
        int columns = Math.max(1, grid.columnCount);
        int inner = grid.width - 2 * grid.padding - (columns - 1) * grid.spacing;
        int cellWidth = Math.max(0, inner / columns);
        int top = grid.padding;
        int rowHeight = 0;
        for (int i = 0; i < grid.children.size(); i++) {
            BaseProps child = grid.children.get(i);
            int column = i % columns;
            if (column == 0 && i > 0) {
                top += rowHeight + grid.spacing;
                rowHeight = 0;
            }
            child.x = (short) (grid.padding + column * (cellWidth + grid.spacing));
            child.y = (short) top;
            child.width = (short) cellWidth;
            rowHeight = Math.max(rowHeight, child.height);
        }
        grid.height = (short) Math.max(grid.height, top + rowHeight + grid.padding);
    }

    /** Marks the grid for a new layout and drawing pass. */
    public void invalidate() {
        markChanged();
    }
}
