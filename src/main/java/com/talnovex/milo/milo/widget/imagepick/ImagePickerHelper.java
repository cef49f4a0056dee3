/*
 * Drives four ways of getting a picture or video through an Activity (camera capture, gallery
 * pick, a mixed video-or-image picker and an image document picker) and turns the results the host
 * forwards to onActivityResult into file paths for callbacks. Camera and gallery images go through
 * a square crop; the decoded crop is saved to the fixed file upload_bg.jpg on an RxJava io thread
 * and that path goes to pathCallback. Media and document picks resolve to a file path: videos go
 * to videoPathCallback as they are, images are cropped or compressed into the same upload file.
 * Both constructors set the upload path, and cropOutputUri and tempFile carry state from launch to
 * result, so one instance must handle both steps. getVideoFrame separately decodes a single frame
 * from a video URI.
 */
package com.talnovex.milo.milo.widget.imagepick;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quvideo.vivashow.library.commonutils.FileUriUtils;
import com.quvideo.vivashow.library.commonutils.FileUtils;
import com.talnovex.milo.common.utils.ImageCompressor;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;

import static android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION;
import static android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION;

public class ImagePickerHelper {

    /**
     * Request codes for startActivityForResult; onActivityResult branches on them, so the host
     * must forward its results with these codes unchanged and not reuse them for its own requests.
     */
    public static final int REQUEST_PICK_IMAGE = 0xFEC1;
    public static final int REQUEST_CAPTURE = 0xFEC2;
    public static final int REQUEST_CROP = 0xFEC3;
    public static final int REQUEST_PICK_MEDIA = 0xFEC4;
    public static final int REQUEST_PICK_IMAGE_DOC = 0xFEC5;
    /**
     * Only passed to requestPermissions; this class reacts to no permission result, so without the
     * grant showPicker(1) opens nothing.
     */
    private static final int PERMISSION_REQUEST_STORAGE = 0x4;

    private Activity mActivity;
    /**
     * Filled by showPicker(1) and used as the crop output below Android 10 when the gallery result
     * returns.
     */
    private File tempFile;
    /**
     * Set wherever a crop is launched and read by REQUEST_CROP below Android 10, so a crop result
     * is matched to the launch that came before it.
     */
    private Uri cropOutputUri;

    /**
     * Every saved crop and compressed pick goes to this one fixed file, so each new result
     * overwrites the last.
     */
    private String uploadBgPath = null;
    /**
     * Kept only so the previous crop can be recycled when a new one replaces it.
     */
    private Bitmap bitmap = null;
    /**
     * Square crop size in pixels sent as outputX and outputY; 600 by 600 unless the second
     * constructor overrides it.
     */
    private int outputWidth = 600;
    private int outputHeight = 600;
    /**
     * pathCallback gets image paths and videoPathCallback video paths; either may be null, in
     * which case that result is dropped.
     */
    PathCallback pathCallback, videoPathCallback;
    /**
     * Recomputed on each media pick result.
     */
    boolean isVideo;

    /**
     * init runs here, so the upload path is ready as soon as the object exists.
     */
    public ImagePickerHelper(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    public ImagePickerHelper(Activity mActivity, int outputWidth, int outputHeight) {
        this.mActivity = mActivity;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        init();
    }

    private void init() {
        uploadBgPath = getUploadBgPath();
    }

    /**
     * id 0 opens the camera, 1 the gallery after the storage permission check, 2 a video-or-image
     * picker, 3 an image document picker; other ids do nothing.
     */
    public void showPicker(int id) {
        if (0 == id) {        //Take a photo
            try {
                String filePath = getTempImagePath();
                // Deleting the previous photo lets REQUEST_CAPTURE use the file's existence as
                // proof that the camera wrote a new one.
                FileUtils.deleteFile(filePath);
                // The camera writes to this URI, allowed by the read and write grant flags below.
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
            // Prepared before the permission check so the gallery result below Android 10 has its
            // crop output.
            tempFile = new File(getTempCropPath());
            checkStoragePermission();
        } else if (2 == id) {   //Pick from media(video)
            try {
                Intent openVideo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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

    private void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request the permission. The result will be received in onRequestPermissionResult().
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
     * The ".logo" suffix is joined to the directory's string form with no slash, giving a sibling
     * such as ".../files/Pictures.logo"; every call creates the folder if it is missing.
     */
    private String getLogoDirPath() {
        String path = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + ".logo";
        if (!FileUtils.isDirectoryExisted(path)) {
            FileUtils.createMultilevelDirectory(path);
        }

        return path;
    }

    public String getUploadBgPath() {
        return getLogoDirPath() + "/upload_bg.jpg";
    }

    /**
     * Starts the system crop action for a 1:1 cut of outputWidth by outputHeight saved as JPEG to
     * the temp crop file, and stores the output location in cropOutputUri for the REQUEST_CROP
     * result.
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
     * Swaps the file name of the upload path for a fixed one: ".../Pictures.logo/upload_bg.jpg"
     * becomes ".../Pictures.logo/temp_crop.jpg".
     */
    public String getTempCropPath() {
        String uploadPath = getUploadBgPath();
        CharSequence subSequence = uploadPath.subSequence(0, uploadPath.lastIndexOf("/"));
        return subSequence + "/temp_crop.jpg";
    }

    /**
     * The old bitmap is recycled before the new one is kept; the save runs on an io thread, a
     * failed save is dropped by the filter, and with no observeOn the callback also runs on that
     * io thread.
     */
    public void saveBitmapAndNotify(Bitmap bm) {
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
     * Reports the upload file itself, while notifyPath reports the path it is given.
     */
    private void notifyUploadBgPath() {
        if (pathCallback != null) {
            pathCallback.onPathPicked(uploadBgPath);
        }
    }

    private void notifyPath(String path) {
        if (pathCallback != null) {
            pathCallback.onPathPicked(path);
        }
    }

    private void notifyVideoPath(String path) {
        if (videoPathCallback != null) {
            videoPathCallback.onPathPicked(path);
        }
    }

    private void startIntentForResult(Intent intent, int requestCode) {
        if (mActivity != null) {
            mActivity.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    public void setPathCallback(PathCallback callback) {
        this.pathCallback = callback;
    }

    public void setVideoPathCallback(PathCallback callback) {
        this.videoPathCallback = callback;
    }

    /**
     * resultCode is never read; picks are judged only by data being non-null, and a capture only
     * by whether the temp photo exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAPTURE:
                String filePath = getTempImagePath();
                if (!FileUtils.isFileExisted(mActivity, filePath)) {
                    return;
                }
                Uri inUri = FileUriUtils.getUriForPath(mActivity,filePath);
                startCrop(inUri);
                break;
            case REQUEST_PICK_IMAGE:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        // From Android 10 the picked URI goes straight to the crop app; earlier
                        // versions resolve it to a file path and crop into tempFile via
                        // ImageIntentUtils.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            startCrop(uri);
                        } else {
                            cropOutputUri = Uri.fromFile(tempFile);
                            String selectPath = UriPathUtils.getPath(mActivity, uri);
                            Uri uriFromFile = Uri.parse(selectPath);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // On Android N and above both URIs come from the FileProvider
                                // that the manifest declares for the app.
                                uriFromFile = FileUriUtils.getUriForPath(mActivity, uriFromFile.getPath());
                                // getEncodedPath of a file URI is its file path, which is turned
                                // into a provider URI here.
                                cropOutputUri = FileUriUtils.getUriForPath(mActivity, cropOutputUri.getEncodedPath());
                            }
                            ImageIntentUtils.startCropActivity(mActivity, uriFromFile, cropOutputUri, 1, 1, outputWidth, outputHeight, REQUEST_CROP);
                        }
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                }
                break;
            case REQUEST_CROP:
                if (data != null) {
                    Bitmap cropBitmap = null;
                    // Android 10 and later decode the crop straight from the temp crop file path;
                    // earlier versions decode via cropOutputUri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String cropPath = getTempCropPath();
                        cropBitmap = BitmapFactory.decodeFile(cropPath);
                    } else {
                        cropBitmap = ImageIntentUtils.decodeBitmap(cropOutputUri,
                                mActivity);
                    }

                    if (cropBitmap != null) {
                        saveBitmapAndNotify(cropBitmap);
                        // The camera's temp photo is removed once any crop has been decoded.
                        FileUtils.deleteFile(getTempImagePath());
                    }
                }
                break;

            // A video path with no file behind it returns with no callback; a video otherwise goes
            // out uncropped, and an image is cropped from Android 10, compressed into the upload
            // file on N to P, and both cropped and compressed below N.
            case REQUEST_PICK_MEDIA:
                if (data != null) {
                    try {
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
                            if (isVideo) {
                                notifyVideoPath(selectPath);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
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

                    } catch (Exception | OutOfMemoryError e) {

                    } catch (Throwable throwable) {
                        // The Exception and OutOfMemoryError catch above takes those first, so
                        // only other Throwables reach this log.
                        throwable.printStackTrace();
                        Log.e("EditSecretActivity", "throwable  " + throwable.getMessage());
                    }
                }
                break;
            // Document picks are compressed into the upload file and reported without a crop.
            case REQUEST_PICK_IMAGE_DOC:
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        String selectPath = UriPathUtils.getPath(mActivity, uri);
                        notifyPath(ImageCompressor.compress(mActivity, selectPath, uploadBgPath));
                    } catch (Exception e) {
                    } catch (OutOfMemoryError e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads one frame with MediaMetadataRetriever; getFrameAtTime with no time lets the retriever
     * pick a representative frame. Any exception is rethrown as a Throwable with its message
     * appended, and the retriever is released in every case.
     */
    public Bitmap getVideoFrame(Uri uri) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // Below Ice Cream Sandwich no data source is set before the frame is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(mActivity, uri);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());

        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
        return bitmap;
    }

    /**
     * Implemented by the host; receives an image or video file path depending on which setter
     * registered it.
     */
    public interface PathCallback {
        void onPathPicked(String path);
    }
}
