/*
 * Shows a two-column grid of secret photos and videos handed over in the launching Intent, under a
 * title taken from the same Intent. Tapping a cell opens a pager through MiloNavigator at that
 * index and logs one analytics event. The event name depends on whether the title is "Secrets" and
 * on whether the item is a video. Cell offsets and cell size are worked out together so that two
 * square cells fill the screen width. The shared loading dialog is hidden whenever the screen
 * pauses or is destroyed.
 */
package com.talnovex.milo.milo.buyvip;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.ScreenUtils;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.talnovex.milo.milo.other.MiloNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhotoListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    protected void initViews() {
        String title = getIntent().getStringExtra("title");
        String from = getIntent().getStringExtra("from");
        // The list is passed unchanged to both the adapter and the pager, so click positions index
        // the same list.
        ArrayList<MiloSecretPicBean> secrets = (ArrayList<MiloSecretPicBean>)getIntent().getSerializableExtra("secrets");
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.iv_back);
        TextView textView = findViewById(R.id.tv_center);
        findViewById(R.id.tv_save).setVisibility(View.GONE);
        // String.valueOf turns a missing title into the literal text "null" instead of throwing.
        textView.setText(String.valueOf(title));
        backButton.setOnClickListener(this);

        GridLayoutManager manager = new GridLayoutManager(mContext, 2);

        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions are the left column and get 16dp outside and 4dp inside; odd
                // positions mirror that. A NO_POSITION of -1 gives -1 % 2 = -1, so it is treated
                // as right.
                int position = parent.getChildAdapterPosition(view);
                if (position % 2 == 0) {
                    outRect.right = DensityUtils.dp2px(mContext, 4);
                    outRect.left = DensityUtils.dp2px(mContext, 16);
                } else {
                    outRect.left = DensityUtils.dp2px(mContext, 4);
                    outRect.right = DensityUtils.dp2px(mContext, 16);
                }
                // Every cell, including the first row, gets 8dp above it.
                outRect.top = DensityUtils.dp2px(mContext, 8);
            }
        });
        SecretPicAdapter secretPicAdapter = new SecretPicAdapter(R.layout.metu_imageview, secrets);
        secretPicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Anchor and title extras are read again from the Intent on each click rather than
                // captured once.
                String anchorAppId = getIntent().getStringExtra("anchorAppId");
                String anchorUserId = getIntent().getStringExtra("anchorUserId");
                String user_category = getIntent().getStringExtra("user_category");
                String anchorname = getIntent().getStringExtra("anchorname");
                String title = getIntent().getStringExtra("title");

                MiloNavigator.openSecretPicturePager(mActivity, secrets, position, title, anchorAppId, anchorUserId, user_category, anchorname, from);
                // Calling equals on the constant stays correct when the title extra is null, which
                // falls to the album branch.
                if ("Secrets".equals(title)) {
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("user_category", user_category);
                    eventMap.put("anchorid", anchorUserId);
                    eventMap.put("anchorname", anchorname);
                    eventMap.put("from",  from);
                    // The clicked item decides between the video and photo event names.
                    if (secretPicAdapter.getData().get(position).isVideo()) {
                        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_secrets_video_click", eventMap);
                    } else {
                        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_secrets_photo_click", eventMap);
                    }
                } else {
                    // Unlike the secrets events, the album event carries no "from" value.
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("user_category", user_category);
                    eventMap.put("anchorid", anchorUserId);
                    eventMap.put("anchorname", anchorname);
                    BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_album_photo_click", eventMap);
                }
            }
        });
        recyclerView.setAdapter(secretPicAdapter);
    }

    @Override
    protected void onPause() {
        // Hides the loading dialog so it does not stay over the screen once the user leaves it.
        LoadingDialog.getInstance(mContext).hide();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LoadingDialog.getInstance(mContext).hide();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive too soon after the previous one are ignored, so a double tap cannot
        // finish twice.
        if(ClickUtils.isFastClick()){
            return;
        }
        if (view.equals(backButton)) {
            finish();
        }
    }


    private class SecretPicAdapter extends BaseQuickAdapter<MiloSecretPicBean, BaseViewHolder> {

        public SecretPicAdapter(int layoutId, List<MiloSecretPicBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiloSecretPicBean item) {
            CamdyImageView imageView = helper.getView(R.id.imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The 40dp removed here equals the 16+4+4+16dp of horizontal offsets, so a row fits
            // exactly; e.g. 1080px at density 3 gives (1080-120)/2 = 480px cells.
            layoutParams.width = (ScreenUtils.getScreenWidth(AppContext.getContext()) - DensityUtils.dp2px(AppContext.getContext(), 40f)) / 2;
            // Cells are square, with height equal to width.
            layoutParams.height = layoutParams.width ;
            imageView.setLayoutParams(layoutParams);

            // Locked items go through the locked-image loader, and only unlocked ones load
            // plainly.
            if (item.isUnlock()) {
                ImageLoader.loadImage(imageView, item.url);
            } else {
                ImageLoader.loadLockedImage(item.url, imageView, 5, 50);
            }
            // The play icon is set on every bind, so recycled cells drop it for photos.
            helper.getView(R.id.iv_play).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        }
    }
}
