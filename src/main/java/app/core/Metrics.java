/*
 * Serializable base for metric snapshots that copies and subtracts values by checking which
 * concrete subclass this is: TwoValueMetrics, FourValueMetrics, FiveValueMetrics, FourLongMetrics
 * and CountMetrics, with CompositeMetrics as the fallback. copyFrom overwrites this instance with
 * the other's fields. subtractInto writes this minus a baseline into a result object, and makes a
 * plain copy when the baseline is null. The arguments are cast to this instance's type, so passing
 * a different subclass throws ClassCastException. CompositeMetrics holds child metrics keyed by
 * class and subtracts them child by child.
 */
package app.core;

import java.io.Serializable;

public abstract class Metrics implements Serializable {
    /**
     * Returns this after copying, so calls can be chained. CountMetrics and CompositeMetrics pass
     * the copy on to copyFrom with the argument cast to their type; the other types copy each
     * field here.
     */
    public Metrics copyFrom(Metrics metrics) {
        if (!(this instanceof TwoValueMetrics)) {
            if (!(this instanceof FourValueMetrics)) {
                if (!(this instanceof FiveValueMetrics)) {
                    if (!(this instanceof FourLongMetrics)) {
                        if (!(this instanceof CountMetrics)) {
                            // Any type not matched above is taken to be CompositeMetrics.
                            CompositeMetrics compositeMetrics = (CompositeMetrics) this;
                            compositeMetrics.copyFrom((CompositeMetrics) metrics);
                            return compositeMetrics;
                        }
                        CountMetrics countMetrics = (CountMetrics) this;
                        countMetrics.copyFrom((CountMetrics) metrics);
                        return countMetrics;
                    }
                    FourLongMetrics target = (FourLongMetrics) this;
                    FourLongMetrics fourLongMetrics = (FourLongMetrics) metrics;
                    target.value1 = fourLongMetrics.value1;
                    target.value2 = fourLongMetrics.value2;
                    target.value3 = fourLongMetrics.value3;
                    target.value4 = fourLongMetrics.value4;
                    return target;
                }
                FiveValueMetrics target = (FiveValueMetrics) this;
                FiveValueMetrics fiveValueMetrics = (FiveValueMetrics) metrics;
                target.value3 = fiveValueMetrics.value3;
                target.value2 = fiveValueMetrics.value2;
                target.value1 = fiveValueMetrics.value1;
                target.value4 = fiveValueMetrics.value4;
                target.value5 = fiveValueMetrics.value5;
                return target;
            }
            FourValueMetrics target = (FourValueMetrics) this;
            FourValueMetrics fourValueMetrics = (FourValueMetrics) metrics;
            target.value1 = fourValueMetrics.value1;
            target.value3 = fourValueMetrics.value3;
            target.value2 = fourValueMetrics.value2;
            target.value4 = fourValueMetrics.value4;
            return target;
        }
        TwoValueMetrics target = (TwoValueMetrics) this;
        TwoValueMetrics twoValueMetrics = (TwoValueMetrics) metrics;
        target.value2 = twoValueMetrics.value2;
        target.value1 = twoValueMetrics.value1;
        return target;
    }

    /**
     * Writes this minus the baseline metrics into metrics2 and returns the result. For the
     * field-based types a null metrics2 gets a fresh instance, and a null baseline copies this
     * unchanged. Example for TwoValueMetrics: current value1 10 and value2 7 with baseline 4 and 2
     * give a result of 6 and 5.
     */
    public Metrics subtractInto(Metrics metrics, Metrics metrics2) {
        if (!(this instanceof TwoValueMetrics)) {
            if (!(this instanceof FourValueMetrics)) {
                if (!(this instanceof FiveValueMetrics)) {
                    if (!(this instanceof FourLongMetrics)) {
                        if (!(this instanceof CountMetrics)) {
                            CompositeMetrics current = (CompositeMetrics) this;
                            CompositeMetrics baseline = (CompositeMetrics) metrics;
                            CompositeMetrics result = (CompositeMetrics) metrics2;
                            // CompositeMetrics cannot make a result of its own, since its children
                            // are looked up in the one given.
                            if (result == null) {
                                throw new IllegalArgumentException("CompositeMetrics doesn't support nullable results");
                            }
                            if (baseline == null) {
                                result.copyFrom(current);
                            } else {
                                // Walks only current's keys; a class that appears only in the
                                // baseline or the result is not visited.
                                int size = current.map.size();
                                for (int i = 0; i < size; i++) {
                                    // Keys and values alternate in the map's backing array.
                                    Class cls = (Class) current.map.keys[i << 1];
                                    // A child is subtracted only when both current and baseline
                                    // have it and result already holds a child for that class; no
                                    // missing child is created. valid is passed to result.put for
                                    // every visited class, whether or not anything was subtracted.
                                    boolean valid = current.contains(cls) && baseline.contains(cls);
                                    if (valid) {
                                        Metrics metrics4 = result.get(cls);
                                        if (metrics4 != null) {
                                            // The child writes its difference straight into
                                            // result's existing child object.
                                            current.get(cls).subtractInto(baseline.get(cls), metrics4);
                                        }
                                    }
                                    result.put(cls, valid);
                                }
                            }
                            return result;
                        }
                        // CountMetrics branch: fields are subtracted one by one, so a baseline
                        // taken earlier gives the change since then.
                        CountMetrics current = (CountMetrics) this;
                        CountMetrics baseline = (CountMetrics) metrics;
                        CountMetrics countMetrics = (CountMetrics) metrics2;
                        if (countMetrics == null) {
                            countMetrics = new CountMetrics();
                        }
                        if (baseline == null) {
                            countMetrics.copyFrom(current);
                            return countMetrics;
                        }
                        // Each result field reads only its own counterparts, so passing this as
                        // metrics2 subtracts in place; the order of the assignments does not
                        // matter.
                        countMetrics.value2 = current.value2 - baseline.value2;
                        countMetrics.value3 = current.value3 - baseline.value3;
                        countMetrics.value1 = current.value1 - baseline.value1;
                        countMetrics.value4 = current.value4 - baseline.value4;
                        return countMetrics;
                    }
                    // FourLongMetrics branch; the differences can be negative when the baseline is
                    // larger, and nothing clamps them.
                    FourLongMetrics current = (FourLongMetrics) this;
                    FourLongMetrics baseline = (FourLongMetrics) metrics;
                    FourLongMetrics fourLongMetrics = (FourLongMetrics) metrics2;
                    if (fourLongMetrics == null) {
                        fourLongMetrics = new FourLongMetrics();
                    }
                    if (baseline == null) {
                        fourLongMetrics.value1 = current.value1;
                        fourLongMetrics.value2 = current.value2;
                        fourLongMetrics.value3 = current.value3;
                        fourLongMetrics.value4 = current.value4;
                        return fourLongMetrics;
                    }
                    fourLongMetrics.value2 = current.value2 - baseline.value2;
                    fourLongMetrics.value1 = current.value1 - baseline.value1;
                    fourLongMetrics.value4 = current.value4 - baseline.value4;
                    fourLongMetrics.value3 = current.value3 - baseline.value3;
                    return fourLongMetrics;
                }
                // FiveValueMetrics branch; it handles value5 as well, which the four-field types
                // lack.
                FiveValueMetrics current = (FiveValueMetrics) this;
                FiveValueMetrics baseline = (FiveValueMetrics) metrics;
                FiveValueMetrics fiveValueMetrics = (FiveValueMetrics) metrics2;
                if (fiveValueMetrics == null) {
                    fiveValueMetrics = new FiveValueMetrics();
                }
                if (baseline == null) {
                    fiveValueMetrics.value3 = current.value3;
                    fiveValueMetrics.value2 = current.value2;
                    fiveValueMetrics.value1 = current.value1;
                    fiveValueMetrics.value4 = current.value4;
                    fiveValueMetrics.value5 = current.value5;
                    return fiveValueMetrics;
                }
                fiveValueMetrics.value3 = current.value3 - baseline.value3;
                fiveValueMetrics.value2 = current.value2 - baseline.value2;
                fiveValueMetrics.value1 = current.value1 - baseline.value1;
                fiveValueMetrics.value4 = current.value4 - baseline.value4;
                fiveValueMetrics.value5 = current.value5 - baseline.value5;
                return fiveValueMetrics;
            }
            // FourValueMetrics branch, the same steps as FourLongMetrics on its own four fields.
            FourValueMetrics current = (FourValueMetrics) this;
            FourValueMetrics baseline = (FourValueMetrics) metrics;
            FourValueMetrics fourValueMetrics = (FourValueMetrics) metrics2;
            if (fourValueMetrics == null) {
                fourValueMetrics = new FourValueMetrics();
            }
            if (baseline == null) {
                fourValueMetrics.value1 = current.value1;
                fourValueMetrics.value3 = current.value3;
                fourValueMetrics.value2 = current.value2;
                fourValueMetrics.value4 = current.value4;
                return fourValueMetrics;
            }
            fourValueMetrics.value1 = current.value1 - baseline.value1;
            fourValueMetrics.value3 = current.value3 - baseline.value3;
            fourValueMetrics.value2 = current.value2 - baseline.value2;
            fourValueMetrics.value4 = current.value4 - baseline.value4;
            return fourValueMetrics;
        }
        // TwoValueMetrics branch; both the copy case and the subtract case end at the one return
        // below.
        TwoValueMetrics current = (TwoValueMetrics) this;
        TwoValueMetrics baseline = (TwoValueMetrics) metrics;
        TwoValueMetrics twoValueMetrics = (TwoValueMetrics) metrics2;
        if (twoValueMetrics == null) {
            twoValueMetrics = new TwoValueMetrics();
        }
        if (baseline == null) {
            twoValueMetrics.value2 = current.value2;
            twoValueMetrics.value1 = current.value1;
        } else {
            twoValueMetrics.value2 = current.value2 - baseline.value2;
            twoValueMetrics.value1 = current.value1 - baseline.value1;
        }
        return twoValueMetrics;
    }
}
