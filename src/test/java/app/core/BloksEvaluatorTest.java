package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

/** The evaluation rules of Bloks expressions, through the parser and the evaluator. */
public class BloksEvaluatorTest {
    private final BloksRuntime runtime = new BloksRuntime(null, null);

    private Object eval(String source, Object... args) throws IOException {
        return BloksValues.unwrapValue(runtime.evaluate(source, args));
    }

    @Test
    public void numbersFollowTheirTypesRules() throws Exception {
        assertEquals(new IntValue(Integer.MIN_VALUE), runtime.evaluate("(bk.action.i32.Add 2147483647 1)"));
        assertEquals(new IntValue(-3), runtime.evaluate("(bk.action.i32.Div -7 2)"));
        assertEquals(new IntValue(-1), runtime.evaluate("(bk.action.i32.Mod -7 3)"));
        assertEquals(new LongValue(5000000000L), runtime.evaluate("(bk.action.i64.Mul 2500000000L 2)"));
        assertEquals(new FloatValue(Float.POSITIVE_INFINITY), runtime.evaluate("(bk.action.f32.Div 1.5 0)"));
        assertEquals(new IntValue(0), runtime.evaluate("(bk.action.f32.Eq (bk.action.f32.Div 0.0 0) 1.0)"));
        try {
            runtime.evaluate("(bk.action.i64.Div 1L 0L)");
            fail();
        } catch (ArithmeticException expected) {
        }
    }

    @Test
    public void matchTakesTheFirstEqualCaseAndOnlyEvaluatesItsBody() throws Exception {
        String match = "(bk.action.core.Match #0 (bk.action.array.Make"
                + " (bk.action.core.Pattern 1 {\"one\"}) (bk.action.core.Pattern 1 {\"again\"})"
                + " (bk.action.core.Pattern 2 {(bk.action.i32.Div 1 0)}))"
                + " (bk.action.core.Default {\"other\"}))";
        assertEquals("one", eval(match, 1));
        assertEquals("other", eval(match, 3));
        assertEquals("other", eval(match, 1L));
    }

    @Test
    public void mapsFiltersAndApplyRunInAFreshScope() throws Exception {
        Object mapped = eval("(msg.action.FunctionalMap (bk.action.array.Make 5 6) {(bk.action.i32.Add #0 #1)})");
        assertEquals(List.of(new IntValue(5), new IntValue(7)), mapped);
        assertEquals(List.of(new IntValue(4)), eval("(fblite.action.FunctionalFilter (bk.action.array.Make 3 4)"
                + " {(bk.action.i32.Eq (bk.action.i32.Mod #0 2) 0)})"));
        assertEquals(new IntValue(9), runtime.evaluate("(bk.action.core.Apply {(bk.action.i32.Mul #0 #1)} 3 #0)", 3));
        assertEquals("ab", eval("(bk.action.map.Get (bk.action.map.Make (bk.action.array.Make \"k\")"
                + " (bk.action.array.Make (bk.action.string.Concat \"a\" \"b\"))) \"k\")"));
        assertSame(NullValue.INSTANCE, runtime.evaluate("(bk.action.map.Get (bk.action.map.Make"
                + " (bk.action.array.Make) (bk.action.array.Make)) \"k\")"));
    }

    @Test
    public void unknownFunctionsAndMalformedTextFail() throws Exception {
        try {
            runtime.evaluate("(bk.action.i32.Add 1 (msg.action.Missing))");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("Error invoking Bloks function: msg.action.Missing", expected.getMessage());
        }
        try {
            runtime.evaluate("(bk.action.i32.Add 1");
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("in: (bk.action.i32.Add 1"));
        }
    }
}
