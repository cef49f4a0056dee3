/*
 * Wraps a screen's title bar views, found by id in the given Activity: a back button, a centered
 * title and a save button.
 */
package com.talnovex.milo.milo.mine.helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnovex.milo.milo.R;

public class TitleBar {
    ImageView backButton;
    TextView titleView;
    TextView saveButton;
    Activity mActivity;

    /**
     * Construct only after the activity's content view containing iv_back, tv_center and tv_save
     * is set; otherwise the lookups return null and the setters throw.
     */
    public TitleBar(Activity activity) {
        mActivity = activity;
        backButton = activity.findViewById(R.id.iv_back);
        titleView = activity.findViewById(R.id.tv_center);
        saveButton = activity.findViewById(R.id.tv_save);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void hideSaveButton() {
        // GONE removes the save button from the layout so it takes no space.
        saveButton.setVisibility(View.GONE);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
}
