/*
 * Shows a user's profile screen with a header, an age badge, album and secret photo strips,
 * comment tags, a paged comment list, and like, chat, video-call and report actions. initViews
 * reads the intent extras, binds the views, registers with EventBus and calls getData. For the
 * viewer's own profile, getData builds the detail from the stored user info and fetches the photo
 * strips. For anyone else it fetches the detail from the server, then loads comments and runs
 * refreshUi. goddessDetail is the shared state that refreshUi, the click handlers and the like
 * flow all read. Edits made elsewhere come back through onActivityResult or EventBus events and
 * patch the visible fields in place.
 */
package com.talnovex.milo.milo.mine;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dynamicload.framework.util.AppContext;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.quvideo.vivashow.library.commonutils.DensityUtils;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.quvideo.xiaoying.common.Utils;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.user.AppConfig;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.DeviceHelper;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.CamdyImageView;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.dialog.MatchDialog;
import com.talnovex.milo.milo.helper.AnchorLikeHelper;
import com.talnovex.milo.milo.helper.EditHelper;
import com.talnovex.milo.milo.home.data.MiloRoomDataWrapper;
import com.talnovex.milo.milo.model.IndexHolder;
import com.talnovex.milo.milo.mine.data.MiloAppEventInformAo;
import com.talnovex.milo.milo.mine.data.MiloCommentBean;
import com.talnovex.milo.milo.mine.data.MiloEditAo;
import com.talnovex.milo.milo.mine.data.MiloEventPhotoEdit;
import com.talnovex.milo.milo.mine.data.MiloGoddessDetail;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.TagBean;
import com.talnovex.milo.milo.mine.edit.EditUserInfoActivity;
import com.talnovex.milo.milo.other.MiloNavigator;
import com.talnovex.milo.milo.permission.PermissionConstants;
import com.talnovex.milo.milo.permission.PermissionRequest;
import com.talnovex.milo.milo.permission.XYPermissionProxyFragment;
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

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the edit screen opened from onClick; onActivityResult acts on it only for
     * the viewer's own profile with RESULT_OK.
     */
    private static final int REQUEST_EDIT_USER_INFO = 1006;
    /**
     * Read from the "canEdit" intent extra, false when absent. It picks the edit icon over the
     * report menu and hides the action buttons in refreshUi.
     */
    public boolean canEdit;
    /**
     * Set in initViews when the signed-in user's id equals the "userId" extra. It sends getData
     * down the local path and hides the action and like buttons.
     */
    private boolean isSelf = false;
    private RecyclerView albumRecycler;
    private TextView albumCountText;
    private ImageView headerImage;
    private TextView nameText;
    private ImageView editIcon;
    private ImageView backIcon;
    private AlbumAdapter albumAdapter;
    private SecretAdapter secretAdapter;
    private ImageView videoIcon;
    private LinearLayout commentsLayout;
    private LinearLayout albumTitleLayout;
    private View buttonLayout;
    private TextView descriptionText;
    private TextView ageFemaleText;
    private TextView ageMaleText;
    private RecyclerView secretRecycler;
    /**
     * The signed-in user's info. It is re-read from UserManager after an edit result or a
     * user-update event, so it can differ from the value first read.
     */
    private UserInfoBean userInfoBean;
    /**
     * These four values are copied from the refreshed user info in onActivityResult and
     * userUpdateEvent, and applyUserInfoChange reads them right after.
     */
    private String nickname;
    private String age;
    int sex;
    private String newHeadImg;
    /**
     * Opens the pager on the whole album list at the tapped position. Nothing opens and no event
     * is logged when the list is empty. userCategory is taken at the tap, as in onClick.
     */
    BaseQuickAdapter.OnItemClickListener albumItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            userCategory = UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip";

            List<MiloSecretPicBean> data = albumAdapter.getData();
            if (data != null && !data.isEmpty()) {
                MiloNavigator.openSecretPicturePager(mActivity, (ArrayList<MiloSecretPicBean>) data, position,
                        "Album", goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(), from);
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("user_category", userCategory);
                // The id logged is the one from the intent, not goddessDetail's user id, so it
                // matches the id the screen was opened with.
                paramMap.put("anchorid", targetUserId);
                paramMap.put("anchorname", goddessDetail.getNickName());
                BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_album_photo_click", paramMap);
            }
        }
    };
    /**
     * Works like the album listener but labels the pager "Secrets", adds "from" to the event and
     * picks the event name by the tapped item's type. The casts need the adapter's list to be an
     * ArrayList.
     */
    BaseQuickAdapter.OnItemClickListener secretItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            userCategory = UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip";
            if (secretAdapter.getData() != null && !secretAdapter.getData().isEmpty()) {
                MiloNavigator.openSecretPicturePager(mActivity, (ArrayList<MiloSecretPicBean>) secretAdapter.getData(), position,
                        "Secrets", goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(), from);
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("user_category", userCategory);
                paramMap.put("anchorid", targetUserId);
                paramMap.put("anchorname", goddessDetail.getNickName());
                paramMap.put("from", from);
                // The position indexes the same list just handed to the pager, so the event name
                // follows the item that actually opens: a video logs the video event, anything
                // else logs the photo event.
                if (secretAdapter.getData().get(position).isVideo()) {
                    BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_secrets_video_click", paramMap);
                } else {
                    BehaviorTracker.getInstance().onKVEvent(mContext, "Milo_home_anchor_secrets_photo_click", paramMap);
                }
            }
        }
    };
    /**
     * Holds "vip" or "not vip". It is recomputed just before each use in the click handlers, so it
     * follows the account's current state rather than its state at screen open.
     */
    private String userCategory;
    /**
     * refreshUi can run more than once, for example after applyUserInfoChange re-fetches an
     * anchor's detail. This flag keeps the open-success event to one per activity instance.
     */
    private boolean openReported;
    /**
     * Swaps the back and edit icons to suit the app bar's background. The small title is hidden
     * while the bar is expanded, because the large name is visible then. Any other state leaves
     * the icons and title as they were.
     */
    AppBarStateChangeListener appBarListener = new AppBarStateChangeListener() {
        @Override
        public void onStateChanged(AppBarLayout appBarLayout, State state) {
            if (state == State.EXPANDED) {
                backIcon.setImageResource(R.drawable.live_onetoone_back);
                // Editors keep the same edit icon in both states. Other viewers get a report icon
                // when expanded and a more icon when collapsed; the tap still goes to the report
                // menu in onClick.
                if (canEdit) {
                    editIcon.setImageResource(R.drawable.live_onetoone_edit_goddess);
                } else {
                    editIcon.setImageResource(R.drawable.iv_report);
                }
                titleText.setAlpha(0);
            } else if (state == State.COLLAPSED) {
                backIcon.setImageResource(R.drawable.vivashow_base_icon_title_back_n);
                if (canEdit) {
                    editIcon.setImageResource(R.drawable.live_onetoone_edit_goddess);
                } else {
                    editIcon.setImageResource(R.drawable.vidstatus_im_more_n);
                }
                titleText.setAlpha(1);
            }
        }
    };
    private CommentAdapter commentAdapter;
    /**
     * Shared by both horizontal photo strips. It adds an 8 dp gap to the right of every item, the
     * last one included; onDraw only defers to the default.
     */
    RecyclerView.ItemDecoration spaceDecoration = new RecyclerView.ItemDecoration() {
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
    private LinearLayout secretTitleLayout;
    private ImageView secretIcon;
    private RecyclerView commentRecycler;
    /**
     * The page number of the most recent comment request. loadComments sends it as is, and
     * loadMoreComments increments it before sending, so it never goes back to 1 within one screen.
     */
    int commentPage = 1;
    private TextView commentCountText;
    private TagCloudLayout tagLayout;
    private TagAdapter tagAdapter;
    private TextView tagText;
    /**
     * The "from" intent extra, passed unchanged to analytics events, the picture pager, the photo
     * list and the video call.
     */
    private String from;
    private TextView secretCountText;
    private ImageView messageIcon;
    private TextView titleText;
    private ImageView albumIcon;
    /**
     * Created when the activity is constructed, so its posts run on that thread's looper; it
     * delays the match dialog after a like.
     */
    private Handler handler = new Handler();
    /**
     * Starts from the "userId" extra. After an edit result or a user-update event it is replaced
     * by the signed-in user's id.
     */
    private String targetUserId;
    private String targetAppId;
    /**
     * Set only by a like tap on this screen, and it blocks repeat sends. The like state kept
     * across visits lives in AnchorLikeHelper and is read by updateLikeButtons.
     */
    private boolean liked = false;
    /**
     * The verified-badge guide, created in showGuidePopup and dismissed by its timer or in onStop.
     */
    public PopupWindow guidePopup;
    private View verifiedView;
    private TextView distanceText;
    private View likeParentView;
    private TextView cityText;
    private ImageView cityIcon;
    public ImageView likeIcon;
    public ImageView notLikeIcon;
    /**
     * Null until getData builds it locally or the detail fetch callback sets it. Most handlers
     * check for null first, and refreshUi needs it already set.
     */
    public MiloGoddessDetail goddessDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.live_onetoone_girl_detail;
    }

    @Override
    protected void initViews() {
        targetUserId = getIntent().getStringExtra("userId");
        from = getIntent().getStringExtra("from");
        targetAppId = getIntent().getStringExtra("targetAppId");

        // Defaults to false, so a missing extra gives the viewer's read-only layout.
        canEdit = getIntent().getBooleanExtra("canEdit", false);

        // The screen closes before any view is bound when there is no registered user or no user
        // id, so the code after this can read userInfoBean fields.
        RegisterBean registerBean = UserManager.getRegisterBean(this);
        if (registerBean == null) {
            finish();
            return;
        }
        userInfoBean = registerBean.userInfo;
        if (userInfoBean.userId == null) {
            finish();
            return;
        }
        // equals returns false for a null target id, so a missing "userId" extra is treated as
        // another person's profile.
        if (userInfoBean.userId.equals(targetUserId)) {
            isSelf = true;
        }
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_center);
        headerImage = (ImageView) findViewById(R.id.iv_header);

        editIcon = (ImageView) findViewById(R.id.iv_edit);
        nameText = (TextView) findViewById(R.id.tv_name);
        verifiedView = findViewById(R.id.tv_verified);
        distanceText = (TextView) findViewById(R.id.tv_discount);
        ageFemaleText = (TextView) findViewById(R.id.tv_age_female);
        descriptionText = (TextView) findViewById(R.id.live_onetoone_girl_descript);
        ageMaleText = (TextView) findViewById(R.id.tv_age_male);

        messageIcon = (ImageView) findViewById(R.id.iv_message);
        videoIcon = (ImageView) findViewById(R.id.iv_vedio);
        buttonLayout = findViewById(R.id.rl_btn);
        cityText = (TextView) findViewById(R.id.tv_city);
        cityIcon = (ImageView) findViewById(R.id.iv_city);

        tagText = (TextView) findViewById(R.id.tv_tag);

        secretIcon = (ImageView) findViewById(R.id.iv_secret);
        commentRecycler = (RecyclerView) findViewById(R.id.recyclerView_comments);

        likeIcon = (ImageView) findViewById(R.id.iv_like);
        notLikeIcon = (ImageView) findViewById(R.id.iv_not_like);
        likeParentView = findViewById(R.id.like_parent);

        backIcon.setOnClickListener(this);
        editIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);

        // The listener switches icons and title alpha as the bar expands and collapses; see
        // appBarListener.
        appBarLayout.addOnOffsetChangedListener(appBarListener);

        // The comment adapter is the screen's main list. It starts with null data; initHeadView
        // adds the head view with the photo strips and tags to it as a header.
        commentAdapter = new CommentAdapter(R.layout.item_anchor_comment, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentRecycler.setLayoutManager(layoutManager);

        // The adapter calls this when the list scrolls to its end; bound to commentRecycler, it
        // triggers the next-page fetch in loadMoreComments.
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreComments();
            }
        }, commentRecycler);
        commentAdapter.setLoadMoreView(new LoadMoreFooterView());

        commentRecycler.setAdapter(commentAdapter);
        // initHeadView must run after commentAdapter is created, because it attaches its header to
        // that adapter.
        initHeadView();

        // Subscribes userUpdateEvent and photoEditEvent; onDestroy unregisters the same instance.
        EventBus.getDefault().register(this);
        getData();

        // Start time that onDestroy subtracts to report the seconds spent on the screen.
        crateTime = System.currentTimeMillis();
    }

    /**
     * Inflates the header that sits above the comments and binds its views. It sets up the album
     * and secret strips as horizontal lists sharing one item layout and one spacing decoration. It
     * then adds the header to commentAdapter, so the strips scroll with the comments.
     */
    private void initHeadView() {
        View headView = View.inflate(mContext, R.layout.live_onetoone_girl_detail_head, null);
        albumTitleLayout = headView.findViewById(R.id.ll_album_tilte);
        secretTitleLayout = headView.findViewById(R.id.ll_secret_title);
        albumCountText = headView.findViewById(R.id.tv_album_nums);
        albumIcon = headView.findViewById(R.id.iv_album);
        albumRecycler = headView.findViewById(R.id.recyclerView_album);
        secretRecycler = headView.findViewById(R.id.recyclerView_secret);
        secretCountText = headView.findViewById(R.id.tv_secret_nums);
        commentCountText = headView.findViewById(R.id.tv_commont_nums);
        tagLayout = headView.findViewById(R.id.tagLayout);

        commentsLayout = headView.findViewById(R.id.ll_comments);

        // Tapping a strip's title row opens the full photo list for that strip in onClick.
        albumTitleLayout.setOnClickListener(this);
        secretTitleLayout.setOnClickListener(this);

        LinearLayoutManager albumLayoutManager = new LinearLayoutManager(mContext);
        albumLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        LinearLayoutManager secretLayoutManager = new LinearLayoutManager(mContext);
        secretLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        albumRecycler.setLayoutManager(albumLayoutManager);
        secretRecycler.setLayoutManager(secretLayoutManager);

        // Both strips use the same item layout. AlbumAdapter always hides the play icon, while
        // SecretAdapter adds the lock and video markers.
        albumAdapter = new AlbumAdapter(R.layout.metu_imageview, null);
        albumAdapter.setOnItemClickListener(albumItemClickListener);
        albumRecycler.setAdapter(albumAdapter);
        albumRecycler.addItemDecoration(spaceDecoration);

        secretAdapter = new SecretAdapter(R.layout.metu_imageview, null);
        secretAdapter.setOnItemClickListener(secretItemClickListener);
        secretRecycler.setAdapter(secretAdapter);
        secretRecycler.addItemDecoration(spaceDecoration);

        tagAdapter = new TagAdapter(mContext, null);
        tagLayout.setAdapter(tagAdapter);

        commentAdapter.addHeaderView(headView);

    }

    /**
     * Only runs refreshUi, after loadGoddessDetail has set goddessDetail.
     */
    private void requestRemain() {
        refreshUi();
    }

    private void getData() {

        // For the viewer's own profile, secrets and albums are requested as page 1 with 10 items
        // and allAction 1. The detail itself is built from the stored user info, not requested.
        if (isSelf) {
            MiloEditAo miloEditAo = new MiloEditAo();
            miloEditAo.userId = targetUserId;
            RegisterBean regBean = UserManager.getRegisterBean(this);
            miloEditAo.token = regBean.token;
            miloEditAo.page = 1;
            miloEditAo.pageSize = 10;
            miloEditAo.allAction = 1;

            // Each of these callbacks replaces its strip's contents with the fetched list,
            // whatever refreshUi below put there; a null or empty result hides that strip.
            MineDataApi.fetchSecrets(miloEditAo, new RetrofitCallback<List<MiloSecretPicBean>>() {
                @Override
                public void onSuccess(List<MiloSecretPicBean> data) {
                    updateSecrets(data);
                }
            });
            MineDataApi.fetchAlbums(miloEditAo, new RetrofitCallback<List<MiloSecretPicBean>>() {
                @Override
                public void onSuccess(List<MiloSecretPicBean> data) {
                    updateAlbums(data);
                }

            });

            // The covers list holds only the head image, so refreshUi first shows a one-picture
            // album and a count of "1".
            MiloGoddessDetail detail = new MiloGoddessDetail();

            List<String> covers = new ArrayList<>();
            covers.add(userInfoBean.headImg);
            detail.setDescription(userInfoBean.extendInfo);

            detail.setNickName(userInfoBean.nickname);
            // getAge must return a decimal integer string: "25" becomes 25, and any other text
            // makes parseInt throw NumberFormatException.
            detail.setAge(Integer.parseInt(userInfoBean.getAge()));
            detail.setDescription(userInfoBean.extendInfo);
            detail.setGender(userInfoBean.sex);

            detail.setCover(userInfoBean.headImg);
            detail.setCovers(covers);

            goddessDetail = detail;

            refreshUi();
        } else {
            // String.valueOf turns a null id into the text "null" before it is sent.
            loadGoddessDetail(String.valueOf(targetUserId));
        }
    }

    /**
     * Hides the secrets title and strip for a null or empty list. Otherwise it shows them with the
     * size as the count, so three items show "3". The list goes to the adapter in either case.
     */
    private void updateSecrets(List<MiloSecretPicBean> data) {
        if (secretAdapter != null) {
            if (data == null || data.isEmpty()) {
                secretTitleLayout.setVisibility(View.GONE);
                secretRecycler.setVisibility(View.GONE);
            } else {
                secretTitleLayout.setVisibility(View.VISIBLE);
                secretRecycler.setVisibility(View.VISIBLE);
                secretCountText.setText(String.valueOf(data.size()));
            }
            secretAdapter.setNewData(data);
        }
    }

    /**
     * Same rule as updateSecrets, applied to the album title, strip and count.
     */
    private void updateAlbums(List<MiloSecretPicBean> data) {
        if (albumAdapter != null) {
            if (data == null || data.isEmpty()) {
                albumRecycler.setVisibility(View.GONE);
                albumTitleLayout.setVisibility(View.GONE);
            } else {
                albumRecycler.setVisibility(View.VISIBLE);
                albumTitleLayout.setVisibility(View.VISIBLE);
                albumCountText.setText(String.valueOf(data.size()));
            }
            albumAdapter.setNewData(data);
        }
    }

    /**
     * Sends the target ids, the viewer's app and user ids and the token. A null body falls back to
     * a detail built from the signed-in user's info, as on the local path.
     */
    private void loadGoddessDetail(String userId) {
        MiloEditAo ao = new MiloEditAo();
        ao.userId = userId;
        ao.appId = targetAppId;
        ao.consumerAppId = AppConfig.getAppId();
        ao.consumerUserId = UserManager.getRegisterBean(mContext).userInfo.userId;
        RegisterBean regBean = UserManager.getRegisterBean(this);
        ao.token = regBean.token;
        MineDataApi.fetchGoddessDetail(ao, new RetrofitCallback<MiloGoddessDetail>() {
            @Override
            public void onSuccess(MiloGoddessDetail bean) {
                if (bean == null) {
                    MiloGoddessDetail detail = new MiloGoddessDetail();

                    List<String> covers = new ArrayList<>();
                    covers.add(userInfoBean.headImg);
                    detail.setDescription(userInfoBean.extendInfo);

                    detail.setNickName(userInfoBean.nickname);
                    detail.setAge(Integer.parseInt(userInfoBean.getAge()));
                    detail.setDescription(userInfoBean.extendInfo);
                    detail.setGender(userInfoBean.sex);

                    detail.setCover(userInfoBean.headImg);
                    detail.setCovers(covers);

                    goddessDetail = detail;

                } else {
                    goddessDetail = bean;
                }
                // goddessDetail is assigned before this call because the comment callback reads
                // its tags, and refreshUi reads the rest.
                loadComments();
                requestRemain();
            }
        });
    }

    /**
     * Fetches 20 comments for the target at the current commentPage. This is 1 on first load, but
     * a later re-fetch from applyUserInfoChange sends whatever page loadMoreComments has reached.
     */
    private void loadComments() {
        MiloEditAo ao = new MiloEditAo();
        ao.page = commentPage;
        ao.pageSize = 20;
        ao.userId = targetUserId;
        ao.appId = targetAppId;
        MineDataApi.fetchComments(ao, new RetrofitCallback<MiloRoomDataWrapper<ArrayList<MiloCommentBean>>>() {
            @Override
            public void onSuccess(MiloRoomDataWrapper<ArrayList<MiloCommentBean>> commentBeanMiloRoomDataWrapper) {
                boolean havaComments = false;
                boolean haveTags = false;

                // The list goes to updateComments even when it is null. The section stays visible
                // if there is at least one comment or one tag; for example, no comments and two
                // tags still shows it.
                if (commentBeanMiloRoomDataWrapper != null) {
                    updateComments(commentBeanMiloRoomDataWrapper.getData());
                    if (commentBeanMiloRoomDataWrapper.getData() != null && commentBeanMiloRoomDataWrapper.getData().size() > 0) {
                        havaComments = true;
                    }

                }
                if (goddessDetail.getCommentTag() != null && goddessDetail.getCommentTag().size() > 0) {
                    haveTags = true;
                }

                if (havaComments || haveTags) {
                    commentsLayout.setVisibility(View.VISIBLE);
                } else {
                    commentsLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Asks for the page after the last one shown. For example, with commentPage at 1, page 2 is
     * requested and the counter becomes 2.
     */
    private void loadMoreComments() {
        MiloEditAo ao = new MiloEditAo();
        ao.page = ++commentPage;
        ao.pageSize = 20;
        ao.userId = targetUserId;
        ao.appId = targetAppId;
        MineDataApi.fetchComments(ao, new RetrofitCallback<MiloRoomDataWrapper<ArrayList<MiloCommentBean>>>() {

            @Override
            public void onSuccess(MiloRoomDataWrapper<ArrayList<MiloCommentBean>> commentBeanMiloRoomDataWrapper) {
                // An absent or empty page ends paging, so the adapter makes no further requests.
                // commentPage keeps the number it was advanced to.
                if (commentBeanMiloRoomDataWrapper == null || commentBeanMiloRoomDataWrapper.getData() == null || commentBeanMiloRoomDataWrapper.getData().size() == 0) {
                    if (commentAdapter != null) {
                        commentAdapter.loadMoreEnd();
                    }
                    return;
                }

                if (commentAdapter != null) {
                        // The last page's comments are shown too; then paging ends.
                        commentAdapter.addData(commentBeanMiloRoomDataWrapper.getData());
                        // Only a response that reports more pages resets the footer so scrolling
                        // can ask for the next one.
                        if (commentBeanMiloRoomDataWrapper.isHasMore()) {
                            commentAdapter.loadMoreComplete();
                            commentAdapter.notifyDataSetChanged();
                        } else {
                            commentAdapter.loadMoreEnd();
                        }
                }
            }
        });
    }

    /**
     * Fetch callbacks can arrive after the screen starts closing, so nothing is touched then. The
     * profile fields are applied only when covers is non-null, while the button and like state
     * below are applied either way.
     */
    private void refreshUi() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (goddessDetail.getCovers() != null) {

            descriptionText.setText(goddessDetail.getDescription());
            // Gender 0 fills the female badge and any other value fills the male badge; the same
            // age is set again below, where the badge visibility is chosen.
            if (goddessDetail.getGender() == 0) {
                ageFemaleText.setText(String.valueOf(goddessDetail.getAge()));
            } else {
                ageMaleText.setText(String.valueOf(goddessDetail.getAge()));
            }
            verifiedView.setVisibility(goddessDetail.verifyFlag == 1 ? View.VISIBLE : View.GONE);
            // Posting to distanceText runs the popup on a later turn of the main thread, after the
            // verified badge made visible above has been placed.
            if (goddessDetail.verifyFlag == 1) {
                distanceText.post(new Runnable() {
                    @Override
                    public void run() {
                        showGuidePopup();
                    }
                });
            }
            // The distance is hidden when it is empty or the literal text "null", but the text is
            // set either way: "3.2" shows as "3.2km".
            if (TextUtils.isEmpty(goddessDetail.distance) || TextUtils.equals("null", goddessDetail.distance)) {
                distanceText.setVisibility(View.GONE);
            } else {
                distanceText.setVisibility(View.VISIBLE);
            }
            distanceText.setText(goddessDetail.distance + "km");
            if (goddessDetail.getGender() == 0) {
                findViewById(R.id.cl_age_male).setVisibility(View.GONE);
                findViewById(R.id.cl_age_female).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_age_female).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_age_male).setVisibility(View.GONE);
                ageFemaleText.setText(String.valueOf(goddessDetail.getAge()));
            } else {
                findViewById(R.id.cl_age_male).setVisibility(View.VISIBLE);
                findViewById(R.id.cl_age_female).setVisibility(View.GONE);
                findViewById(R.id.iv_age_female).setVisibility(View.GONE);
                findViewById(R.id.iv_age_male).setVisibility(View.VISIBLE);
                ageMaleText.setText(String.valueOf(goddessDetail.getAge()));
            }
            if (!TextUtils.isEmpty(goddessDetail.tag)) {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(goddessDetail.tag);
            } else {
                tagText.setVisibility(View.GONE);
            }
            ImageLoader.loadImage(headerImage, goddessDetail.getCover());
            titleText.setText(goddessDetail.getNickName());
            nameText.setText(goddessDetail.getNickName());

            // Each cover URL becomes one album item: two covers give a count of "2". This replaces
            // whatever the album strip held, including any fetched albums.
            List<String> covers = goddessDetail.getCovers();
            List<MiloSecretPicBean> secretPicBeanList = new ArrayList<>();
            for (int i = 0; i < covers.size(); i++) {
                secretPicBeanList.add(new MiloSecretPicBean(covers.get(i)));
            }
            updateAlbums(secretPicBeanList);
            updateSecrets(goddessDetail.getSecrets());
            updateTags(goddessDetail.getCommentTag());
        }
        // Editors lose the action buttons. Other viewers get city and flag only when the detail
        // has them, and an empty value leaves the views as the layout set them.
        if (canEdit) {
            buttonLayout.setVisibility(View.GONE);
            editIcon.setImageResource(R.drawable.live_onetoone_edit_goddess);
        } else {
            if (!TextUtils.isEmpty(goddessDetail.getRegionName())) {
                cityText.setVisibility(View.VISIBLE);
                cityText.setText(goddessDetail.getRegionName());
            }
            if (!TextUtils.isEmpty(goddessDetail.flagUrl)) {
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
        // updateLikeButtons can override the buttonLayout visibility chosen above, so it has to
        // run after it.
        updateLikeButtons();
        if (!openReported) {
            BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_anchor_profile_open_success", null);
            openReported = true;
        }
    }

    /**
     * Picks between the action buttons and the like prompt. A stored like shows the buttons, an
     * anchor viewer always sees the buttons, and the viewer's own profile shows neither. Later
     * checks override earlier ones: not liked but an anchor viewer still gives buttons.
     */
    private void updateLikeButtons() {
        if (goddessDetail == null) {
            return;
        }
        boolean liked = AnchorLikeHelper.isLiked(goddessDetail.vsId);
        if (liked) {
            buttonLayout.setVisibility(View.VISIBLE);
            likeParentView.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
            likeParentView.setVisibility(View.VISIBLE);
        }
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfoBeanTemp = registerBean.userInfo;
        if (userInfoBeanTemp != null && userInfoBeanTemp.isAnchor()) {
            buttonLayout.setVisibility(View.VISIBLE);
            likeParentView.setVisibility(View.GONE);
        }
        if (isSelf) {
            buttonLayout.setVisibility(View.GONE);
            likeParentView.setVisibility(View.GONE);
        }
        boolean first = SharedPreferencesUtils.getBoolean(AppContext.getContext(), "firstInPersonalActivity", true);
        if (first){
            SharedPreferencesUtils.putBoolean(AppContext.getContext(), "firstInPersonalActivity", false);
        }
        // setOnClickListener replaces any earlier listener, so rebinding on every refresh leaves
        // one handler per icon.
        bindLikeClick();
        bindNotLikeClick();
    }

    /**
     * Dismisses the like prompt for this view only; nothing is stored, so the prompt returns on
     * the next refresh.
     */
    private void bindNotLikeClick() {
        notLikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeParentView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A like reports the tap, tells the server, shows a toast and stores the like so later visits
     * show the buttons. The local flag then blocks any repeat on this screen.
     */
    private void bindLikeClick() {
        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liked){
                    return;
                }
                reportLikeClick();
                sendRobotLikeEvent();
                ToastUtils.makeText(AppContext.getContext(), getString(R.string.like_had_been_sent), R.drawable.iv_like).show();
                AnchorLikeHelper.markLiked(goddessDetail.vsId);
                buttonLayout.setVisibility(View.VISIBLE);
                likeParentView.setVisibility(View.GONE);
                liked = true;
            }
        });
    }

    /**
     * Logs the like tap with the detail's vsId and nickname; it skips logging when the detail is
     * not loaded.
     */
    private void reportLikeClick() {
        if (goddessDetail == null){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("anchor_id", goddessDetail.vsId);
        map.put("anchorname", goddessDetail.getNickName());
        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_home_anchor_like_click", map);
    }

    /**
     * Swaps the like prompt for the buttons and slides the buttons up from one own height below to
     * their place over 800 ms.
     */
    private void showLikeAnimation() {
        likeParentView.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(800);

        buttonLayout.startAnimation(translateAnimation);
    }

    /**
     * Sends a tip message to the matched user, then shows the match dialog on whichever activity
     * is on top, since it can run seconds after the like. Confirming opens a chat with the same
     * user.
     */
    private void showMatchDialog() {
        ServiceLocator.getService(IRongIMService.class).sendTipContent(String.valueOf(goddessDetail.vsId), getString(R.string.you_like_both));
        final MatchDialog matchDialog = new MatchDialog(ActivityStack.getInstance().getTopActivity());
        matchDialog.loadAvatars(goddessDetail.getCover());
        matchDialog.setContentText(String.format(getResources().getString(R.string.like_eachother), goddessDetail.getNickName()));
        matchDialog.show();
        matchDialog.setEnsureListener(new MatchDialog.EnsureListener() {
            @Override
            public void onClick() {
                if (goddessDetail == null) {
                    return;
                }
                matchDialog.dismiss();
                // The user info is set before the conversation starts, in the same order as in
                // startChat.
                ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(goddessDetail.vsId, goddessDetail.getNickName(), goddessDetail.getCover());
                ServiceLocator.getService(IRongIMService.class).startConversation(mActivity, goddessDetail.vsId, goddessDetail.getNickName());
            }
        });
    }

    /**
     * Reports a "user_like_robot" event whose extra is a JSON object with the keys robotAppId and
     * robotUid. Both app id fields come from the signed-in user's info. Once the server answers
     * with success, the match dialog follows 3000 ms later.
     */
    private void sendRobotLikeEvent() {
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfoBeanTemp = registerBean.userInfo;
        MiloAppEventInformAo eventInform = new MiloAppEventInformAo();
        eventInform.appId = userInfoBeanTemp.appId;
        eventInform.userId = registerBean.userInfo.userId;
        eventInform.event = "user_like_robot";
        HashMap<String, String> params = new HashMap<>();
        params.put("robotAppId", userInfoBeanTemp.appId);
        params.put("robotUid", String.valueOf(goddessDetail.vsId));
        eventInform.extra = new Gson().toJson(params);
        MineDataApi.informAppEvent(eventInform, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMatchDialog();
                    }
                }, 3000);
            }
        });
    }

    /**
     * %1s and %2s are plain string formats with a minimum width of 1, not argument indexes.
     * serverNum 12 and recommendNum 5 render "12 called, 5 recommended" with the numbers in black.
     */
    private void updateComments(List<MiloCommentBean> data) {
        if (commentAdapter != null) {
            String text = String.format("<font color=#000000>%1s</font> called, <font color=#000000>%2s</font> recommended",goddessDetail.serverNum, goddessDetail.recommendNum);
            commentCountText.setText(Html.fromHtml(text));
            commentAdapter.setNewData(data);
        }
    }

    /**
     * Hands the tag list to the tag cloud adapter as is.
     */
    private void updateTags(List<TagBean> data) {
        if (tagAdapter != null) {
            tagAdapter.setData(data);
        }
    }

    /**
     * Patches the screen after the viewer edits their own profile. The first cover is replaced
     * with the new head image, so covers must hold at least one entry; the local path in getData
     * always adds one. For anchors the detail is then re-fetched, which also reloads comments and
     * reruns refreshUi.
     */
    private void applyUserInfoChange() {
        goddessDetail.getCovers().remove(0);
        goddessDetail.getCovers().add(0, newHeadImg);
        ImageLoader.loadImage(headerImage, goddessDetail.getCover());
        nameText.setText(nickname);

        titleText.setText(nickname);
        descriptionText.setText(userInfoBean.extendInfo);
        if (userInfoBean.sex == 0) {
            ageFemaleText.setText(age);
        } else {
            ageMaleText.setText(age);
        }
        if (userInfoBean.isAnchor()) {
            loadGoddessDetail(targetUserId);
        }
    }

    /**
     * The fast-click guard drops rapid repeat taps. The target is matched by view identity, and
     * userCategory is refreshed first for the branches that pass it on.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        userCategory = UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip";

        if (view.equals(backIcon)) {
            finish();
        } else if (view.equals(editIcon)) {
            if (canEdit) {
                Intent intent = new Intent(mContext, EditUserInfoActivity.class);
                // The edit screen gets the current strip contents; the casts need the adapters'
                // lists to be ArrayList instances.
                intent.putExtra("album", (ArrayList<MiloSecretPicBean>) albumAdapter.getData());
                intent.putExtra("secrets", (ArrayList<MiloSecretPicBean>) secretAdapter.getData());
                startActivityForResult(intent, REQUEST_EDIT_USER_INFO);
            } else {
                EditHelper.showReportMenu(editIcon);
            }
        } else if (view.equals(messageIcon)) {
            startChat();
        } else if (view.equals(videoIcon)) {
            startVideoCall();
        } else if (view.equals(secretTitleLayout)) {
            if (secretAdapter != null && goddessDetail != null) {
                MiloNavigator.openPhotoList(mActivity, (ArrayList<MiloSecretPicBean>) secretAdapter.getData(), "Secrets",
                        goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(), from);
            }
        } else if (view.equals(albumTitleLayout)) {
            if (albumAdapter != null && goddessDetail != null) {
                MiloNavigator.openPhotoList(mActivity, (ArrayList<MiloSecretPicBean>) albumAdapter.getData(), "Album",
                        goddessDetail.getAppId(), goddessDetail.getUserId(), userCategory, goddessDetail.getNickName(), from);
            }
        }
    }

    /**
     * Needs a non-empty vsId and nickname, and shows a data-error toast otherwise. It logs the
     * chat tap, sets the peer's display info, then opens the conversation.
     */
    private void startChat() {
        if (goddessDetail == null) {
            return;
        }
        if (TextUtils.isEmpty(goddessDetail.vsId) || TextUtils.isEmpty(goddessDetail.getNickName())) {
            ToastUtils.show(R.string.str_data_error);
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_category", UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip");
        paramMap.put("anchorid", targetUserId);
        paramMap.put("from", from);
        paramMap.put("anchorname", goddessDetail.getNickName());
        BehaviorTracker.getInstance().onKVEvent(this, "Milo_home_anchor_chat_click", paramMap);


        ServiceLocator.getService(IRongIMService.class).setUserInfoProvider(goddessDetail.vsId, goddessDetail.getNickName(), goddessDetail.getCover());
        ServiceLocator.getService(IRongIMService.class).startConversation(mActivity, goddessDetail.vsId, goddessDetail.getNickName());
    }


    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, PermissionConstants.STORAGE_PERMISSIONS);
    }

    /**
     * EasyPermissions can call a method tagged with request code 123 again once that request is
     * granted. The request itself is run by a proxy fragment added over the content view.
     */
    @AfterPermissionGranted(123)
    private void storagePermissionTask() {
        PermissionRequest permissionRequest = new PermissionRequest(PermissionConstants.STORAGE_PERMISSIONS, 123, "FillUserInfo", 1002);

        // Both callbacks are empty, so a grant or denial does not resume the call; the user taps
        // the video button again.
        XYPermissionProxyFragment proxyFragment = XYPermissionProxyFragment.newInstance(permissionRequest, new XYPermissionProxyFragment.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
            }

            @Override
            public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

            }
        });
        // commitNowAllowingStateLoss adds the fragment at once and does not throw if the activity
        // state is already saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, proxyFragment).commitNowAllowingStateLoss();
    }

    /**
     * Requests storage permission first and stops there if it is missing. With permission it logs
     * the tap, starts the call, then reports a "details_page_call" event whose response is
     * ignored.
     */
    private void startVideoCall() {
        if (goddessDetail == null) {
            return;
        }

        if (!hasStoragePermission()){
            storagePermissionTask();
            return;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_category", UserManager.getRegisterBean(mContext).userInfo.isVip() ? "vip" : "not vip");
        paramMap.put("anchorid", targetUserId);
        paramMap.put("anchorname", goddessDetail.getNickName());
        paramMap.put("from", from);

        BehaviorTracker.getInstance().onKVEvent(this, "Milo_home_anchor_video_click", paramMap);
        ServiceLocator.getService(IArgoraService.class).startCall(this, goddessDetail.vsId, "FromPerson", from);

        MiloAppEventInformAo ao = new MiloAppEventInformAo();
        ao.userId = UserManager.getRegisterBean(AppContext.getContext()).userInfo.userId;
        ao.event = "details_page_call";
        HashMap<String, String> params = new HashMap<>();
        params.put("robotAppId", UserManager.getRegisterBean(AppContext.getContext()).userInfo.appId);
        params.put("robotUid", String.valueOf(goddessDetail.vsId));
        ao.extra = new Gson().toJson(params);
        MineDataApi.informAppEvent(ao, new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object object) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Acts only on a successful return from its own edit screen: it re-reads the stored user,
     * copies the changed values and applies them to the visible fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isSelf && requestCode == REQUEST_EDIT_USER_INFO && resultCode == RESULT_OK) {
            RegisterBean registerBean = UserManager.getRegisterBean(this);
            userInfoBean = registerBean.userInfo;
            targetUserId = userInfoBean.userId;

            nickname = userInfoBean.nickname;
            age = userInfoBean.getAge();
            newHeadImg = userInfoBean.headImg;
            sex = userInfoBean.sex;
            applyUserInfoChange();
        }
    }

    /**
     * Runs on the main thread for each IndexHolder event. It updates the header text, age and head
     * image from the stored user, but does not touch covers and does not re-fetch anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userUpdateEvent(IndexHolder eventData) {
        if (headerImage != null) {
            RegisterBean registerBean = UserManager.getRegisterBean(this);
            userInfoBean = registerBean.userInfo;
            targetUserId = userInfoBean.userId;

            nickname = userInfoBean.nickname;
            age = userInfoBean.getAge();
            newHeadImg = userInfoBean.headImg;
            sex = userInfoBean.sex;
            ImageLoader.loadImage(headerImage, newHeadImg);
            nameText.setText(nickname);
            descriptionText.setText(userInfoBean.extendInfo);
            if (sex == 0) {
                ageFemaleText.setText(age);
            } else {
                ageMaleText.setText(age);
            }
            titleText.setText(nickname);
        }
    }

    /**
     * A null list leaves its strip as it is, while an empty list hides it through the update
     * methods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void photoEditEvent(MiloEventPhotoEdit eventData) {
        if (eventData.albums != null) {
            updateAlbums(eventData.albums);
        }
        if (eventData.secrets != null) {
            updateSecrets(eventData.secrets);
        }
    }

    private long crateTime;

    /**
     * Unregisters from EventBus and logs the time on screen in whole seconds: 95400 ms gives "95".
     * The anchor fields are added only when the detail has a vsId.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("time", String.valueOf((System.currentTimeMillis() - crateTime) / 1000));
        if (goddessDetail != null && !TextUtils.isEmpty(goddessDetail.vsId)) {
            paramMap.put("anchor_id", goddessDetail.vsId);
            paramMap.put("anchorname", goddessDetail.getNickName());
        }
        BehaviorTracker.getInstance().onKVEvent(AppContext.getContext(), "Milo_home_anchor_screenview", paramMap);
    }

    /**
     * Shows the verified-badge guide at most once per install: the stored flag is checked first
     * and set after showing. While it shows, touches on the coordinator layout are blocked for 3
     * s, then restored and the popup is dismissed.
     */
    public void showGuidePopup() {
        boolean gallerySecretGuidePop = SharedPreferencesUtils.getBoolean(this, "PREF_ANCHOR_GUIDE_MICRO_VIEW", false);
        if (gallerySecretGuidePop){
            return;
        }

        if (verifiedView == null) return;
        guidePopup = new PopupWindow(this);

        View view = ((LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_room_guide, null);
        guidePopup.setContentView(view);
        guidePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        guidePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        guidePopup.setFocusable(false);
        guidePopup.setOutsideTouchable(false);
        guidePopup.setBackgroundDrawable(new BitmapDrawable());
        guidePopup.setAnimationStyle(R.style.popupwindow_anim_style);

        // Showing a popup needs a live window, so nothing is shown once the activity is closing.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // For right-to-left layouts the popup is anchored at the end edge and shifted 170 dp
        // toward the start.
        if (DeviceHelper.isRtl(mContext)) {
            guidePopup.showAsDropDown(verifiedView, Utils.dpToPixel(mContext, -170), Utils.dpToPixel(mContext, 2), Gravity.END);
        } else {
            guidePopup.showAsDropDown(verifiedView, Utils.dpToPixel(mContext, 0), Utils.dpToPixel(mContext, 2), Gravity.START);
        }

        final CustomCoordinatorLayout coordinatorLayout = (CustomCoordinatorLayout) findViewById(R.id.coordinatorLayout);
        coordinatorLayout.setCanTouch(false);

        SharedPreferencesUtils.putBoolean(mContext, "PREF_ANCHOR_GUIDE_MICRO_VIEW", true);

        verifiedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Touch is restored before the closing check, so the layout is never left unable
                // to take touches.
                coordinatorLayout.setCanTouch(true);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (guidePopup != null) {
                    guidePopup.dismiss();
                }
            }
        }, 3000L);
    }

    /**
     * Dismisses the guide when the screen stops, so it is not left showing over another screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (guidePopup!=null && guidePopup.isShowing()){
            guidePopup.dismiss();
        }
    }

    /**
     * Loads each item's URL into the cell and always hides the play icon, since album items are
     * treated as still pictures.
     */
    private class AlbumAdapter extends BaseQuickAdapter<MiloSecretPicBean, BaseViewHolder> {

        public AlbumAdapter(int layoutResId, List<MiloSecretPicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiloSecretPicBean item) {
            CamdyImageView view = (CamdyImageView) helper.getView(R.id.imageView);
            ImageLoader.loadImage(view, item.url);
            helper.getView(R.id.iv_play).setVisibility(View.GONE);
        }
    }

    /**
     * Unlocked items load normally with the lock hidden. Locked items show the lock and load
     * through loadLockedImage with the values 5 and 50. The play icon follows isVideo.
     */
    private class SecretAdapter extends BaseQuickAdapter<MiloSecretPicBean, BaseViewHolder> {

        public SecretAdapter(int layoutResId, List<MiloSecretPicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiloSecretPicBean item) {
            CamdyImageView view = (CamdyImageView) helper.getView(R.id.imageView);
            if (item.isUnlock()){
                ImageLoader.loadImage(view, item.url);
                helper.getView(R.id.iv_lock).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.iv_lock).setVisibility(View.VISIBLE);
                ImageLoader.loadLockedImage(item.url, view, 5, 50);
            }
            helper.getView(R.id.iv_play).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
        }
    }
}
