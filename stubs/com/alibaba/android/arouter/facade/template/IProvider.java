/*
 * Stand-in for ARouter (its route table is written by an annotation processor and found by a dex
 * scan, neither of which runs here): a service the registry hands out.
 */
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    /** Called once, when the registry first creates the provider. */
    void init(Context context);
}
