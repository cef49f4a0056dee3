/*
 * Shows the items from the secrets extra in a ViewPager, one prebuilt ImageView per item, and
 * keeps the counter and the unlock button in step with the selected page. Tapping the button asks
 * the backend to unlock the current item. On success the new gold balance is saved, the bean is
 * marked unlocked, and that page and the controls are drawn again. Tapping the page of an unlocked
 * video starts PlayerActivity with its URL.
 */
package com.talnovex.milo.milo.widget.other;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.buygold.data.BuyGoldRequests;
import com.talnovex.milo.milo.buygold.data.SecretPicAO;
import com.talnovex.milo.milo.mine.PlayerActivity;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * An anchor's pictures and videos one by one. A locked secret shows blurred until it is unlocked
 * for its price in gold; a video plays in PlayerActivity.
 */
public class PicturePagerActivity extends BaseActivity {
    /**
     * pages[i] always shows pictures.get(i). unlock changes a bean in this list in place, so show
     * and showState see the new state.
     */
    private ArrayList<MiloSecretPicBean> pictures;
    private ImageView[] pages;
    private ViewPager pager;
    private TextView indexView;
    private TextView unlockView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture_pager;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        // The extra must be present, because its size sets the number of pages.
        pictures = (ArrayList<MiloSecretPicBean>) getIntent().getSerializableExtra("secrets");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        indexView = findViewById(R.id.tv_index);
        unlockView = findViewById(R.id.tv_unlock);
        // The one button serves every page, because it acts on whichever page is current when it
        // is tapped.
        unlockView.setOnClickListener(v -> unlock(pager.getCurrentItem()));
        // Every page's view is made and loaded up front, rather than when the pager first reaches
        // it.
        pages = new ImageView[pictures.size()];
        for (int i = 0; i < pages.length; i++) {
            final int position = i;
            pages[i] = new ImageView(this);
            pages[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
            pages[i].setOnClickListener(v -> play(position));
            show(i);
        }
        // pager is assigned after the unlock listener is set; the listener reads it only when
        // tapped, and by then it is set.
        pager = findViewById(R.id.vp_pictures);
        pager.setAdapter(new ImagePagerAdapter(this, pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showState(position);
            }
        });
        // For position 0 the page does not change, so onPageSelected does not fire and showState
        // is called directly.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        showState(position);
    }

    private void show(int position) {
        MiloSecretPicBean bean = pictures.get(position);
        if (bean.isUnlock()) {
            ImageLoader.loadImage(pages[position], bean.url);
        } else {
            // This is called again after an unlock, to replace the locked view with the plain one.
            ImageLoader.loadLockedImage(bean.url, pages[position], 5, 50);
        }
    }

    private void showState(int position) {
        // The counter counts from 1: position 2 of 5 items reads 3/5.
        indexView.setText((position + 1) + "/" + pictures.size());
        MiloSecretPicBean bean = pictures.get(position);
        unlockView.setVisibility(bean.isUnlock() ? View.GONE : View.VISIBLE);
        unlockView.setText(getString(R.string.str_unlock_for, bean.price));
    }

    private void play(int position) {
        MiloSecretPicBean bean = pictures.get(position);
        if (bean.isVideo() && bean.isUnlock()) {
            // Only an unlocked video opens the player; taps on pictures or on locked items do
            // nothing.
            startActivity(new Intent(this, PlayerActivity.class).putExtra("videoUrl", bean.url).putExtra("isUnLcok", true));
        }
    }

    /** Pays the secret's price: the backend answers the gold left, or refuses. */
    private void unlock(final int position) {
        final MiloSecretPicBean bean = pictures.get(position);
        final RegisterBean user = UserManager.getRegisterBean(this);
        SecretPicAO ao = new SecretPicAO();
        // The saved user and its userInfo must be present, since the id is read from them.
        ao.userId = user.userInfo.userId;
        ao.anchorUserId = getIntent().getStringExtra("anchorUserId");
        ao.anchorAppId = getIntent().getStringExtra("anchorAppId");
        // The kind is sent as a number: 2 for a video, 1 for a picture.
        ao.privateDataType = bean.isVideo() ? 2 : 1;
        ao.secretId = bean.secretId;
        ao.secretUrl = bean.url;
        BuyGoldRequests.fetchSecretPics(ao, new RetrofitCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> answer) {
                // The reply's gold entry becomes the balance in a freshly read saved record, which
                // is saved back so the stored balance follows the server's.
                RegisterBean saved = UserManager.getRegisterBean(PicturePagerActivity.this);
                saved.userInfo.gold = answer.get("gold");
                UserManager.saveRegisterInfo(PicturePagerActivity.this, saved);
                // Marking the bean before show and showState makes the page load unblurred and
                // hides the button.
                bean.unlock = true;
                show(position);
                showState(position);
            }

            @Override
            public void onError(int code, String message) {
                // On refusal, the server's message is shown and the item stays locked.
                ToastUtils.show(message);
            }
        });
    }
}
