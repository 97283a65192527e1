/*
 * Lets the user change their nickname and optionally replace their avatar with a cropped camera
 * photo. Tapping the avatar launches the camera with request 107, writing to a timestamped file
 * whose path is kept in headerPhoto; a successful shot goes to the system crop action with request
 * 108, and the cropped bitmap is shown on the avatar and replaces the file. Submitting uploads the
 * avatar first when a file is pending and changes the nickname from the upload callback; with no
 * photo the nickname change runs directly. Submitting closes the screen only once the nickname
 * change succeeds.
 */
package com.rc.mobile.daishifeier;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rc.mobile.BaseActivity;
import com.rc.mobile.annotation.InjectView;
import com.rc.mobile.bo.CallbackMethod;
import com.rc.mobile.daishifeier.global.Global;
import com.rc.mobile.daishifeier.global.Setting;
import com.rc.mobile.ui.ImageDownloadUtil;
import com.rc.mobile.util.FileUtil;
import com.rc.mobile.util.MobileUtil;

import java.io.File;
import java.io.FileOutputStream;

public class ChangeSelfInfoActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.imgvi_main_header_back_back)
    private ImageView imgviBack;

    @InjectView(id = R.id.txtvi_main_header_back_title)
    private TextView txtTitle;

    @InjectView(id = R.id.edittext_username)
    private EditText edttxtUsername;

    @InjectView(id = R.id.imgvi_head)
    private Button imgviHead;

    @InjectView(id = R.id.btn_modifynickname)
    private Button btnModifyNickname;

    /**
     * Path of the photo in progress: set when the camera launches, cleared when cropping is
     * cancelled or yields no usable image, and checked before upload.
     */
    private String headerPhoto;

    private ImageDownloadUtil imageUtil = new ImageDownloadUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyselfinfo);
        txtTitle.setText("修改信息");
        imgviBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobileUtil.hideInputWindow(ChangeSelfInfoActivity.this);
                ChangeSelfInfoActivity.this.finish();
            }
        });
        this.startMoveCloseListener(R.id.sildingFinishLayout_activity_container);
        imgviHead.setOnClickListener(this);
        btnModifyNickname.setOnClickListener(this);
        if (Global.headurl != null && Global.headurl.length() > 0) {
            // The avatar is fetched only when a head URL is known; the tag holds the same key
            // given to downloadImage.
            imgviHead.setTag(Global.username);
            imageUtil.downloadImage(imgviHead, Global.username, Global.headurl);
        }
        edttxtUsername.setText(Global.cnname);
    }

    private void onClickTackPhoto() {
        // The name is the current time in milliseconds, e.g. a launch at 123 ms gives "123.jpg",
        // so each capture gets a new file.
        String CameraSaveName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        String CameraSavePath = Setting.IMAGESAVEPATH;
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The directory is created before the camera is asked to write into it.
        FileUtil.mkDir(CameraSavePath);
        // The two strings are joined directly, so this names the same file as the File below only
        // when IMAGESAVEPATH ends with a separator.
        headerPhoto = CameraSavePath + CameraSaveName;
        File file = new File(CameraSavePath, CameraSaveName);
        Uri imageUri = Uri.fromFile(file);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 107 is the code onActivityResult checks for a finished capture.
        startActivityForResult(openCameraIntent, 107);
    }

    /**
     * Returns true when there is nothing to upload, telling the caller to change the nickname
     * itself; returns false once an upload has started, because its callback then changes the
     * nickname whether the upload succeeded or failed.
     */
    private boolean onClickUploadHead() {
        // A missing path, or a file no longer on disk, counts as no photo.
        if (headerPhoto == null || headerPhoto.length() <= 0 || !FileUtil.fileIsExists(headerPhoto)) {
            return true;
        }
        settingBo.uploadUserHead(headerPhoto, new CallbackMethod("callback") {

            public void callback(boolean result) {
                if (result) {
                    MobileUtil.showToastText(ChangeSelfInfoActivity.this, "上传头像成功");
                } else {
                    MobileUtil.showToastText(ChangeSelfInfoActivity.this, "上传头像失败");
                }
                onClickModifyNickname();
            }
        });
        return false;
    }

    private void onClickModifyNickname() {
        // The field is read when the request is made and again on success to update Global.cnname.
        // On failure the screen stays open.
        settingBo.changeNickName(edttxtUsername.getText().toString(), new CallbackMethod("callback") {

            public void callback(boolean result) {
                if (result) {
                    Global.cnname = edttxtUsername.getText().toString();
                    ChangeSelfInfoActivity.this.finish();
                }
            }
        });
    }

    private void onClickSubmitButton() {
        // An empty nickname blocks both the upload and the rename.
        if (edttxtUsername.getText().toString().length() == 0) {
            MobileUtil.showToastText(this, "请输入昵称");
        } else {
            if (onClickUploadHead()) {
                onClickModifyNickname();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照的返回
        if (requestCode == 107 && resultCode == RESULT_OK) {
            // Cropping starts from the camera file; an exception is only printed, so no crop is
            // requested and the uncropped file stays in headerPhoto.
            try {
                File temp = new File(headerPhoto);
                this.startPhotoZoom(Uri.fromFile(temp));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 裁剪完；取消裁剪时不上传未裁剪的原图
        if (requestCode == 108) {
            // A null result Intent counts as a cancel too; clearing headerPhoto makes
            // onClickUploadHead skip the upload, so only the nickname is sent.
            if (resultCode == RESULT_OK && data != null) {
                setPicToView(data);
            } else {
                headerPhoto = null;
            }
        }
    }

    /**
     * The cropped bitmap overwrites the camera file at headerPhoto. The upload then sends the 150
     * by 150 crop at JPEG quality 70, not the full photo. A crop with no bitmap, or one that can't
     * be written, clears headerPhoto, so no photo is uploaded.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            try {
                Bitmap photo = extras.getParcelable("data");
                Drawable drawable = new BitmapDrawable(photo);
                imgviHead.setBackgroundDrawable(drawable);
                File picture = new File(headerPhoto);
                try (FileOutputStream fos = new FileOutputStream(picture.getPath())) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                headerPhoto = null;
            }
        } else {
            headerPhoto = null;
        }
    }

    /**
     * Asks for a 1:1 crop scaled to 150 by 150, returned as a bitmap in the result extras under
     * "data", which setPicToView reads; 108 routes that result back to onActivityResult.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 108);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent, and a view id can match at most one of them.
        if (v.getId() == R.id.imgvi_head) {
            onClickTackPhoto();
        }
        if (v.getId() == R.id.btn_modifynickname) {
            onClickSubmitButton();
        }
    }
}
