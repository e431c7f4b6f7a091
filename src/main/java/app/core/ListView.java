package app.core;

/**
 * A vertical list: its children stacked top to bottom, the indexes of the first, second and third
 * shown rows, its row count and the selected row.
 */
public class ListView extends ComponentTree2 {
    public short firstIndex = -1;
    public short secondIndex = -1;
    public short thirdIndex = -1;
    public int itemCount;
    public int selected = -1;

    public void clearFirstIndex() {
        firstIndex = -1;
    }

    public void clearSecondIndex() {
        secondIndex = -1;
    }

    public void clearThirdIndex() {
        thirdIndex = -1;
    }
}
