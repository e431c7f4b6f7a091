// Stands in for the maker's in-app browser event logging library: the event sent when the web
// view of the in-app browser ends, with its timings, counts and time pairs.
package com.facebook.iabeventlogging.model;

import android.os.Parcel;

import app.core.IabEventType;

import java.util.ArrayList;
import java.util.List;

/** The web view's end: seven timings, four counts, the end kind and a list of [start, end] pairs. */
public class IABWebviewEndEvent extends IABEvent {
    public final long A04;
    public final long A05;
    public final long A06;
    public final long A07;
    public final long A08;
    public final long A0A;
    public final long A0B;
    public final int A00;
    public final int A01;
    public final int A02;
    public final int A03;
    /** How the web view ended, 1 to 6; 0 when unknown. */
    public final int A09;
    /** Lists of two Longs each. */
    public final List A0H;

    public IABWebviewEndEvent(long time, long a0A, long a05, long a0B, long a06, long a07, long a08, long a04, int a01, int a02, int a03, int a00, int a09, List pairs) {
        super(IabEventType.IAB_WEBVIEW_END, time);
        this.A0A = a0A;
        this.A05 = a05;
        this.A0B = a0B;
        this.A06 = a06;
        this.A07 = a07;
        this.A08 = a08;
        this.A04 = a04;
        this.A01 = a01;
        this.A02 = a02;
        this.A03 = a03;
        this.A00 = a00;
        this.A09 = a09;
        this.A0H = pairs;
    }

    IABWebviewEndEvent(long time, Parcel parcel) {
        this(time, parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(),
                parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), readPairs(parcel));
    }

    private static List readPairs(Parcel parcel) {
        int count = parcel.readInt();
        List<List<Long>> pairs = new ArrayList<>(Math.max(count, 0));
        for (int i = 0; i < count; i++) {
            List<Long> pair = new ArrayList<>(2);
            pair.add(parcel.readLong());
            pair.add(parcel.readLong());
            pairs.add(pair);
        }
        return pairs;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeLong(A0A);
        parcel.writeLong(A05);
        parcel.writeLong(A0B);
        parcel.writeLong(A06);
        parcel.writeLong(A07);
        parcel.writeLong(A08);
        parcel.writeLong(A04);
        parcel.writeInt(A01);
        parcel.writeInt(A02);
        parcel.writeInt(A03);
        parcel.writeInt(A00);
        parcel.writeInt(A09);
        List pairs = A0H == null ? new ArrayList() : A0H;
        parcel.writeInt(pairs.size());
        for (Object o : pairs) {
            List pair = (List) o;
            parcel.writeLong((Long) pair.get(0));
            parcel.writeLong((Long) pair.get(1));
        }
    }
}
