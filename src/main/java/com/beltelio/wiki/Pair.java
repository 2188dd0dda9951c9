/*
 * Couples a comparable key with a value; lists display the key through toString, and comparisons
 * delegate to the key.
 */
package com.beltelio.wiki;

import java.io.Serializable;

public class Pair implements Comparable,Serializable {
	public final Comparable comparable;
	public final Object object;
	
	public Pair(Comparable comparable, Object object) { this.comparable=comparable; this.object=object; }
	public String toString() { return comparable.toString(); }
	public int compareTo(Object object) { return comparable.compareTo(object); }
}
