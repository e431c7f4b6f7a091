/*
 * Same shape as AudioData: the constructor stores the given byte array in public bytes.
 */
package com.joe;

public class FFTData {
    public FFTData(byte[] clm) {
        bytes = clm;
    }

    public byte[] bytes;
}
