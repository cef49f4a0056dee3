/*
 * Holds a public SparseIntArray by reference, storing the given instance without copying.
 */
package com.talnovex.milo.milo.model;

import android.util.SparseIntArray;

public class SparseCountHolder {
    public SparseIntArray sparseCounts;

    public SparseCountHolder(SparseIntArray sparseCounts) {
        this.sparseCounts = sparseCounts;
    }
}
