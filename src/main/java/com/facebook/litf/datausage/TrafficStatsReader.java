/*
 * Empty final class with no fields or methods.
 */
package com.facebook.litf.datausage;

public final class TrafficStatsReader {
}
