/*
 * Shows a full-screen profile dialog for the user named by a MiloRoomBean, with photos, secret
 * photos, tags, comments and like, chat and video-call actions. The constructor sizes the window
 * and calls init, which inflates the layout and runs initViews; that checks the registered user,
 * wires the views and the comment list (whose header holds the album, secret and tag sections),
 * registers on EventBus and calls getData. getData either builds the detail from the viewer's own
 * user info or fetches it from the server, and both paths end in bindDetail, which fills the views
 * and sets up the like buttons. show and dismiss wrap the plain Dialog calls with 200 ms scale and
 * fade animations, and dismiss unregisters from EventBus once its fade ends. While open, EventBus
 * events refresh the viewer's own profile fields or replace the photo lists.
 */
package com.talnovex.milo.milo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.quvideo.xiaoying.common.Utils;
import com.dynamicload.framework.util.AppContext;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.utils.DeviceHelper;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.user.AppConfig;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.dialog.MatchDialog;
import com.talnovex.milo.milo.helper.AnchorLikeHelper;
import com.talnovex.milo.milo.helper.EditHelper;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.mine.AppBarStateChangeListener;
import com.talnovex.milo.milo.mine.CommentAdapter;
import com.talnovex.milo.milo.mine.TagAdapter;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.MiloAppEventInformAo;
import com.talnovex.milo.milo.mine.data.MiloCommentBean;
import com.talnovex.milo.milo.mine.data.MiloEditAo;
import com.talnovex.milo.milo.mine.data.MiloEventPhotoEdit;
import com.talnovex.milo.milo.mine.data.MiloGoddessDetail;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.talnovex.milo.milo.mine.data.TagBean;
import com.talnovex.milo.milo.mine.edit.EditUserInfoActivity;
import com.talnovex.milo.milo.model.IndexHolder;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.widget.other.CustomCoordinatorLayout;
import com.talnovex.milo.milo.widget.other.LoadMoreFooterView;
import com.talnovex.milo.milo.widget.other.TagCloudLayout;
import com.talnovex.service.agora.IArgoraService;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the back, edit, message, video and section-title views; onClick
 * tells them apart by view identity.
 */
public class GoddessDetailDialog extends Dialog implements View.OnClickListener {
    private Activity                    mActivity;
    private Context                     mContext;
    private View                        mContentView;
    /**
     * True only while the dismiss fade-out runs; set in dismiss(Runnable) and cleared in
     * onAnimationEnd.
     */
    private boolean                     isDismissing;
    /**
     * initViews sets this to false during construction. When true, bindDetail hides the button
     * row, and the edit icon opens EditUserInfoActivity instead of the report menu.
     */
    public   boolean                isEditMode;
    private ImageView                   backIcon, editIcon, headImage, messageIcon, videoIcon, cityIcon;
    private TextView                    centerTitleText, tagText, nameText, descriptionText, ageFemaleText, ageMaleText, cityText, distanceText, extraText, albumCountText, secretCountText, commentCountText;
    private LinearLayout                commentsLayout;
    private LinearLayout                albumTitleLayout, secretTitleLayout;
    private RecyclerView                albumRecycler, secretRecycler, commentRecycler;
    private SecretAdapter               secretAdapter;
    private AlbumAdapter                albumAdapter;
    private TagCloudLayout              tagLayout;
    private TagAdapter                  tagAdapter;
    private CommentAdapter              commentAdapter;
    private View                        buttonLayout, likeParentView, verifiedView;
    /**
     * anchorId is copied from roomBean.userId, and from is set to "home" in initViews; both are
     * sent in tracking maps and navigation calls.
     */
    private String                      anchorId, nickname, from;
    private String                      headImg;
    public  ImageView                       likeIcon, notLikeIcon;
    private String                      age;
    private String                      userCategory;
    /**
     * Makes bindDetail send the profile-open event only once per dialog instance, even when it is
     * bound again.
     */
    private boolean                     profileOpened;
    /**
     * Stays null until getData or the fetch callback fills it, which is why the click paths check
     * for null first.
     */
    public  MiloGoddessDetail               goddessDetail;
    LikeListener                        likeListener;
    private NotLikeListener             notLikeListener;
    private MiloRoomBean                roomBean;
    private static final int      REQUEST_CODE = 1006;
    int                                 currentPage = 1;
    /**
     * Opens the picture pager at the tapped position over the album adapter's list; the cast
     * requires that list to be an ArrayList. userCategory here holds whatever the last onClick
     * stored, so it is null if no view click came first.
     */
    BaseQuickAdapter.OnItemClickListener                      albumClickListener  = (adapter, view, position) -> {
        List<MiloSecretPicBean> list = albumAdapter.getData();
        if (list == null || list.isEmpty()) {
            return;
        }
        MiloNavigator.openSecretPicturePager(mActivity, (ArrayList<MiloSecretPicBean>) list, position, "Album", goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(),from);
        //点击相册图片 Milo_home_anchor_album_photo_ click
        HashMap<String, String> map = new HashMap<>();
        map.put("user_category", userCategory);
        map.put("anchorid", anchorId);
        map.put("anchorname", goddessDetail.getNickName());
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_album_photo_click", map);
    };
    /**
     * Works like the album listener but also sends "from", and picks the video or photo event by
     * checking isVideo on the tapped item.
     */
    BaseQuickAdapter.OnItemClickListener                      secretClickListener = (adapter, view, position) -> {
        if (secretAdapter.getData() == null || secretAdapter.getData().isEmpty()) {
            return;
        }
        MiloNavigator.openSecretPicturePager(mActivity, (ArrayList<MiloSecretPicBean>) secretAdapter.getData(), position,  "Secrets", goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(),from);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_category", userCategory);
        map.put("anchorid", anchorId);
        map.put("anchorname", goddessDetail.getNickName());
        map.put("from", from);
        if (secretAdapter.getData().get(position).isVideo()) {
            //点击防偷窥相册内的视频 Milo_home_anchor_secrets_video_click
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_secrets_video_click", map);
        } else {
            //点击防偷窥相册内的图片 Milo_home_anchor_secrets_photo_click
            BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_secrets_photo_click", map);
        }
    };
    private   UserInfoBean userInfoBean;
    private   boolean      isSelf = false;
    private String appId;
    public PopupWindow guidePopup;
    int sex;
    /**
     * 防偷窥相册
     */
    private class SecretAdapter extends BaseQuickAdapter<MiloSecretPicBean, BaseViewHolder> {
        public SecretAdapter(int layoutResId, List<MiloSecretPicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiloSecretPicBean item) {

            CamdyImageView imageView = helper.getView(R.id.imageView);

            if (item.isUnlock()) {
                ImageLoader.loadImage(imageView, item.url);
                helper.getView(R.id.iv_lock).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_lock).setVisibility(View.VISIBLE);
                ImageLoader.loadLockedImage(item.url, imageView, 5, 50);
            }

            helper.getView(R.id.iv_play).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * 相册
     */
    private class AlbumAdapter extends BaseQuickAdapter<MiloSecretPicBean, BaseViewHolder> {
        public AlbumAdapter(int layoutResId, List<MiloSecretPicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiloSecretPicBean item) {

            CamdyImageView imageView = helper.getView(R.id.imageView);
            ImageLoader.loadImage(imageView, item.url);
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        }
    }
    /**
     * Swaps the back and edit icons and toggles the centre title when the app bar is fully
     * expanded or fully collapsed; other states leave them as they were. In edit mode the edit
     * icon is the same in both states; otherwise it is the report icon when expanded and the
     * "more" icon when collapsed.
     */
    AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                backIcon.setImageResource(R.drawable.live_onetoone_back);
                if(isEditMode){
                    editIcon.setImageResource(R.drawable.live_onetoone_edit_goddess);
                }else {
                    editIcon.setImageResource(R.drawable.iv_report);
                }
                centerTitleText.setAlpha(0f);
            } else if (state == State.COLLAPSED) {
                backIcon.setImageResource(R.drawable.vivashow_base_icon_title_back_n);
                if(isEditMode){
                    editIcon.setImageResource(R.drawable.live_onetoone_edit_goddess);
                }else{
                    editIcon.setImageResource(R.drawable.vidstatus_im_more_n);
                }

                centerTitleText.setAlpha(1f);
            }

        }
    };

    /**
     * Shared by the album and secret lists; it adds an 8 dp gap to the right of every item and
     * keeps no per-list state, so one instance can serve both.
     */
    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.right = DensityUtils.dp2px(mContext, 8);
        }
    };


    /**
     * Sizes the window to the activity display's pixel size before init runs; show later sets the
     * width and height to MATCH_PARENT.
     */
    public GoddessDetailDialog(@NonNull Activity activity, MiloRoomBean roomBean) {
        super(activity, R.style.MyNewDialogThemeNew);
        this.roomBean = roomBean;
        DisplayMetrics dm = new DisplayMetrics();

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams l = getWindow()
                .getAttributes();
        l.width = dm.widthPixels;
        l.height = dm.heightPixels;
        getWindow().setAttributes(l);
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.live_onetoone_girl_detail, null, false);
        setContentView(mContentView);
        setCancelable(true);
        // mActivity is the top of ActivityStack, not the activity passed to the constructor; it is
        // used for navigation, finishing checks and popups. mContext is the application context,
        // used for inflating the header and for tracking.
        mActivity = ActivityStack.getInstance().getTopActivity();
        mContext = AppContext.getContext();


        // initViews ends in getData, so data loading starts at construction, before show is
        // called.
        initViews();


    }


    @Override
    protected void onStart() {
        super.onStart();
    }




    /**
     * Reapplies the immersive, hide-navigation and full-screen flags each time the window gains
     * focus, so the layout stays full screen after another window has had focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                                                     View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                                                     View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|
                                                                     View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|
                                                                     View.SYSTEM_UI_FLAG_FULLSCREEN|
                                                                     View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
    /**
     * The window is set up before the isShowing check, so a repeated call still reapplies the
     * attributes. It returns without showing if the dialog is already up or the host activity is
     * finishing or destroyed. Otherwise the content scales from 0.8 to 1 about its centre while
     * fading in over 200 ms.
     */
    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setGravity(Gravity.TOP);

//Activity十全屏显示设置（隐藏手机顶部状态栏鼠栏按钟的监听)
        window.setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isShowing()) {
            return;
        }

        if (getContext() instanceof Activity) {
            if (((Activity) getContext()).isFinishing()) {
                return;
            }
        }


        // Activity.isDestroyed only exists from API 17 (JELLY_BEAN_MR1), which is why this check
        // is version-guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isDestroyed()) {
                    return;
                }
            }
        }
        super.show();

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // false means each child animation keeps its own interpolator rather than sharing the
        // set's.
        AnimationSet entrance = new AnimationSet(false);
        entrance.addAnimation(scaleAnimation);

        AlphaAnimation animation = new AlphaAnimation(0f,1f);
        animation.setDuration(200);
        entrance.addAnimation(animation);
        mContentView.startAnimation(entrance);

    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * isDismissing drops repeated calls while the 200 ms fade-out runs. The real Dialog.dismiss
     * happens only in onAnimationEnd, so every close path, including back, not-like and like, goes
     * through this animation; a dialog not on screen has no fade to wait for.
     */
    public void dismiss(final Runnable dismissfinish) {

        if (isDismissing) {
            return;
        }
        if (!isShowing()) {
            super.dismiss();
            if (dismissfinish != null) {
                dismissfinish.run();
            }
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        AlphaAnimation animation = new AlphaAnimation(1f,0f);
        animation.setDuration(200);
        mContentView.startAnimation(animation);

        // Attaching the listener just after startAnimation still catches the end, because the
        // animation only begins on the next drawn frame.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                GoddessDetailDialog.super.dismiss();
                // The dialog is done with; it hears no more events.
                EventBus.getDefault().unregister(GoddessDetailDialog.this);
                if (dismissfinish != null) {
                    dismissfinish.run();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * If there is no registered user or user id, it dismisses and returns before any view is bound
     * or EventBus registered. isSelf becomes true when the viewer's id equals anchorId, which
     * sends getData down the local path and hides the action buttons.
     */
    protected void initViews() {
        anchorId = roomBean.userId;
        from = "home";
        appId = roomBean.appId;
        isEditMode = false;

        RegisterBean regBean = UserManager.getRegisterBean(mContext);
        if (regBean == null) {
            dismiss();
            return;
        }
        userInfoBean = regBean.userInfo;
        if (userInfoBean.userId == null) {
            dismiss();
            return;
        }
        if(userInfoBean.userId.equals(anchorId)){
            isSelf = true;
        }
        AppBarLayout appBar = findViewById(R.id.appBarLayout);
        backIcon = findViewById(R.id.iv_back);
        centerTitleText = findViewById(R.id.tv_center);
        headImage = findViewById(R.id.iv_header);
        editIcon = findViewById(R.id.iv_edit);
        nameText = findViewById(R.id.tv_name);
        verifiedView = findViewById(R.id.tv_verified);
        distanceText = findViewById(R.id.tv_discount);
        ageFemaleText = findViewById(R.id.tv_age_female);
        descriptionText = findViewById(R.id.live_onetoone_girl_descript);
        ageMaleText = findViewById(R.id.tv_age_male);
        messageIcon = findViewById(R.id.iv_message);
        videoIcon = findViewById(R.id.iv_vedio);
        buttonLayout = findViewById(R.id.rl_btn);
        cityText = findViewById(R.id.tv_city);
        cityIcon = findViewById(R.id.iv_city);
        tagText = findViewById(R.id.tv_tag);
        commentRecycler = findViewById(R.id.recyclerView_comments);
        likeIcon = findViewById(R.id.iv_like);
        notLikeIcon = findViewById(R.id.iv_not_like);
        likeParentView = findViewById(R.id.like_parent);
        backIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        appBar.addOnOffsetChangedListener(appBarListener);

        // The adapter starts with no data; the header view added in initHeaderView puts the album,
        // secret, tag and comment-count sections above the comments, so they all scroll together.
        commentAdapter = new CommentAdapter(R.layout.item_anchor_comment, null);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);

        //评论
        commentRecycler.setLayoutManager(manager);
        commentAdapter.setOnLoadMoreListener(() -> {
        }, commentRecycler);
        commentAdapter.setLoadMoreView(new LoadMoreFooterView());

        commentRecycler.setAdapter(commentAdapter);
        // Must run after commentAdapter exists, because initHeaderView adds its header to that
        // adapter.
        initHeaderView();
        // Registering here lets photoEditEvent and userUpdateEvent reach this dialog; the
        // unregister happens when the dismiss fade ends.
        EventBus.getDefault().register(this);
        getData();
    }

    /**
     * Each horizontal list gets its own LinearLayoutManager, since one LayoutManager can be
     * attached to only one RecyclerView.
     */
    private void initHeaderView() {
        View headerView = View.inflate(mContext, R.layout.live_onetoone_girl_detail_head, null);
        albumTitleLayout = headerView.findViewById(R.id.ll_album_tilte);
        secretTitleLayout = headerView.findViewById(R.id.ll_secret_title);
        albumCountText = headerView.findViewById(R.id.tv_album_nums);
        albumRecycler = headerView.findViewById(R.id.recyclerView_album);
        secretRecycler = headerView.findViewById(R.id.recyclerView_secret);
        secretCountText = headerView.findViewById(R.id.tv_secret_nums);
        commentCountText = headerView.findViewById(R.id.tv_commont_nums);
        tagLayout = headerView.findViewById(R.id.tagLayout);
        commentsLayout = headerView.findViewById(R.id.ll_comments);

        albumTitleLayout.setOnClickListener(this);
        secretTitleLayout.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.HORIZONTAL);

        LinearLayoutManager secretManager = new LinearLayoutManager(mContext);
        secretManager.setOrientation(RecyclerView.HORIZONTAL);

        albumRecycler.setLayoutManager(manager);
        secretRecycler.setLayoutManager(secretManager);

        // Both adapters start empty; updateAlbums and updateSecrets fill them.
        albumAdapter = new AlbumAdapter(R.layout.metu_imageview, null);
        albumAdapter.setOnItemClickListener(albumClickListener);
        albumRecycler.setAdapter(albumAdapter);
        albumRecycler.addItemDecoration(itemDecoration);

        secretAdapter = new SecretAdapter(R.layout.metu_imageview, null);
        secretAdapter.setOnItemClickListener(secretClickListener);
        secretRecycler.setAdapter(secretAdapter);

        secretRecycler.addItemDecoration(itemDecoration);

        tagAdapter = new TagAdapter(mContext, null);
        tagLayout.setAdapter(tagAdapter);

        commentAdapter.addHeaderView(headerView);
    }

    /**
     * Only delegates to bindDetail once the server detail has been stored.
     */
    private void requestRemain() {
        bindDetail();
    }

    /**
     * On the viewer's own profile it requests secrets and albums (page 1, size 10, allAction 1)
     * and binds a detail built from local user info right away. The album first shows only the
     * head image from covers, and the fetched lists replace the sections when they arrive. For
     * anyone else the detail comes from loadGoddessDetail.
     */
    private void getData() {

        if (isSelf) {
            MiloEditAo editAo = new MiloEditAo();
            editAo.userId = anchorId;
            editAo.token = UserManager.getRegisterBean(mContext).token;
            editAo.page = 1;
            editAo.pageSize = 10;
            editAo.allAction = 1;


            MineDataApi.fetchSecrets(editAo, new RetrofitCallback<List<MiloSecretPicBean>>() {
                @Override
                public void onSuccess(List<MiloSecretPicBean> beans) {


                    updateSecrets(beans);
                }
            });
            MineDataApi.fetchAlbums(editAo, new RetrofitCallback<List<MiloSecretPicBean>>() {
                @Override
                public void onSuccess(List<MiloSecretPicBean> beans) {
                    updateAlbums(beans);
                }
            });

            MiloGoddessDetail goddessdetail = new MiloGoddessDetail();
            List<String> list = new ArrayList<>();
            list.add(userInfoBean.headImg);
            goddessdetail.setDescription(userInfoBean.extendInfo);
            goddessdetail.setNickName(userInfoBean.nickname);
            // parseInt throws NumberFormatException if getAge() is null or not a plain integer
            // such as "25", which would abort getData before bindDetail.
            goddessdetail.setAge(Integer.parseInt(userInfoBean.getAge()));
            goddessdetail.setDescription(userInfoBean.extendInfo);
            goddessdetail.setGender(userInfoBean.sex);
            goddessdetail.setCover(userInfoBean.headImg);
            // covers holds just the head image; a non-null covers list is what lets bindDetail
            // fill the profile fields.
            goddessdetail.setCovers(list);

            goddessDetail = goddessdetail;
            bindDetail();
        } else {
            loadGoddessDetail(String.valueOf(anchorId));
        }


    }

    /**
     * A null or empty list hides the secret title and list; otherwise both are shown and the count
     * is the size, for example 3 items give "3". The list is handed to setNewData in either case,
     * and the adapter check covers calls made before initHeaderView.
     */
    private void updateSecrets(List<MiloSecretPicBean> mSecrets) {

        if (secretAdapter != null) {
            if (mSecrets == null || mSecrets.isEmpty()) {
                secretTitleLayout.setVisibility(View.GONE);
                secretRecycler.setVisibility(View.GONE);
            } else {
                secretTitleLayout.setVisibility(View.VISIBLE);
                secretRecycler.setVisibility(View.VISIBLE);
                secretCountText.setText(String.valueOf(mSecrets.size()));
            }
            secretAdapter.setNewData(mSecrets);
        }
    }

    /**
     * Same rule for the album section: null or empty hides it, otherwise the count text shows the
     * size.
     */
    private void updateAlbums(List<MiloSecretPicBean> mAlbums) {
        if (albumAdapter != null) {
            if (mAlbums == null || mAlbums.isEmpty()) {
                albumRecycler.setVisibility(View.GONE);
                albumTitleLayout.setVisibility(View.GONE);
            } else {
                albumRecycler.setVisibility(View.VISIBLE);
                albumTitleLayout.setVisibility(View.VISIBLE);
                albumCountText.setText(String.valueOf(mAlbums.size()));
            }
            albumAdapter.setNewData(mAlbums);
        }
    }

    /**
     * 获取女神详情
     */
    private void loadGoddessDetail(String anchorId) {
        MiloEditAo editAo = new MiloEditAo();
        editAo.userId = anchorId;
        editAo.appId = appId;
        editAo.consumerAppId = AppConfig.getAppId();
        editAo.consumerUserId = UserManager.getRegisterBean(mContext).userInfo.userId;
        editAo.token = UserManager.getRegisterBean(mContext).token;

        MineDataApi.fetchGoddessDetail(editAo, new RetrofitCallback<MiloGoddessDetail>() {
            @Override
            public void onSuccess(MiloGoddessDetail data) {
                if (data == null) {
                    MiloGoddessDetail goddessdetail = new MiloGoddessDetail();
                    List<String> list = new ArrayList<>();
                    list.add(userInfoBean.headImg);
                    goddessdetail.setDescription(userInfoBean.extendInfo);
                    goddessdetail.setNickName(userInfoBean.nickname);
                    goddessdetail.setAge(Integer.parseInt(userInfoBean.getAge()));
                    goddessdetail.setDescription(userInfoBean.extendInfo);
                    goddessdetail.setGender(userInfoBean.sex);
                    goddessdetail.setCover(userInfoBean.headImg);
                    goddessdetail.setCovers(list);
                    goddessDetail = goddessdetail;
                } else {
                    goddessDetail = data;
                }

                requestRemain();
            }
        });
    }


    /**
     * 设置数据
     */

    private void bindDetail() {
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {

            return;
        }
        if (goddessDetail.getCovers() != null) {
            descriptionText.setText(goddessDetail.getDescription());
            // Gender 0 writes the age into the female view; any other value writes it into the
            // male view.
            if (goddessDetail.getGender() == 0) {
                ageFemaleText.setText(String.valueOf(goddessDetail.getAge()));
            } else {

                ageMaleText.setText(String.valueOf(goddessDetail.getAge()));
            }

            if (goddessDetail.verifyFlag == 1) {
                verifiedView.setVisibility(View.VISIBLE);
            } else {
                verifiedView.setVisibility(View.GONE);
            }

            if(goddessDetail.verifyFlag == 1) {
                // Posting to a view queues the popup until after layout, when verifiedView has a
                // position for showAsDropDown to anchor to.
                distanceText.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuidePopup();
                    }
                });
            }

            // The literal text "null" counts as missing, just like an empty string. A value of
            // "12" is shown as "12km".
            if (TextUtils.isEmpty(goddessDetail.distance) || TextUtils.equals("null", goddessDetail.distance)) {
                distanceText.setVisibility(View.GONE);
            } else {
                distanceText.setVisibility(View.VISIBLE);
            }
            distanceText.setText(goddessDetail.distance + "km");

            if (goddessDetail.getGender() == 0) {
                findViewById(R.id.iv_age_female).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_age_male).setVisibility(View.GONE);
                ageFemaleText.setText(String.valueOf(goddessDetail.getAge()));
            } else {

                findViewById(R.id.iv_age_female).setVisibility(View.GONE);
                findViewById(R.id.iv_age_male).setVisibility(View.VISIBLE);
                ageMaleText.setText(String.valueOf(goddessDetail.getAge()));
            }

            if (!TextUtils.isEmpty(goddessDetail.tag)) {
                tagText.setVisibility(View.GONE);
                tagText.setText(goddessDetail.tag);
            } else {
                tagText.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(headImage, goddessDetail.getCover());
            centerTitleText.setText(goddessDetail.getNickName());
            nameText.setText(goddessDetail.getNickName());

            // Cover URLs are wrapped as MiloSecretPicBean so the album adapter and picture pager
            // share one type; three covers give an album count of "3".
            List<String> albums = goddessDetail.getCovers();
            List<MiloSecretPicBean> albumList = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                MiloSecretPicBean albumBean = new MiloSecretPicBean(albums.get(i));
                albumList.add(albumBean);
            }
            updateAlbums(albumList);
            updateSecrets(goddessDetail.getSecrets());

            updateTags(goddessDetail.getCommentTag());
        }

        // In edit mode the button row is hidden. Otherwise the city and flag are shown when
        // present, the own profile hides the edit icon and buttons, and other profiles show the
        // report icon and the button row.
        if (isEditMode) {
            buttonLayout.setVisibility(View.GONE);
            editIcon.setImageResource(R.drawable.live_onetoone_edit_goddess);

        }else{
            // With a null region name, cityText keeps whatever visibility the layout gives it.
            if(goddessDetail.getRegionName()!=null){
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(goddessDetail.getRegionName());
            }

            if(!TextUtils.isEmpty(goddessDetail.flagUrl)){
                ImageLoader.loadImage(cityIcon, goddessDetail.flagUrl);
            }
            if (isSelf) {

                editIcon.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.GONE);
            } else {
                editIcon.setVisibility(View.VISIBLE);
                editIcon.setImageResource(R.drawable.iv_report);
                buttonLayout.setVisibility(View.VISIBLE);

            }
        }


        // Runs last, so its visibility choices for buttonLayout and likeParentView override those
        // set above.
        updateLikeButtons();

        // Sends the open event on the first bind only.
        if (!profileOpened) {
            BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_anchor_profile_open_success", null);
            profileOpened = true;
        }

    }

    /**
     * Later checks override earlier ones. Liked shows the buttons; not liked shows the like row; a
     * viewer who is an anchor sees the buttons; and on one's own profile both are hidden. For
     * example, an anchor viewing their own page sees neither.
     */
    private void updateLikeButtons() {
        if (goddessDetail == null)
            return;


        if (AnchorLikeHelper.isLiked(goddessDetail.vsId)) {
            buttonLayout.setVisibility(View.VISIBLE);
            likeParentView.setVisibility(View.GONE);
        }
        else {
            buttonLayout.setVisibility(View.GONE);
            likeParentView.setVisibility(View.VISIBLE);
        }

        // 如果是主播
        UserInfoBean user = UserManager.getRegisterBean(AppContext.getContext()).userInfo;
        if (user != null && user.isAnchor()) {
            buttonLayout.setVisibility(View.VISIBLE);
            likeParentView.setVisibility(View.GONE);
        }

        // 自己的主页
        if (isSelf) {
            buttonLayout.setVisibility(View.GONE);
            likeParentView.setVisibility(View.GONE);
        }

        // Writes false the first time this runs; later runs find false and leave it.
        if (SharedPreferencesUtils.getBoolean(AppContext.getContext(), "firstInPersonalActivity", true)) {
            SharedPreferencesUtils.putBoolean(AppContext.getContext(), "firstInPersonalActivity", false);
        }


        // setOnClickListener replaces the previous listener, so binding again does not stack
        // handlers.
        setupLikeClick();
        setupNotLikeClick();


    }

    /**
     * Notifies the not-like listener, if one is set, before starting the fade-out dismiss.
     */
    private void setupNotLikeClick() {
        notLikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (notLikeListener != null) {
                    notLikeListener.onNotLike();
                }
                dismiss();
            }
        });
    }
    public void setNotLikeListener(NotLikeListener notLikeListener){
        this.notLikeListener = notLikeListener;
    }

    // 喜欢按钮点击
    private void setupLikeClick() {
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liked) return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (likeListener != null) {
                            dismiss();
                            likeListener.onLike();
                        }
                    }
                },1500);

                ToastUtils.makeText(AppContext.getContext(), AppContext.getContext().getString(R.string.like_had_been_sent), R.drawable.iv_like)
                                    .show();
                AnchorLikeHelper.markLiked(goddessDetail.vsId);
                liked = true;

            }
        });
    }

    public void setLikeListener(LikeListener likeListener){
        this.likeListener =likeListener;
    }

    // 跟踪
    private void trackLikeClick() {
        if (goddessDetail == null)
            return;

        HashMap<String, String> map = new HashMap<>();
        map.put("anchor_id", goddessDetail.vsId);
        map.put("anchorname", goddessDetail.getNickName());

        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(),
                                                "Milo_home_anchor_like_click", map);

    }

    // show
    private void showButtonsAnimated() {
        likeParentView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                                                              TranslateAnimation.RELATIVE_TO_SELF, 0,
                                                              TranslateAnimation.RELATIVE_TO_SELF, 1,
                                                              TranslateAnimation.RELATIVE_TO_SELF, 0);
        animation.setDuration(800);
        buttonLayout.startAnimation(animation);
    }

    // 喜欢成功
    private void showLikeBothDialog() {

        ServiceLocator.getService(IRongIMService.class)
                .sendTipContent(String.valueOf(goddessDetail.vsId), AppContext.getContext().getString(R.string.you_like_both));

        MatchDialog matchDialog = new MatchDialog(ActivityStack.getInstance().getTopActivity());
        matchDialog.loadAvatars(goddessDetail.getCover());
        String likeEachOther = AppContext.getContext().getResources().getString(R.string.like_eachother);
        // The like_eachother string must hold a format specifier for the nickname to be inserted.
        String descText = String.format(likeEachOther, goddessDetail.getNickName());
        matchDialog.setContentText(descText);
        matchDialog.show();
        matchDialog.setEnsureListener(new MatchDialog.EnsureListener() {
            @Override
            public void onClick() {
                if (goddessDetail == null) {
                    return;
                }
                matchDialog.dismiss();
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(goddessDetail.vsId, goddessDetail.getNickName(), goddessDetail.getCover());
                ServiceLocator.getService(IRongIMService.class).startConversation(mActivity, goddessDetail.vsId, goddessDetail.getNickName());
            }
        });
    }

    // 喜欢上报
    private void reportRobotLike() {
        RegisterBean regBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfo = regBean.userInfo;

        MiloAppEventInformAo informAo = new MiloAppEventInformAo();
        informAo.appId = userInfo.appId;
        informAo.userId = regBean.userInfo.userId;
        informAo.event = "user_like_robot";
        HashMap<String, String> map = new HashMap<>();
        map.put("robotAppId", userInfo.appId);
        map.put("robotUid", String.valueOf(goddessDetail.vsId));

        informAo.extra = new Gson().toJson(map);
        MineDataApi.informAppEvent(informAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLikeBothDialog();
                    }
                }, 3000);
            }
        });
    }

    /**
     * Renders the call and recommend counts in black via Html.fromHtml; for example serverNum 12
     * and recommendNum 3 read "12 called, 3 recommended". Then the comment list is replaced.
     */
    private void updateComments(List<MiloCommentBean> mComments) {
        if (commentAdapter != null) {
            String text = String.format("<font color=#000000>%1s</font> called, " +
                                                "<font color=#000000>%2s</font> recommended", goddessDetail.serverNum, goddessDetail.recommendNum);
            commentCountText.setText(Html.fromHtml(text));
            commentAdapter.setNewData(mComments);

        }
    }

    private void updateTags(List<TagBean> tags) {
        if (tagAdapter != null) {
            tagAdapter.setData(tags);
        }
    }


    /**
     * Taps that ClickUtils.isFastClick flags are dropped. userCategory is recomputed on every
     * accepted click before dispatch, and the item click listeners reuse that stored value.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }


        userCategory = UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip";

        if (v.equals(backIcon)) {
            dismiss();
        } else if (v.equals(editIcon)) {
            // Passes the current album and secret lists as ArrayList extras so the editor starts
            // from what this dialog shows.
            if (isEditMode) {
                Intent intent = new Intent(mContext, EditUserInfoActivity.class);
                intent.putExtra("album", (ArrayList<MiloSecretPicBean>) albumAdapter.getData());
                intent.putExtra("secrets", (ArrayList<MiloSecretPicBean>) secretAdapter.getData());
                mActivity.startActivity(intent);
            } else {
                EditHelper.showReportMenu(editIcon);
            }

        } else if (v.equals(messageIcon)) {
            startChat();
        } else if (v.equals(videoIcon)) {
            startVideoCall();
        }  else if (v.equals(secretTitleLayout)) {
            if (secretAdapter == null || goddessDetail == null) {
                return;
            }
            // Each title row opens the full photo list for its section, labelled "Secrets" or
            // "Album".
            MiloNavigator.openPhotoList(mActivity, (ArrayList<MiloSecretPicBean>) secretAdapter.getData(), "Secrets", goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(),from);
        } else if (v.equals(albumTitleLayout)) {
            if (albumAdapter == null || goddessDetail == null) {
                return;
            }
            MiloNavigator.openPhotoList(mActivity, (ArrayList<MiloSecretPicBean>) albumAdapter.getData(), "Album", goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(),from);
        }

    }

    /**
     * Needs a non-empty vsId and nickname, or it shows a data-error toast and stops. Tracking uses
     * anchorId, while the IM calls use vsId; the user info provider is set before the conversation
     * starts, so the chat can show the name and cover.
     */
    private void startChat() {
        if (goddessDetail == null) {
            return;
        }

        boolean hasVsId = !TextUtils.isEmpty(goddessDetail.vsId);
        boolean hasNickname = !TextUtils.isEmpty(goddessDetail.getNickName());

        if (!hasVsId || !hasNickname) {
            ToastUtils.show(R.string.str_data_error);
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("user_category", UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip");
        map.put("anchorid", anchorId);
        map.put("from", from);
        map.put("anchorname", goddessDetail.getNickName());
        //点击文字聊天 Milo_home_anchor_chat_click
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_chat_click", map);

        ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(goddessDetail.vsId, goddessDetail.getNickName(), goddessDetail.getCover());
        ServiceLocator.getService(IRongIMService.class).startConversation(mActivity, goddessDetail.vsId, goddessDetail.getNickName());
    }

    /**
     * Tracks the tap, starts the call through IArgoraService with vsId, then reports
     * "details_page_call" with robotAppId and robotUid in its extra JSON. The report's result is
     * not used.
     */
    private void startVideoCall() {
        if (goddessDetail == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_category", UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip");
        map.put("anchorid", anchorId);
        map.put("anchorname", goddessDetail.getNickName());
        map.put("from", from);
        //点击视频聊天 Milo_home_anchor_video_click
        BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_video_click", map);


        ServiceLocator.getService(IArgoraService.class).startCall(mActivity, goddessDetail.vsId, "FromPerson", from);

        MiloAppEventInformAo eventInformAo = new MiloAppEventInformAo();

        eventInformAo.userId = UserManager.getRegisterBean(AppContext.getContext()).userInfo.userId;
        eventInformAo.event = "details_page_call";
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("robotAppId", UserManager.getRegisterBean(AppContext.getContext()).userInfo.appId);
        map2.put("robotUid", String.valueOf(goddessDetail.vsId));

        eventInformAo.extra = new Gson().toJson(map2);

        MineDataApi.informAppEvent(eventInformAo, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object o) {

            }
        });

    }


    /**
     * A non-null headImage means initViews got past its early returns. Only the user's own profile
     * takes the update, and anchorId stays the user's id. Age is shown as the raw string from
     * getAge().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpdateEvent(IndexHolder holder) {
        if (headImage != null && isSelf) {
            userInfoBean = UserManager.getRegisterBean(mContext).userInfo;
            anchorId = userInfoBean.userId;
            nickname = userInfoBean.nickname;
            age = userInfoBean.getAge();
            headImg = userInfoBean.headImg;
            sex = userInfoBean.sex;
            ImageLoader.loadImage(headImage, headImg);
            nameText.setText(nickname);
            descriptionText.setText(userInfoBean.extendInfo);
            if (sex == 0) {
                ageFemaleText.setText(age);
            } else {

                ageMaleText.setText(age);
            }

            centerTitleText.setText(nickname);
        }
    }
    /**
     * Not limited to the own profile. A null field leaves that section as it is, while an empty
     * list hides it through updateAlbums or updateSecrets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoEditEvent(MiloEventPhotoEdit miloEventPhotoEdit) {


        if (miloEventPhotoEdit.albums != null) {
            updateAlbums(miloEventPhotoEdit.albums);
        }
        if (miloEventPhotoEdit.secrets != null) {
            updateSecrets(miloEventPhotoEdit.secrets);
        }
    }

    /**
     * Closes the guide popup when the dialog stops, so it does not stay anchored to a window that
     * is going away.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(guidePopup!=null && guidePopup.isShowing()){
            guidePopup.dismiss();
        }
    }

    /**
     * Shown at most once per install: the preference flag is checked first and set after showing.
     * The popup takes no focus or outside touches and drops 2 dp below verifiedView, with a -170
     * dp x offset and END gravity in RTL or 0 and START otherwise. Touches on the coordinator
     * layout are blocked for 3 seconds, then restored and the popup closed.
     */
    public void showGuidePopup() {

        if (SharedPreferencesUtils.getBoolean(mContext, "PREF_ANCHOR_GUIDE_MICRO_VIEW", false)) {
            return;
        }

        if (verifiedView == null) {
            return;
        }
        guidePopup = new PopupWindow(mActivity);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.home_room_guide, null);
        guidePopup.setContentView(menuView);

        guidePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        guidePopup.setFocusable(false);
        guidePopup.setOutsideTouchable(false);

        guidePopup.setBackgroundDrawable(new BitmapDrawable());

        guidePopup.setAnimationStyle(R.style.popupwindow_anim_style);

        // The activity check comes after the popup is built but before it is shown; a finishing
        // activity just leaves it unshown.
        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }

        if (DeviceHelper.isRtl(mContext)) {
            guidePopup.showAsDropDown(verifiedView, Utils.dpToPixel(mContext,-170), Utils.dpToPixel(mContext, 2), Gravity.END);
        } else {
            guidePopup.showAsDropDown(verifiedView, Utils.dpToPixel(mContext,0), Utils.dpToPixel(mContext, 2), Gravity.START);
        }
        CustomCoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);

        coordinatorLayout.setCanTouch(false);
        SharedPreferencesUtils.putBoolean(mContext, "PREF_ANCHOR_GUIDE_MICRO_VIEW", true);
        verifiedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Touch is restored before the activity check, so the coordinator layout is
                // unblocked even if the activity is finishing.
                coordinatorLayout.setCanTouch(true);
                if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                    return;
                }
                if (guidePopup != null) {
                    guidePopup.dismiss();
                }
            }
        },  3 * 1000);

    }
    /**
     * Called 1500 ms after a like tap, right after the dismiss fade starts.
     */
    public interface LikeListener{
        void onLike();
    }

    /**
     * Package-private; called from the not-like click before the dialog dismisses.
     */
    interface NotLikeListener{
        void onNotLike();
    }

    public interface ActionClickListener{
        void onClick();
    }

    public interface DialogClickListener{
        void onClick();
    }
    /**
     * Created when the dialog is constructed, so it posts to that thread's Looper; it carries the
     * 1500 ms like delay and the 3000 ms match-dialog delay.
     */
    private Handler           handler = new Handler();
    /**
     * Per-dialog guard set on the first like tap; a new dialog starts false, and only
     * AnchorLikeHelper records the like beyond that.
     */
    private boolean           liked   = false;
}
