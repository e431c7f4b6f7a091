/*
 * Interprets a tree of Bloks expressions against a positional argument scope and the runtime it
 * was built with, returning BloksValue results. The static evaluate method resolves argument
 * references, returns literal values as they are, and for function calls evaluates every argument
 * left to right before dispatching on the call's name. One group of cases does arithmetic,
 * comparisons, arrays, maps, strings and control flow. Another reaches into the runtime to read
 * component state, inflate or lay out components, show toasts and start async work. Callbacks and
 * higher-order calls re-enter through evaluateInScope, which builds a fresh scope over the same
 * runtime.
 */
package app.core;

import com.brileza.common.xmob.ui.MScreen;
import com.brileza.common.xmob.ui.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stateless apart from its runtime link, so separate instances built over the same runtime share
 * the screen and node that runtime exposes.
 */
public final class BloksEvaluator {
    public final BloksHelpers helpers;
    /**
     * Runtime slot 0 is read as the current MScreen and slot 1 as the node that GetState starts
     * its upward search from, so every evaluator made from this one sees the same screen and node.
     */
    public final BloksRuntime runtime;

    /**
     * Takes the helpers reference from the given runtime, so both fields point into the same
     * runtime object.
     */
    public BloksEvaluator(BloksRuntime bloksRuntime) {
        this.runtime = bloksRuntime;
        this.helpers = bloksRuntime.helpers;
    }

    /**
     * Three kinds of expression are handled. An ArgRef yields the scope argument at its index, a
     * FunctionCall is computed, and a BloksValue evaluates to itself. Anything else throws
     * IllegalStateException. Control flow such as While and Match works only because deferred
     * bodies arrive as ExpressionValue literals, which evaluate to themselves and are run later by
     * the case that receives them.
     */
    public static BloksValue evaluate(BloksEvaluator bloksEvaluator, BloksExpression bloksExpression, EvalScope evalScope) {
        BloksValue bloksValue = null;
        if (bloksExpression instanceof ArgRef) {
            // The index is used directly against the scope's argument list, so a reference beyond
            // the number of supplied arguments throws IndexOutOfBoundsException.
            return (BloksValue) evalScope.args.values.get(((ArgRef) bloksExpression).index);
        }
        if (bloksExpression instanceof FunctionCall) {
            FunctionCall functionCall = (FunctionCall) bloksExpression;
            List<BloksExpression> list = functionCall.args;
            // Every argument is evaluated eagerly and in order before the name is looked at, so
            // side effects in arguments happen even for cases that later ignore them.
            ArrayList arrayList = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                arrayList.add(evaluate(bloksEvaluator, (BloksExpression) list.get(i), evalScope));
            }
            // Shared result flag for the comparison cases and loop conditions; it starts false,
            // and each case that sets it returns or breaks before another case can read it.
            boolean z = false;
            String str = functionCall.name;
            // Pure operations are handled here; names not matched fall to the nested switch in the
            // default branch, which covers runtime and UI operations.
            switch (str) {
                case "bk.action.core.TakeLast":
                    // Because all arguments were already evaluated in order, this acts as a
                    // sequence whose value is the last one; for example TakeLast(a, b, c) runs a,
                    // b and c and returns c. An empty argument list throws
                    // IndexOutOfBoundsException.
                    return (BloksValue) arrayList.get(arrayList.size() - 1);
                case "bk.action.f32.Convert":
                    // The Convert cases read any Number-based value and rewrap it as the target
                    // width, so an IntValue can become a FloatValue or LongValue.
                    return new FloatValue(((Number) arrayList.get(0)).floatValue());
                case "bk.action.f32.Add":
                    return new FloatValue(((Number) arrayList.get(0)).floatValue() + ((Number) arrayList.get(1)).floatValue());
                case "bk.action.f32.Sub":
                    return new FloatValue(((Number) arrayList.get(0)).floatValue() - ((Number) arrayList.get(1)).floatValue());
                case "bk.action.f32.Mul":
                    return new FloatValue(((Number) arrayList.get(0)).floatValue() * ((Number) arrayList.get(1)).floatValue());
                case "bk.action.f32.Div":
                    // Float division by zero does not throw; it yields an infinity or NaN per IEEE
                    // 754, unlike the i32 and i64 Div cases.
                    return new FloatValue(((Number) arrayList.get(0)).floatValue() / ((Number) arrayList.get(1)).floatValue());
                case "bk.action.f32.Eq":
                    // Truth values are IntValue 1 or 0, which While and the filter case then test
                    // against zero. Any comparison involving NaN gives 0, including Eq of NaN with
                    // itself.
                    if (((Number) arrayList.get(0)).floatValue() == ((Number) arrayList.get(1)).floatValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.f32.Lt":
                    if (((Number) arrayList.get(0)).floatValue() < ((Number) arrayList.get(1)).floatValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.f32.Gt":
                    if (((Number) arrayList.get(0)).floatValue() > ((Number) arrayList.get(1)).floatValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.i32.Convert":
                    return new IntValue(((Number) arrayList.get(0)).intValue());
                case "bk.action.i32.Add":
                    // Int arithmetic wraps on overflow; for example 2147483647 + 1 gives
                    // -2147483648.
                    return new IntValue(((Number) arrayList.get(0)).intValue() + ((Number) arrayList.get(1)).intValue());
                case "bk.action.i32.Sub":
                    return new IntValue(((Number) arrayList.get(0)).intValue() - ((Number) arrayList.get(1)).intValue());
                case "bk.action.i32.Mul":
                    return new IntValue(((Number) arrayList.get(0)).intValue() * ((Number) arrayList.get(1)).intValue());
                case "bk.action.i32.Div":
                    // A zero divisor throws ArithmeticException, and the quotient truncates toward
                    // zero; for example -7 / 2 gives -3.
                    return new IntValue(((Number) arrayList.get(0)).intValue() / ((Number) arrayList.get(1)).intValue());
                case "bk.action.i32.Mod":
                    // The remainder takes the dividend's sign; for example -7 % 3 gives -1.
                    return new IntValue(((Number) arrayList.get(0)).intValue() % ((Number) arrayList.get(1)).intValue());
                case "bk.action.i32.Rand":
                    int intValue = ((Number) arrayList.get(0)).intValue();
                    int intValue2 = ((Number) arrayList.get(1)).intValue();
                    // Arguments are min and max, with max excluded. For min 5 and max 10,
                    // nextInt(5) gives 0 to 4, so the result is 5 to 9. If max is not above min
                    // the bound is not positive and Random throws IllegalArgumentException.
                    return new IntValue(new Random().nextInt(intValue2 - intValue) + intValue);
                case "bk.action.i32.Eq":
                    if (((Number) arrayList.get(0)).intValue() == ((Number) arrayList.get(1)).intValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.i32.Lt":
                    if (((Number) arrayList.get(0)).intValue() < ((Number) arrayList.get(1)).intValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.i32.Gt":
                    if (((Number) arrayList.get(0)).intValue() > ((Number) arrayList.get(1)).intValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.i32.And":
                    // And and Or are bitwise, so on 0/1 truth values they act as logical
                    // operators; for example 1 & 0 gives 0 and 1 | 0 gives 1.
                    return new IntValue(((Number) arrayList.get(0)).intValue() & ((Number) arrayList.get(1)).intValue());
                case "bk.action.i32.Or":
                    return new IntValue(((Number) arrayList.get(0)).intValue() | ((Number) arrayList.get(1)).intValue());
                case "bk.action.i64.Convert":
                    return new LongValue(((Number) arrayList.get(0)).longValue());
                case "bk.action.i64.Add":
                    return new LongValue(((Number) arrayList.get(0)).longValue() + ((Number) arrayList.get(1)).longValue());
                case "bk.action.i64.Sub":
                    return new LongValue(((Number) arrayList.get(0)).longValue() - ((Number) arrayList.get(1)).longValue());
                case "bk.action.i64.Mul":
                    return new LongValue(((Number) arrayList.get(0)).longValue() * ((Number) arrayList.get(1)).longValue());
                case "bk.action.i64.Div":
                    // As with i32, a zero divisor throws ArithmeticException.
                    return new LongValue(((Number) arrayList.get(0)).longValue() / ((Number) arrayList.get(1)).longValue());
                case "bk.action.i64.Lt":
                    if (((Number) arrayList.get(0)).longValue() < ((Number) arrayList.get(1)).longValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.i64.Gt":
                    if (((Number) arrayList.get(0)).longValue() > ((Number) arrayList.get(1)).longValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.i64.Eq":
                    if (((Number) arrayList.get(0)).longValue() == ((Number) arrayList.get(1)).longValue()) {
                        z = true;
                    }
                    return new IntValue(z ? 1 : 0);
                case "bk.action.array.Make":
                    // The list of already-evaluated arguments is wrapped as the new array, so
                    // Make(1, 2, 3) produces a three-element array.
                    return BloksValues.wrap(arrayList);
                case "bk.action.array.Put":
                    // Arguments are array, index and value, and the array is changed in place. For
                    // size 3, index 3 appends, index 1 replaces, and index 5 throws
                    // IndexOutOfBoundsException.
                    int intValue3 = ((Number) arrayList.get(1)).intValue();
                    ArrayList arrayList2 = (ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(0));
                    // Writing at the current size appends, otherwise the slot is replaced
                    if (arrayList2.size() == intValue3) {
                        arrayList2.add(arrayList.get(2));
                    } else {
                        arrayList2.set(intValue3, arrayList.get(2));
                    }
                    return NullValue.INSTANCE;
                // Removes by position from the array in argument 0, shifting later elements down;
                // an out-of-range index throws.
                case "bk.action.array.Remove":
                    ((ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(0))).remove(((Number) arrayList.get(1)).intValue());
                    return NullValue.INSTANCE;
                case "bk.action.array.Update":
                    // Arguments 1 and 2 are parallel lists of indices and replacement values; for
                    // example indices [0, 2] with values [x, y] set slot 0 to x and slot 2 to y.
                    // Each index must already exist, and the values list must be at least as long
                    // as the indices list.
                    ArrayList arrayList3 = (ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(0));
                    ArrayList arrayList4 = (ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(1));
                    ArrayList arrayList5 = (ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(2));
                    for (int i2 = 0; i2 < arrayList4.size(); i2++) {
                        arrayList3.set(((Number) arrayList4.get(i2)).intValue(), arrayList5.get(i2));
                    }
                    return NullValue.INSTANCE;
                case "bk.action.array.Get":
                    // Returns the stored element as-is, so the caller shares it with the array.
                    return (BloksValue) ((ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(0))).get(((Number) arrayList.get(1)).intValue());
                case "bk.action.map.Make":
                    // Pairs keys and values by position; for example keys [a, b] and values [1, 2]
                    // map a to 1 and b to 2. A repeated key keeps the later value, since each put
                    // overwrites.
                    ArrayList arrayList6 = (ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(0));
                    ArrayList arrayList7 = (ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(1));
                    if (arrayList6.size() == arrayList7.size()) {
                        Map map2 = new HashMap();
                        for (int i3 = 0; i3 < arrayList6.size(); i3++) {
                            map2.put(arrayList6.get(i3), arrayList7.get(i3));
                        }
                        return BloksValues.wrap(map2);
                    }
                    throw new IllegalStateException("keys and values must have the same size!");
                // Copies every entry of the second map into the first in place, so keys present in
                // both take the second map's value.
                case "bk.action.map.Update":
                    ((Map) BloksValues.unwrap((BloksValue) arrayList.get(0))).putAll((Map) BloksValues.unwrap((BloksValue) arrayList.get(1)));
                    return NullValue.INSTANCE;
                case "bk.action.map.Get":
                    // The lookup uses the key value itself, so matching depends on its equals and
                    // hashCode; a missing key gives NullValue instead of null.
                    BloksValue mapValue = (BloksValue) ((Map) BloksValues.unwrap((BloksValue) arrayList.get(0))).get(arrayList.get(1));
                    if (mapValue != null) {
                        return mapValue;
                    }
                    return NullValue.INSTANCE;
                case "bk.action.string.ValueOfNumber":
                    // Uses the boxed number's toString, so the text follows whatever that value
                    // type produces.
                    return BloksValues.wrap(((Number) arrayList.get(0)).toString());
                case "bk.action.string.Concat":
                    // Both operands must unwrap to String; any other type throws
                    // ClassCastException.
                    return BloksValues.wrap(((String) BloksValues.unwrap((BloksValue) arrayList.get(0))) + ((String) BloksValues.unwrap((BloksValue) arrayList.get(1))));
                case "bk.action.string.Length":
                    // Length counts UTF-16 code units, as String.length does.
                    return new IntValue(((String) BloksValues.unwrap((BloksValue) arrayList.get(0))).length());
                case "bk.action.core.Apply":
                    // Argument 0 is the function and the rest become its positional arguments from
                    // 0. For example Apply(f, x, y) runs f with x as argument 0 and y as argument
                    // 1. The function runs in a new scope, so the caller's own arguments are not
                    // visible to it.
                    BloksExpression bloksExpression2 = ((ExpressionValue) arrayList.get(0)).expression;
                    ArgBuilder argBuilder = new ArgBuilder();
                    for (int i4 = 1; i4 < arrayList.size(); i4++) {
                        ArgBuilder.put(argBuilder, i4 - 1, (BloksValue) arrayList.get(i4), false);
                    }
                    return bloksEvaluator.evaluateInScope(bloksExpression2, new ArgList(argBuilder.values));
                case "bk.action.function.BindWithArray":
                    // Builds, without running it, an Apply call whose first argument is the
                    // function and whose remaining arguments are the array's elements. For example
                    // BindWithArray(f, [1, 2]) yields Apply(f, 1, 2) wrapped as an expression
                    // value, to be evaluated later.
                    ArrayList arrayList8 = new ArrayList();
                    arrayList8.add(arrayList.get(0));
                    arrayList8.addAll((Collection) BloksValues.unwrap((BloksValue) arrayList.get(1)));
                    return new ExpressionValue(new FunctionCall("bk.action.core.Apply", arrayList8));
                case "bk.action.core.While":
                    // Condition and body are both evaluated in the caller's scope, so they see its
                    // arguments. Body results are discarded, and the loop ends only when the
                    // condition yields 0, after which NullValue is returned.
                    Object obj = arrayList.get(0);
                    BloksExpression bloksExpression3 = ((ExpressionValue) obj).expression;
                    BloksExpression bloksExpression4 = ((ExpressionValue) arrayList.get(1)).expression;
                    while (true) {
                        z = ((Number) evaluate(bloksEvaluator, bloksExpression3, evalScope)).intValue() != 0;
                        if (!z) {
                            return NullValue.INSTANCE;
                        }
                        evaluate(bloksEvaluator, bloksExpression4, evalScope);
                    }
                case "bk.action.core.Match":
                    // Cases are tried in list order and the first whose value equals the subject
                    // wins, so later duplicates never run; with no match the default body runs.
                    // Bodies use the caller's scope.
                    BloksValue bloksValue3 = (BloksValue) arrayList.get(0);
                    ArrayList arrayList9 = (ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(1));
                    DefaultCase defaultCase = (DefaultCase) arrayList.get(2);
                    Iterator it = arrayList9.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            MatchCase matchCase = (MatchCase) it.next();
                            if (bloksValue3.equals(matchCase.value)) {
                                return evaluate(bloksEvaluator, matchCase.body, evalScope);
                            }
                        } else {
                            return evaluate(bloksEvaluator, defaultCase.body, evalScope);
                        }
                    }
                case "bk.action.core.Pattern":
                    // Pattern and Default only package their bodies as case objects for Match,
                    // deferring evaluation until Match picks one.
                    return new MatchCase((BloksValue) arrayList.get(0), ((ExpressionValue) arrayList.get(1)).expression);
                case "bk.action.core.Default":
                    return new DefaultCase(((ExpressionValue) arrayList.get(0)).expression);
                default:
                    // Runtime-facing operations; unknown names end at the final default with a
                    // RuntimeException.
                    switch (str) {
                        case "bk.action.io.Toast":
                            // The UI environment is prepared before the toast is shown; the
                            // message must unwrap to a String.
                            String str3 = (String) BloksValues.unwrapValue((BloksValue) arrayList.get(0));
                            UiEnvironment.prepare();
                            AppContext.showToast(str3, false, true, false, 0, 0, 0);
                            return NullValue.INSTANCE;
                        case "bk.action.bloks.GetState":
                            // Searches from runtime slot 1 upward through parents for the first
                            // SpriteBase whose componentId matches argument 0.
                            long componentId = ((NumberValue) arrayList.get(0)).longValue();
                            MComponentChild node;
                            // Walk up from the current node to the sprite with this id
                            for (node = (MComponentChild) evalScope.evaluator.runtime.get(1);
                                    node != null && (!(node instanceof SpriteBase) || ((SpriteBase) node).componentId != componentId);
                                    node = node.getParent()) {
                            }
                            // The search ran off the root without a match.
                            if (node == null) {
                                throw new IllegalStateException("ComponentId " + componentId + " does not match a ShadowNode");
                            }
                            SpriteBase sprite = (SpriteBase) node;
                            ArrayList localState = sprite.localState;
                            if (localState == null) {
                                // Lazily build the state from the sprite's initializer expression
                                String initializer = sprite.localStateInitializer;
                                if (initializer == null) {
                                    throw new RuntimeException("Initializer not found for localState");
                                }
                                BloksValue initialValue;
                                try {
                                    BloksExpression initializerExpression = BloksParser.parse(initializer);
                                    // The initializer is parsed from source text and evaluated in
                                    // the current scope, so it sees the caller's arguments.
                                    initialValue = evaluate(evalScope.evaluator, initializerExpression, evalScope);
                                } catch (IOException e) {
                                    // Only the parse step's IOException is converted here, and the
                                    // original exception is not kept as the cause.
                                    throw new RuntimeException("Failed parsing initializer localState");
                                }
                                localState = (ArrayList) BloksValues.unwrap(initialValue);
                                // Caching the list on the sprite means later GetState calls return
                                // the same list, so array edits made through it persist between
                                // calls.
                                sprite.localState = localState;
                            }
                            bloksValue = BloksValues.wrap(localState);
                            break;
                        case "bk.action.bloks.InflateSync":
                            // Parses the node description map from argument 0 and inflates it at
                            // once with a decoder bound to the current scope, returning the
                            // inflated result wrapped.
                            bloksValue = BloksValues.wrap(new BloksDecoder(evalScope).inflate(BloksDecoder.parseNode((Map) BloksValues.unwrap((BloksValue) arrayList.get(0)))));
                            break;
                        case "bk.action.bloks.Inflate":
                            // Arguments are the node map, a success expression and an error
                            // expression. Both callbacks run in fresh scopes on a new evaluator
                            // over the same runtime.
                            BloksEvaluator bloksEvaluator2 = new BloksEvaluator(evalScope.evaluator.runtime);
                            BloksExpression bloksExpression5 = ((ExpressionValue) arrayList.get(1)).expression;
                            BloksExpression bloksExpression6 = ((ExpressionValue) arrayList.get(2)).expression;
                            try {
                                BloksDecoder bloksDecoder = new BloksDecoder(evalScope);
                                BaseProps inflated = bloksDecoder.inflate(BloksDecoder.parseNode((Map) BloksValues.unwrap((BloksValue) arrayList.get(0))));
                                ArgBuilder argBuilder2 = new ArgBuilder();
                                ArgBuilder.put(argBuilder2, 0, inflated, true);
                                // The inflated component is passed as argument 0. Because this
                                // call sits inside the try, an exception thrown by the success
                                // expression also triggers the error expression.
                                bloksEvaluator2.evaluateInScope(bloksExpression5, new ArgList(argBuilder2.values));
                            } catch (Exception e) {
                                // Any failure runs the error expression without arguments
                                bloksEvaluator2.evaluateInScope(bloksExpression6, null);
                            }
                            return NullValue.INSTANCE;
                        case "bk.action.bloks.Reflow":
                            // The id is narrowed to short before lookup, so only its low 16 bits
                            // count; for example 70000 becomes 4464.
                            long longValue = ((NumberValue) arrayList.get(0)).longValue();
                            BaseProps component = (BaseProps) ((MScreen) evalScope.evaluator.runtime.get(0)).findEntry((short) longValue);
                            // Children are visited with a reflow visitor on a new evaluator over
                            // the same runtime, and the component is invalidated only after
                            // propagation.
                            ViewTreeTraverser.propagateToChildren(component, null, new ReflowVisitor(new BloksEvaluator(evalScope.evaluator.runtime)));
                            component.invalidate();
                            return NullValue.INSTANCE;
                        case "bk.action.bloks.AppendChildren":
                            // The target is found from the arguments by the shared lookup helper;
                            // the children in argument 1 are added in list order, then the
                            // container is invalidated once.
                            ComponentTree2 componentTree2 = (ComponentTree2) BloksHelpers.findComponent(evalScope, arrayList);
                            Iterator it2 = BloksValues.unwrapList((BloksValue) arrayList.get(1)).iterator();
                            while (it2.hasNext()) {
                                componentTree2.addChild((BaseProps) it2.next());
                            }
                            componentTree2.invalidate();
                            return NullValue.INSTANCE;
                        case "bk.action.bloks.Find":
                        case "bk.action.bloks.FindContainer":
                        case "bk.action.bloks.FindWidget":
                            // All three names use the same lookup, so they behave identically
                            // here.
                            bloksValue = BloksValues.wrap(BloksHelpers.findComponent(evalScope, arrayList));
                            break;
                        case "bk.action.fblite.LayoutMComponentTree":
                            // Argument 1 and argument 2 become booleans when non-zero, and
                            // argument 3 is the callback expression that receives the layout
                            // outcome.
                            MComponent mComponent = (MComponent) BloksHelpers.findComponent(evalScope, arrayList);
                            boolean z2 = ((NumberValue) arrayList.get(1)).intValue() != 0;
                            if (((NumberValue) arrayList.get(2)).intValue() != 0) {
                                z = true;
                            }
                            BloksExpression bloksExpression7 = ((ExpressionValue) arrayList.get(3)).expression;
                            WindowManager windowManager = ((MScreen) evalScope.evaluator.runtime.get(0)).windowManager;
                            LayoutTreeCallback layoutTreeCallback = new LayoutTreeCallback(evalScope, bloksExpression7, mComponent);
                            ScheduledExecutor executor = Dispatcher.executor;
                            // When a direct layouter is installed, layout is started right here.
                            // Otherwise a task is posted to the dispatcher's executor. Either
                            // way the outcome is reported through the callback built from argument
                            // 3, and this call returns NullValue at once.
                            if (LayoutRunner.treeLayouter != null) {
                                LayoutRunner.layoutTree(mComponent, z2, z, layoutTreeCallback);
                            } else {
                                LayoutRunner.post(new LayoutTreeTask(mComponent, z2, z, layoutTreeCallback), executor);
                            }
                            return NullValue.INSTANCE;
                        case "bk.action.fblite.LayoutMComponentSubtree":
                            // Arguments are the component, a tree whose layout node is used, two
                            // ints passed through unchanged, a non-zero flag and a callback
                            // expression. As with the full tree, layout either starts at once or
                            // is posted, and the call returns NullValue immediately.
                            BaseProps baseProps = (BaseProps) BloksValues.unwrapValue((BloksValue) arrayList.get(0));
                            LayoutNode layoutNode = ((ComponentTree2) BloksValues.unwrapValue((BloksValue) arrayList.get(1))).layoutNode;
                            int layoutArg1 = ((NumberValue) arrayList.get(2)).intValue();
                            int layoutArg2 = ((NumberValue) arrayList.get(3)).intValue();
                            boolean z3 = ((NumberValue) arrayList.get(4)).intValue() != 0;
                            BloksExpression bloksExpression12 = ((ExpressionValue) arrayList.get(5)).expression;
                            WindowManager windowManager2 = ((MScreen) evalScope.evaluator.runtime.get(0)).windowManager;
                            LayoutSubtreeCallback layoutSubtreeCallback = new LayoutSubtreeCallback(evalScope, bloksExpression12, baseProps);
                            ScheduledExecutor executor2 = Dispatcher.executor;
                            if (LayoutRunner.subtreeLayouter != null) {
                                LayoutRunner.layoutSubtree(baseProps, layoutNode, layoutArg1, layoutArg2, z3, layoutSubtreeCallback);
                            } else {
                                LayoutRunner.post(new LayoutSubtreeTask(baseProps, layoutNode, layoutArg1, layoutArg2, z3, layoutSubtreeCallback), executor2);
                            }
                            return NullValue.INSTANCE;
                        case "bk.action.array.Length":
                            // Returns the element count of the array in argument 0.
                            return new IntValue(((ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(0))).size());
                        case "bk.action.bloks.AsyncLoad":
                            // Both async load names share one helper, differing only in the final
                            // flag.
                            bloksValue = BloksHelpers.asyncLoad(evalScope, arrayList, false);
                            break;
                        case "bk.action.bloks.AsyncLoadV2":
                            bloksValue = BloksHelpers.asyncLoad(evalScope, arrayList, true);
                            break;
                        case "msg.action.FunctionalMap":
                            // Calls the function once per element with the element as argument 0
                            // and its index as argument 1, collecting the results in order. For
                            // example mapping over [a, b] runs f(a, 0) then f(b, 1).
                            BloksEvaluator bloksEvaluator5 = new BloksEvaluator(evalScope.evaluator.runtime);
                            ArrayList arrayList15 = new ArrayList();
                            Iterator it5 = ((ArrayList) BloksValues.unwrap((BloksValue) arrayList.get(0))).iterator();
                            int i5 = 0;
                            while (it5.hasNext()) {
                                BloksValue bloksValue4 = (BloksValue) it5.next();
                                BloksExpression bloksExpression8 = ((ExpressionValue) arrayList.get(1)).expression;
                                ArgBuilder argBuilder3 = new ArgBuilder();
                                ArgBuilder.put(argBuilder3, 0, bloksValue4, false);
                                ArgBuilder.put(argBuilder3, 1, new IntValue(i5), false);
                                arrayList15.add(bloksEvaluator5.evaluateInScope(bloksExpression8, new ArgList(argBuilder3.values)));
                                i5++;
                            }
                            bloksValue = BloksValues.wrap(arrayList15);
                            break;
                        case "fblite.action.FunctionalFilter":
                            // Keeps, in original order, each element for which the predicate,
                            // given the element as argument 0, returns non-zero.
                            ArrayList arrayList11 = (ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(0));
                            BloksExpression bloksExpression9 = ((ExpressionValue) arrayList.get(1)).expression;
                            BloksEvaluator bloksEvaluator4 = new BloksEvaluator(evalScope.evaluator.runtime);
                            ArrayList arrayList12 = new ArrayList();
                            Iterator it4 = arrayList11.iterator();
                            while (it4.hasNext()) {
                                BloksValue bloksValue5 = (BloksValue) it4.next();
                                ArgBuilder argBuilder4 = new ArgBuilder();
                                ArgBuilder.put(argBuilder4, 0, bloksValue5, false);
                                z = ((NumberValue) bloksEvaluator4.evaluateInScope(bloksExpression9, new ArgList(argBuilder4.values))).intValue() != 0;
                                if (z) {
                                    arrayList12.add(bloksValue5);
                                }
                            }
                            bloksValue = BloksValues.wrap(arrayList12);
                            break;
                        case "fblite.action.SetIntersection":
                            ArrayList arrayList13 = (ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(0));
                            ArrayList arrayList14 = (ArrayList) BloksValues.unwrapValue((BloksValue) arrayList.get(1));
                            // Intersection is computed through hash sets, so duplicates collapse
                            // and element equality decides membership.
                            HashSet hashSet = new HashSet(arrayList13);
                            // Unchanged set: hand back the original value
                            if (!hashSet.retainAll(new HashSet(arrayList14))) {
                                // retainAll returns false when nothing was removed, and then the
                                // original argument is returned unchanged with its order and
                                // duplicates. For example [2, 2] intersected with [2] gives back
                                // [2, 2].
                                bloksValue = (BloksValue) arrayList.get(0);
                                break;
                            }
                            // When something was removed, the result is a new list built from the
                            // set, whose order is not defined. For example [1, 2, 2, 3]
                            // intersected with [2, 3] gives 2 and 3 in either order.
                            bloksValue = BloksValues.wrap(new ArrayList(hashSet));
                            break;
                        // Argument 1 names the attribute, and argument 2 is converted by the
                        // helper before being set on the component in argument 0.
                        case "bk.action.component.SetAttr":
                            ((BloksComponent) BloksValues.unwrap((BloksValue) arrayList.get(0))).setAttr((String) BloksValues.unwrap((BloksValue) arrayList.get(1)), BloksHelpers.toAttrValue((BloksValue) arrayList.get(2)));
                            return NullValue.INSTANCE;
                        case "bk.action.component.SetAttrClientState":
                            ((BloksComponent) BloksValues.unwrap((BloksValue) arrayList.get(0))).setAttrClientState((String) BloksValues.unwrap((BloksValue) arrayList.get(1)), BloksHelpers.toAttrValue((BloksValue) arrayList.get(2)));
                            return NullValue.INSTANCE;
                        case "bk.action.component.GetAttr":
                            // Boxed attribute types map to value types: Long to LongValue, Integer
                            // or Short to IntValue, Float to FloatValue, Double to DoubleValue,
                            // and Boolean to IntValue 1 or 0.
                            Object attrValue = ((BloksComponent) BloksValues.unwrap((BloksValue) arrayList.get(0))).getAttr((String) BloksValues.unwrap((BloksValue) arrayList.get(1)));
                            if (attrValue instanceof Long) {
                                return new LongValue((long) (Long) attrValue);
                            }
                            if ((attrValue instanceof Integer) || (attrValue instanceof Short)) {
                                return new IntValue(((Number) attrValue).intValue());
                            }
                            if (attrValue instanceof Float) {
                                return new FloatValue((float) (Float) attrValue);
                            }
                            if (attrValue instanceof Double) {
                                return new DoubleValue((double) (Double) attrValue);
                            }
                            if (attrValue instanceof Boolean) {
                                return new IntValue(((Boolean) attrValue).booleanValue() ? 1 : 0);
                            }
                            // Any other attribute type, such as a String, is wrapped by the
                            // general wrapper.
                            bloksValue = BloksValues.wrap(attrValue);
                            break;
                        case "bk.action.bloks.AsyncAction":
                            // Arguments are the action name, a parameter map, and two expressions
                            // handed to the callback for the later outcome. The request goes to
                            // the screen's async handler with its screen id, and NullValue returns
                            // at once.
                            String str4 = (String) BloksValues.unwrap((BloksValue) arrayList.get(0));
                            Map map3 = (Map) BloksValues.unwrap((BloksValue) arrayList.get(1));
                            BloksExpression bloksExpression10 = ((ExpressionValue) arrayList.get(2)).expression;
                            BloksExpression bloksExpression11 = ((ExpressionValue) arrayList.get(3)).expression;
                            MScreen mScreen = (MScreen) evalScope.evaluator.runtime.get(0);
                            HashMap params = BloksHelpers.toHashMap(map3);
                            BloksCallback bloksCallback = new BloksCallback(evalScope, bloksExpression10, bloksExpression11);
                            mScreen.windowManager.asyncActionHandler.performAsyncAction(mScreen.screenId, str4, params, bloksCallback);
                            return NullValue.INSTANCE;
                        default:
                            // Reached for any name neither switch recognises.
                            throw new RuntimeException("Error invoking Bloks function: " + str);
                    }
                    // Cases that break instead of returning must have produced a value; a null
                    // here fails with IllegalStateException rather than reaching the caller.
                    if (bloksValue == null) {
                        throw new IllegalStateException("unresolved function " + functionCall.name);
                    }
                    return bloksValue;
            }
        } else if (bloksExpression instanceof BloksValue) {
            // Literal values, including wrapped expressions and case objects, evaluate to
            // themselves.
            return (BloksValue) bloksExpression;
        } else {
            throw new IllegalStateException("unknown expression: " + bloksExpression);
        }
    }

    /**
     * Binds this evaluator and the given arguments into a new scope, so argument references inside
     * the expression resolve only against this list.
     */
    public final BloksValue evaluateInScope(BloksExpression bloksExpression, ArgList argList) {
        EvalScope evalScope = new EvalScope(this, argList);
        try {
            return evaluate(this, bloksExpression, evalScope);
        } catch (Throwable e) {
            throw e;
        }
    }
}
