package app.core;

import com.brileza.common.xmob.ui.MScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * What several Bloks functions share: finding the component an argument names, starting an async
 * load, and turning Bloks values into the Java values components and actions take.
 */
public final class BloksHelpers {
    /**
     * The component argument 0 names: a component value itself, or an id looked up in the screen
     * the runtime holds (the screen itself when its id matches). An id that is not found throws.
     */
    public static Object findComponent(EvalScope scope, ArrayList args) {
        BloksValue arg = (BloksValue) args.get(0);
        if (!(arg instanceof NumberValue)) {
            return BloksValues.unwrap(arg);
        }
        long id = ((NumberValue) arg).longValue();
        MScreen screen = (MScreen) scope.evaluator.runtime.get(0);
        CacheEntry found = screen.id == id ? screen : screen.findEntry(id);
        if (found == null) {
            throw new IllegalStateException("No component with id " + id);
        }
        return found;
    }

    /**
     * Loads content by name through the window manager's async action handler. Arguments: the
     * name, with V2 a map of parameters, then the success and failure expressions. Returns
     * NullValue at once; the outcome arrives through the callback.
     */
    public static BloksValue asyncLoad(EvalScope scope, ArrayList args, boolean v2) {
        String name = (String) BloksValues.unwrap((BloksValue) args.get(0));
        int next = 1;
        HashMap params = new HashMap();
        if (v2) {
            params = toHashMap((Map) BloksValues.unwrap((BloksValue) args.get(1)));
            next = 2;
        }
        BloksExpression onSuccess = ((ExpressionValue) args.get(next)).expression;
        BloksExpression onFailure = ((ExpressionValue) args.get(next + 1)).expression;
        MScreen screen = (MScreen) scope.evaluator.runtime.get(0);
        screen.windowManager.asyncActionHandler.performAsyncAction(screen.screenId, name, params,
                new BloksCallback(scope, onSuccess, onFailure));
        return NullValue.INSTANCE;
    }

    /** A value as a component attribute: numbers boxed, NullValue null, objects unwrapped. */
    public static Object toAttrValue(BloksValue value) {
        return BloksValues.unwrapValue(value);
    }

    /** A Bloks map as a Java map of string keys and attribute values. */
    public static HashMap toHashMap(Map map) {
        HashMap result = new HashMap();
        for (Object o : map.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Object key = e.getKey() instanceof BloksValue ? BloksValues.unwrapValue((BloksValue) e.getKey()) : e.getKey();
            Object value = e.getValue() instanceof BloksValue ? toAttrValue((BloksValue) e.getValue()) : e.getValue();
            result.put(String.valueOf(key), value);
        }
        return result;
    }
}
