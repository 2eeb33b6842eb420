package com.solririo.iconshape.q;

import android.graphics.Matrix;

/** A Matrix for each thread; its users reset it when they are done. */
public class MatrixLocal extends ThreadLocal<Matrix> {
    @Override
    protected Matrix initialValue() {
        // Made on the first get in each thread, so no Matrix is shared between threads.
        return new Matrix();
    }
}
