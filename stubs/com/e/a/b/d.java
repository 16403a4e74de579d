// Stands for the root tools' shell; only its lock q, which g wakes, is used.
package com.e.a.b;

public class d {
    public final Object q = new Object();
}
