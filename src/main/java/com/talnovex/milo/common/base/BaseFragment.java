/*
 * Base fragment: keeps the attached context and builds its view in onCreateView, running
 * afterInject and then init on the fresh root.
 */
package com.talnovex.milo.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that inflates the layout getLayoutId() names, hands it to afterInject(), then init().
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set before onCreateView, so afterInject and init can use it.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false because the fragment manager adds the view to container itself; afterInject and
        // init run again each time the view is recreated.
        View root = inflater.inflate(getLayoutId(), container, false);
        afterInject(root);
        init();
        return root;
    }

    protected abstract int getLayoutId();

    protected void afterInject(View root) {
    }

    public void init() {
    }
}
