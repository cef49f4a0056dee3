/*
 * Loads the stored user into the form, and the album and secret lists from the Intent into two
 * three-column grids, each ending in an add tile. Picking a picture goes through
 * ImagePickerHelper, whose path callback uploads it and sends the resulting URL to whatever
 * pickTarget named when the upload began. Saving checks name and birthday, sends a MiloEditAo
 * through MineDataApi.edit and, on success, stores the returned user before posting the events and
 * finishing.
 */
package com.talnovex.milo.milo.mine.edit;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quvideo.mobile.component.oss.OssUploader;
import com.quvideo.vivashow.library.commonutils.ToastUtils;
import com.talnovex.milo.common.base.BaseActivity;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.widget.LoadingDialog;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.mine.DatePickerPopView;
import com.talnovex.milo.milo.mine.data.MineDataApi;
import com.talnovex.milo.milo.mine.data.MiloEditAo;
import com.talnovex.milo.milo.mine.data.MiloEventPhotoEdit;
import com.talnovex.milo.milo.mine.data.MiloSecretPicBean;
import com.talnovex.milo.milo.mine.helper.TitleBar;
import com.talnovex.milo.milo.mine.helper.adapter.GridSpacingDecoration;
import com.talnovex.milo.milo.mine.helper.adapter.SecretPicAdapter;
import com.talnovex.milo.milo.model.IndexHolder;
import com.talnovex.milo.milo.widget.imagepick.ImagePickerHelper;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The user's own profile to edit: avatar (taken or picked, cropped, uploaded), name, birthday,
 * description, album and secrets. Saving sends them to the backend, keeps the saved user, tells
 * the profile screens (IndexHolder, MiloEventPhotoEdit) and returns RESULT_OK.
 */
public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImagePickerHelper picker;
    private ImageView avatarView;
    private EditText nameEdit;
    private TextView birthdayView;
    private EditText descriptionEdit;
    private SecretPicAdapter albumAdapter;
    private SecretPicAdapter secretAdapter;
    /** Where the next picked picture goes: the avatar, or one of the two grids. */
    private SecretPicAdapter pickTarget;
    /**
     * URL of the avatar to save: the stored one at start, replaced only when an avatar upload
     * succeeds.
     */
    private String headImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        picker = new ImagePickerHelper(this);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.str_edit_profile));
        titleBar.setBackClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(this);
        avatarView = findViewById(R.id.iv_avatar);
        nameEdit = findViewById(R.id.et_name);
        birthdayView = findViewById(R.id.tv_birthday);
        descriptionEdit = findViewById(R.id.et_description);
        avatarView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);

        // A stored user is required here; the screen has nothing to fill the form from without
        // one.
        UserInfoBean user = UserManager.getRegisterBean(this).userInfo;
        headImg = user.headImg;
        ImageLoader.loadImage(avatarView, headImg);
        nameEdit.setText(user.nickname);
        birthdayView.setText(user.birthday);
        descriptionEdit.setText(user.extendInfo);

        // Missing extras give a grid holding only the add tile; the secrets grid is built locked
        // and the album grid is not.
        albumAdapter = grid(R.id.recyclerView_album, (ArrayList<MiloSecretPicBean>) getIntent().getSerializableExtra("album"), false);
        secretAdapter = grid(R.id.recyclerView_secret, (ArrayList<MiloSecretPicBean>) getIntent().getSerializableExtra("secrets"), true);
        // Each path the picker delivers is uploaded, and its destination is the pickTarget at that
        // moment.
        picker.setPathCallback(this::upload);
    }

    /** A grid of the pictures with the add tile last; the "x" of a picture removes it. */
    private SecretPicAdapter grid(int id, List<MiloSecretPicBean> pictures, boolean locked) {
        // The extra's list is copied, so adding and removing tiles never changes the caller's
        // list.
        List<MiloSecretPicBean> items = new ArrayList<>();
        if (pictures != null) {
            items.addAll(pictures);
        }
        // The add tile is a bean whose url is TEST_IMAGE_URL; it is told apart from real pictures
        // by that URL alone, and it must stay last for pictures() and upload to work.
        items.add(new MiloSecretPicBean(SecretPicAdapter.TEST_IMAGE_URL));
        final SecretPicAdapter adapter = new SecretPicAdapter(items, locked);
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.addItemDecoration(new GridSpacingDecoration(4, 4, 4, 4));
        list.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // Only the add tile opens the picker, with option 1, the same index the gallery entry
            // of the avatar dialog passes; a tap on a real picture does nothing.
            if (SecretPicAdapter.TEST_IMAGE_URL.equals(adapter.getData().get(position).url)) {
                pickTarget = adapter;
                picker.showPicker(1);
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            adapter.getData().remove(position);
            adapter.notifyDataSetChanged();
        });
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_avatar) {
            new AlertDialog.Builder(this).setItems(new CharSequence[]{getString(R.string.str_take_photo), getString(R.string.str_choose_gallery)},
                    (dialog, which) -> {
                        // null marks the avatar as the destination; which is 0 for the camera item
                        // and 1 for the gallery item, in the order they are listed.
                        pickTarget = null;
                        picker.showPicker(which);
                    }).show();
        } else if (v.getId() == R.id.tv_birthday) {
            DatePickerPopView datePicker = new DatePickerPopView(this);
            // The date picker opens on the current text and writes its choice straight back; save
            // later reads the birthday from this text.
            datePicker.setDate(birthdayView.getText().toString());
            datePicker.setListener(date -> birthdayView.setText(date));
            datePicker.show();
        } else if (v.getId() == R.id.tv_save) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picker.onActivityResult(requestCode, resultCode, data);
    }

    /** The picked picture goes up; then it is the avatar, or joins its grid before the add tile. */
    private void upload(String path) {
        // The target is read once, when the upload starts, so opening another picker meanwhile
        // does not redirect this picture.
        final SecretPicAdapter target = pickTarget;
        OssUploader.upload(path, new OssUploader.UploadListener() {
            @Override
            public void onUploaded(String url) {
                // Views and adapters are changed on the UI thread, whichever thread the uploader
                // calls back on.
                runOnUiThread(() -> {
                    if (target == null) {
                        headImg = url;
                        ImageLoader.loadImage(avatarView, url);
                    } else {
                        // Inserting at size - 1 keeps the add tile last: [a, b, add] becomes [a,
                        // b, c, add].
                        target.getData().add(target.getData().size() - 1, new MiloSecretPicBean(url));
                        target.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                runOnUiThread(() -> ToastUtils.show(R.string.str_upload_failed));
            }
        });
    }

    private static List<MiloSecretPicBean> pictures(SecretPicAdapter adapter) {
        // Drops the last item, the add tile, and copies the rest: [a, add] gives [a], and a grid
        // holding only the add tile gives an empty list.
        return new ArrayList<>(adapter.getData().subList(0, adapter.getData().size() - 1));
    }

    /** Years since the birthday (dd/MM/yyyy), or -1 when it is not a date. */
    static int ageOf(String birthday, Calendar today) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        // Non-lenient parsing rejects dates that do not exist, such as 31/02/2000, instead of
        // rolling them into March.
        format.setLenient(false);
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(format.parse(birthday));
        } catch (ParseException e) {
            return -1;
        }
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 for January to 11 for December. Born 15/08/2000, on
        // 10/08/2024: 2024 - 2000 = 24, the month is the same and day 10 < 15, so the age is 23.
        if (today.get(Calendar.MONTH) < born.get(Calendar.MONTH) || today.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    private void save() {
        final RegisterBean bean = UserManager.getRegisterBean(this);
        final MiloEditAo ao = new MiloEditAo();
        ao.userId = bean.userInfo.userId;
        ao.token = bean.token;
        ao.nickname = nameEdit.getText().toString().trim();
        ao.headImg = headImg;
        ao.birthday = birthdayView.getText().toString();
        ao.age = ageOf(ao.birthday, Calendar.getInstance());
        ao.extendInfo = descriptionEdit.getText().toString().trim();
        ao.albums = pictures(albumAdapter);
        ao.secrets = pictures(secretAdapter);
        // The check runs before anything is shown or sent. A future birthday also fails: born
        // 20/12/2024, on 10/08/2024 the years give 0, December comes after August, so the age is
        // -1 and the save is refused.
        if (TextUtils.isEmpty(ao.nickname) || ao.age < 0) {
            ToastUtils.show(R.string.str_data_error);
            return;
        }
        LoadingDialog.getInstance(this).show();
        MineDataApi.edit(ao, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean userInfo) {
                // The user returned by the backend replaces the stored one and is saved before any
                // event is posted, so subscribers that read UserManager already find it.
                bean.userInfo = userInfo;
                UserManager.saveRegisterInfo(EditUserInfoActivity.this, bean);
                EventBus.getDefault().post(IndexHolder.create(0));
                MiloEventPhotoEdit edit = new MiloEventPhotoEdit();
                // The events carry the lists that were sent, not any lists returned by the
                // backend.
                edit.albums = ao.albums;
                edit.secrets = ao.secrets;
                EventBus.getDefault().post(edit);
                // RESULT_OK tells the caller the profile was saved; leaving through the title
                // bar's back finishes with RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String message) {
                // The screen stays open with the form as entered, so the save can be tried again.
                ToastUtils.show(R.string.str_data_error);
            }

            @Override
            public void onFinish() {
                LoadingDialog.getInstance(EditUserInfoActivity.this).hide();
            }
        });
    }
}
