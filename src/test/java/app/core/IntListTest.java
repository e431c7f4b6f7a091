package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntListTest {
    @Test
    public void growsFromEmptyAndRemovesByShifting() {
        IntList list = new IntList(0);
        for (int i = 0; i < 12; i++) {
            list.add(i * 10);
        }
        assertEquals(12, list.size);
        assertEquals(5, list.indexOf(50));
        assertEquals(-1, list.indexOf(55));
        assertEquals(30, list.removeAt(3));
        assertEquals(11, list.size);
        assertEquals(40, list.get(3));
        assertEquals(-1, list.indexOf(30));
    }

    @Test
    public void growsBySeventyFivePercentAndAtLeastOne() {
        IntList list = new IntList(1);
        IntList.grow(list);
        assertEquals(2, list.elements.length);
        IntList ten = new IntList();
        ten.add(7);
        IntList.grow(ten);
        assertEquals(17, ten.elements.length);
        assertArrayEquals(new int[] {7}, java.util.Arrays.copyOf(ten.elements, ten.size));
    }

    @Test(expected = IndexOutOfBoundsException.class)
    public void getPastSizeThrows() {
        IntList list = new IntList();
        list.add(1);
        list.get(1);
    }
}
