/*
 * Launches camera capture, gallery pick, a mixed image-or-video picker or an image document picker
 * through an Activity, then turns the result the host forwards to onActivityResult into a file
 * path for a callback. Camera photos and gallery picks go through a square crop: the crop result
 * is decoded, written to uploadBgPath on an RxJava io thread, and that path goes to pickCallback.
 * Media and document picks resolve to a file path that is either handed to videoPickCallback as is
 * or compressed into uploadBgPath and handed to pickCallback. init must run before results arrive,
 * because uploadBgPath starts null and is only set there. cropOutputUri and tempFile carry state
 * from the launch step to the result step, so one instance must handle both.
 */
package com.talnovex.milo.milo.widget.imagepick;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quvideo.vivashow.library.commonutils.FileUriUtils;
import com.quvideo.vivashow.library.commonutils.FileUtils;
import com.quvideo.xiaoying.common.Utils;
import com.talnovex.milo.common.utils.ImageCompressor;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

public class ImagePickerCompat {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the flows apart by them, so
     * the host must pass its results through unchanged and keep its own codes distinct from these.
     */
    public static final int REQUEST_PICK_IMAGE = 0xFEC1;
    public static final int REQUEST_CAPTURE = 0xFEC2;
    public static final int REQUEST_CROP = 0xFEC3;
    public static final int REQUEST_PICK_MEDIA = 0xFEC4;
    public static final int REQUEST_PICK_IMAGE_DOC = 0xFEC5;
    /**
     * Only passed to requestPermissions; this class has no handler for the permission result, so a
     * call to showPicker(1) without the grant opens no picker.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 0x4;

    private Activity mActivity;
    /**
     * Set by showPicker(1) and used below Android 10 as the crop output file when the gallery
     * result comes back.
     */
    private File tempFile;
    /**
     * Written by startCrop and by the gallery branch of onActivityResult, and read when
     * REQUEST_CROP arrives below Android 10, so a crop result must follow the launch that set it.
     */
    private Uri cropOutputUri;

    /**
     * Destination for saved crops and compressed picks; each init gives it a new random name, and
     * saveBitmapAndNotify does nothing when Utils.isEmpty reports it empty.
     */
    private String uploadBgPath = null;
    /**
     * Kept only so it can be recycled when the next crop arrives.
     */
    private Bitmap bitmap = null;
    /**
     * Crop size in pixels, sent to the crop app as outputX and outputY; 600 by 600 unless the
     * second constructor sets it.
     */
    private int outputWidth = 600;
    private int outputHeight = 600;
    PickCallback pickCallback;
    PickCallback videoPickCallback;
    /**
     * Recomputed on every media pick result and read only within that same result.
     */
    boolean isVideo;

    /**
     * Does not call init, so the caller must do so before any result arrives.
     */
    public ImagePickerCompat(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public ImagePickerCompat(Activity mActivity, int outputWidth, int outputHeight) {
        this.mActivity = mActivity;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
    }

    /**
     * Calling it again picks a fresh random file name, so earlier saved files keep their paths.
     */
    public void init() {
        uploadBgPath = getUploadBgPath();
    }

    /**
     * id 0 opens the camera, 1 the gallery after a storage permission check, 2 a picker for video
     * or image, 3 an image document picker; any other id does nothing.
     */
    public void showPicker(int id) {
        if (0 == id) {        //Take a photo
            try {
                String filePath = getTempImagePath();
                // Removing the old photo first means the existence check on REQUEST_CAPTURE passes
                // only when the camera wrote a new one.
                FileUtils.deleteFile(filePath);
                // The camera writes into this URI, and the two grant flags let it read and write
                // there.
                Uri cropUri = FileUriUtils.getUriForPath(mActivity, filePath);
                Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                openCamera.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
                openCamera.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                openCamera.addFlags(FLAG_GRANT_WRITE_URI_PERMISSION);

                startIntentForResult(openCamera, REQUEST_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (1 == id) {  //Pick from pictures
            // Set before the permission check so it is ready for the gallery result below Android
            // 10.
            tempFile = new File(getTempCropPath());
            checkStoragePermission();
        } else if (2 == id) {   //Pick from media(video)
            try {
                Intent openVideo = new Intent();
                // The wildcard type lets EXTRA_MIME_TYPES narrow the choice to videos and images
                // at once.
                openVideo.setType("*/*");
                openVideo.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"video/*", "image/*"});
                openVideo.setAction(Intent.ACTION_GET_CONTENT);
                openVideo.addCategory(Intent.CATEGORY_OPENABLE);
                startIntentForResult(openVideo, REQUEST_PICK_MEDIA);
            } catch (Exception e) {

            }
        } else if (3 == id) {   //Pick from pictures
            try {
                Intent intentDoc = new Intent();
                intentDoc.setType("image/*");
                intentDoc.setAction(Intent.ACTION_GET_CONTENT);
                intentDoc.addCategory(Intent.CATEGORY_OPENABLE);
                startIntentForResult(intentDoc, REQUEST_PICK_IMAGE_DOC);
            } catch (Exception e) {

            }
        }
    }

    /**
     * With the permission missing this only asks for it; the gallery opens only when the
     * permission is already granted.
     */
    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSION_REQUEST_STORAGE);
        } else {
            ImageIntentUtils.requestPickImage(mActivity, REQUEST_PICK_IMAGE);
        }
    }

    public String getTempImagePath() {
        return getLogoDirPath() + "/temp.jpg";
    }

    /**
     * ".logo" is appended to the directory's string form with no separator, so
     * ".../files/Pictures" gives the sibling ".../files/Pictures.logo"; every call creates it if
     * it is missing.
     */
    private String getLogoDirPath() {
        String path = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + ".logo";
        if (!FileUtils.isDirectoryExisted(path)) {
            FileUtils.createMultilevelDirectory(path);
        }

        return path;
    }

    /**
     * Each call draws a new number: Math.random() of 0.42 gives (int) 42000.0 = 42000 and the name
     * "upload_bg42000.jpg".
     */
    public String getUploadBgPath() {
        return getLogoDirPath() + "/upload_bg" + (int) (Math.random() * 100000) + ".jpg";
    }

    /**
     * Opens the system crop action for a square cut of outputWidth by outputHeight, written as
     * JPEG to the temp crop file, and records where that file is in cropOutputUri for the
     * REQUEST_CROP result.
     */
    public void startCrop(Uri inUri) {
        try {
            Intent openCrop = new Intent("com.android.camera.action.CROP");

            openCrop.setDataAndType(inUri, "image/*");
            // REQUEST_CROP reads the crop back from cropOutputUri below Android 10.
            cropOutputUri = Uri.fromFile(new File(getTempCropPath()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The crop app can't write into this app's files by path; it is granted a content
                // URI of the same file, which the grant flags cover through the clip data.
                cropOutputUri = FileUriUtils.getUriForPath(mActivity, getTempCropPath());
                openCrop.setClipData(ClipData.newRawUri(null, cropOutputUri));
                openCrop.addFlags(FLAG_GRANT_READ_URI_PERMISSION);
                openCrop.addFlags(FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            openCrop.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);
            openCrop.putExtra("aspectX", 1);
            openCrop.putExtra("aspectY", 1);

            openCrop.putExtra("outputX", outputWidth);
            openCrop.putExtra("outputY", outputHeight);

            openCrop.putExtra("crop", "true");
            openCrop.putExtra("scale", true);
            openCrop.putExtra("scaleUpIfNeeded", true);
            openCrop.putExtra("noFaceDetection", true);
            openCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startIntentForResult(openCrop, REQUEST_CROP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the folder of an upload path and adds a fixed name, so
     * ".../Pictures.logo/upload_bg42000.jpg" gives ".../Pictures.logo/temp_crop.jpg"; the random
     * part never reaches the crop path.
     */
    public String getTempCropPath() {
        String uploadPath = getUploadBgPath();
        CharSequence subSequence = uploadPath.subSequence(0, uploadPath.lastIndexOf("/"));
        return subSequence + "/temp_crop.jpg";
    }

    /**
     * Recycles the previous bitmap before keeping the new one, then saves on an io thread; the
     * filter drops a failed save, so the callback fires only after a successful write, and with no
     * observeOn onPathPicked runs on that io thread.
     */
    public void saveBitmapAndNotify(final Bitmap bm) {
        if (Utils.isEmpty(uploadBgPath)) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = bm;
        Observable.just(bitmap)
                .map(new Function<Bitmap, Boolean>() {
                    @Override
                    public Boolean apply(Bitmap bitmap) throws Exception {
                        return FileUtils.saveBitmap(bitmap, uploadBgPath);
                    }
                })
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean isSaved) throws Exception {
                        return isSaved;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        notifyUploadBgPath();
                    }
                });
    }

    /**
     * Reports the stored upload path, whereas notifyPath reports whatever path it is given.
     */
    private void notifyUploadBgPath() {
        if (pickCallback != null) {
            pickCallback.onPathPicked(uploadBgPath);
        }
    }

    private void notifyPath(String path) {
        if (pickCallback != null) {
            pickCallback.onPathPicked(path);
        }
    }

    private void notifyVideoPath(String path) {
        if (videoPickCallback != null) {
            videoPickCallback.onPathPicked(path);
        }
    }

    private void startIntentForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void setPickCallback(PickCallback callback) {
        this.pickCallback = callback;
    }

    public void setVideoPickCallback(PickCallback callback) {
        this.videoPickCallback = callback;
    }

    /**
     * resultCode is not read: picks are judged only by data being non-null, and a capture only by
     * whether the temp photo exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                String filePath = getTempImagePath();
                if (!FileUtils.isFileExisted(mActivity, filePath)) {
                    return;
                }
                Uri inUri = FileUriUtils.getUriForPath(mActivity, filePath);
                startCrop(inUri);
                break;
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // From Android 10 the picked URI is handed straight to the crop app; below
                        // that it is turned into a file path and cropped with tempFile as output.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {    // Android 10
                            startCrop(uri);
                        } else {
                            cropOutputUri = Uri.fromFile(tempFile);
                            String selectPath = UriPathUtils.getPath(mActivity, uri);
                            Uri uriFromFile = Uri.parse(selectPath);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uriFromFile = FileUriUtils.getUriForPath(mActivity, uriFromFile.getPath());
                                // The encoded path of the file URI built from tempFile is the
                                // plain file path, turned back into a provider URI here.
                                cropOutputUri = FileUriUtils.getUriForPath(mActivity, cropOutputUri.getEncodedPath());
                            }
                            ImageIntentUtils.startCropActivity(mActivity, uriFromFile, cropOutputUri, 1, 1, outputWidth, outputHeight, REQUEST_CROP);
                        }
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
                break;
            case REQUEST_CROP:
                if (data != null) {
                    Bitmap cropBitmap = null;
                    // From Android 10 the crop is read by path from the temp crop file; below that
                    // from cropOutputUri as set by the launch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {    // Android 10
                        String cropPath = getTempCropPath();
                        cropBitmap = BitmapFactory.decodeFile(cropPath);
                    } else {
                        cropBitmap = ImageIntentUtils.decodeBitmap(cropOutputUri,
                                mActivity);
                    }

                    if (cropBitmap != null) {
                        saveBitmapAndNotify(cropBitmap);
                        // The camera photo is no longer needed once a crop has been decoded.
                        FileUtils.deleteFile(getTempImagePath());
                    }
                }
                break;
            // A video path whose file is missing ends the call without any callback; a video goes
            // to videoPickCallback uncropped, and an image is cropped, compressed into
            // uploadBgPath, or both, depending on the Android version.
            case REQUEST_PICK_MEDIA:
                try {
                    if (data != null) {
                        Uri externalContentUri = data.getData();
                        String selectPath = null;

                        selectPath = UriPathUtils.getPath(mActivity, externalContentUri);
                        try {
                            externalContentUri = Uri.fromFile(new File(selectPath));
                            if (PathChecker.isVideoPath(selectPath)) {
                                if (!new File(selectPath).exists()) {
                                    return;
                                }
                                isVideo = true;
                            } else {
                                isVideo = false;
                            }
                        } catch (Exception e) {
                            // No file path: not known to be a video, whatever the last pick was.
                            isVideo = false;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileUriUtils.getUriForPath(mActivity, externalContentUri.getPath());

                            if (isVideo) {
                                notifyVideoPath(selectPath);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {    // Android 10
                                    startCrop(data.getData());
                                } else {
                                    /**
                                     * 图片拷贝适配方案
                                     */
                                    notifyPath(ImageCompressor.compress(mActivity, selectPath, uploadBgPath));
                                }
                            }
                        } else {
                            if (isVideo) {
                                notifyVideoPath(selectPath);
                            } else {
                                startCrop(externalContentUri);
                                notifyPath(ImageCompressor.compress(mActivity, selectPath, uploadBgPath));
                            }
                        }

                    }
                } catch (Exception | OutOfMemoryError e) {
                }
                break;
            // Picked images are compressed into uploadBgPath and reported without a crop.
            case REQUEST_PICK_IMAGE_DOC:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        String selectPath = UriPathUtils.getPath(mActivity, uri);
                        notifyPath(ImageCompressor.compress(mActivity, selectPath, uploadBgPath));
                    } catch (Exception | OutOfMemoryError e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Implemented by the host; receives an image or a video file path depending on which setter
     * registered it.
     */
    public interface PickCallback {
        void onPathPicked(String path);
    }
}
