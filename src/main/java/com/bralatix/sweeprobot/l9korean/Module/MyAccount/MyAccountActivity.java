/*
 * Shows the signed-in user's account page, where the user can change the avatar, name, email,
 * phone or password, or log out. An avatar change flows through AvatarPermissionHelper. A tap on
 * the avatar either asks for storage read permission or opens the gallery. onActivityResult turns
 * the picked image into a file path, and saveCompressedAvatar downsamples it, turns it upright
 * from its EXIF orientation and writes a JPEG to the cache for upload. onHttpData then stores the
 * returned URL and reloads the image. mUserData, taken from MyApplication, is the state shared by
 * the click handlers, onResume and the upload callback.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.CircleImageView;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.bralatix.sweeprobot.l9korean.util.LogFileWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.llayout_change_password)
    LinearLayout llayoutChangePassword;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.llayout_change_email)
    LinearLayout llayoutChangeEmail;
    @BindView(R.id.iv_user_avatar)
    CircleImageView ivUserAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.llayout_change_phone)
    LinearLayout llayoutChangePhone;

    /**
     * 弹出确认退出的Dialog
     */
    private ConfirmDialog exitDialog;

    // 用户信息
    private UserData mUserData;

    /**
     * Request code that onActivityResult matches to recognise the gallery result; it is separate
     * from the permission request code used by AvatarPermissionHelper.
     */
    private static final int REQUEST_PICK_IMAGE = 10;

    /**
     * 压缩头像图片并按拍摄方向旋转，保存到缓存目录
     *
     * @param picPath 原图路径
     * @return 保存后的文件，失败时返回null
     */
    private File saveCompressedAvatar(String picPath) {
        Bitmap bitmap = null;
        // 试探型解码图片，为什么需要试探，主要是为的是使用后边的代码得到图片的像素值
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns
        // null, so bitmap stays null until the second decode.
        options.inJustDecodeBounds = true;
        // Bounds-only pass that fills outWidth and outHeight without allocating pixels. If the
        // file cannot be decoded, both stay -1, no sample size is set below, and the full decode
        // returns null, so the method returns null.
        bitmap = BitmapFactory.decodeFile(picPath, options);
        // Orientation is read from the source file so the saved copy can be turned upright before
        // it is written.
        int angle = readExifRotation(picPath);

        // 原图尺寸
        int w = options.outWidth;
        int h = options.outHeight;
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int maxHeight = 90;
        int maxWidth = 90;

        // Downsamples only when a side exceeds 90 px, and the larger side gives an integer factor:
        // 400x300 gives 400/90 = 4, and 300x1200 gives 1200/90 = 13. BitmapFactory rounds the
        // factor down to a power of two, so 13 decodes at 1/8. A 100x95 image gives 1, so it is
        // not reduced and the output can exceed 90 px.
        if (w > maxWidth || h > maxHeight) {
            if (w > h) {
                options.inSampleSize = w / maxWidth;
            } else {
                options.inSampleSize = h / maxHeight;
            }

        }
        // 下边才是真正的解码图片
        options.inJustDecodeBounds = false;
        // If decoding runs out of memory, bitmap stays null and null is returned. If only the
        // rotation does, the unrotated decode is still saved.
        try {
            bitmap = BitmapFactory.decodeFile(picPath, options);
            if (bitmap != null) {
                bitmap = rotateBitmap(angle, bitmap);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (bitmap == null) {
            return null;
        }
        try {
            // The folder is the external cache path joined as a string with
            // LogFileWriter.folderName, and it is created on first use.
            File cacheDir = new File(getExternalCacheDir().getAbsolutePath() + LogFileWriter.folderName);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The fixed file name means each new pick overwrites the previous avatar.jpg, since
            // FileOutputStream truncates an existing file.
            File file = new File(cacheDir + "/avatar.jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 keeps JPEG loss low, while file size is controlled by the sampling
            // above.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取图片被拍摄的旋转角度
     *
     * @param path 图片的绝对路径
     * @return degree 旋转角度
     */
    public static int readExifRotation(String path) {
        // Maps the EXIF orientation tag to the degrees the image must be turned. A missing tag, a
        // mirrored orientation or a read failure all give 0.
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 旋转图片
     *
     * @param angle  被旋转角度
     * @param bitmap 图片对象
     * @return Bitmap 旋转后的图片对象
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // Positive angles turn clockwise in screen coordinates, and 0 gives the identity matrix.
        // createBitmap then builds the turned copy with filtering on.
        matrix.postRotate(angle);

        System.out.println("angle2=" + angle);

        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Needs ivUserAvatar already bound in initData. The saved URL is loaded only when it is
        // neither null nor empty; otherwise the layout's own image stays.
        mUserData = MyApplication.getInstance().getUserData();
        getIntent().getStringExtra("fromActivity");
        if (null != mUserData.getAvatar()) {
            if (!mUserData.getAvatar().isEmpty()) {
                Picasso.with(this)
                        .load(mUserData.getAvatar())
                        .into(ivUserAvatar);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout is added and bound here, before the dialog or any bound view field is used.
        addContentLayout(R.layout.activity_my_account);
        // 初始化绑定
        ButterKnife.bind(this);
        // 初始化确认Dialog
        exitDialog = new ConfirmDialog(MyAccountActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从相册选完图片后
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            // The gallery returns a content URI; a null URI ends in the illegal-avatar toast.
            Uri uri = data.getData();
            if (null != uri) {
                // Resolves the URI through the MediaStore DATA column to a file path, because
                // decodeFile and ExifInterface both take a path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                // The picked URI is assumed to give a row with the DATA column; the cursor is read
                // at its first row and closed. No cursor or no row counts as no picture.
                String picturePath = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                //保存文件
                File avatarFile = picturePath == null ? null : saveCompressedAvatar(picturePath);
                // A missing path and a failed save end in the same toast. Only a saved file is
                // uploaded, and onHttpData handles the uploadAvatarFile reply.
                if (avatarFile!= null) {
                    request(UserRequests.uploadAvatarFile(mUserData.getUserId(), avatarFile));
                }else {
                    ToastUtil.showToast(this, R.string.account_change_avatar_illegal);
                }
            } else {
                ToastUtil.showToast(this, R.string.account_change_avatar_illegal);
            }
        }
    }

    @Override
    @OnClick({R.id.btn_exit, R.id.iv_back, R.id.llayout_change_password, R.id.llayout_change_email, R.id.iv_user_avatar,
            R.id.tv_name, R.id.llayout_change_phone})
    public void onClick(View v) {
        // super.onClick runs first for every bound view, then the view id picks the action.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // 修改密码
            case R.id.llayout_change_password:
                intent = new Intent(MyAccountActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_exit:
                // 用户退出
                exitDialog.show();
                exitDialog.setTitle(R.string.dialog_is_exit);
                exitDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // Logout closes the socket, blanks the user id and AES fields and saves
                        // them. It then starts login with NEW_TASK and CLEAR_TASK, which removes
                        // every activity in the task, this one included, so Back cannot return
                        // here.
                        MyApplication.getInstance().closeSocket();

                        UserData userData = MyApplication.getInstance().getUserData();
                        userData.setUserId("");
                        userData.setAesIV("");
                        userData.setAesKEY("");
                        userData.saveToSharePreferences(MyAccountActivity.this);

                        Intent intent = new Intent(MyAccountActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // 对话框消失
                        exitDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        exitDialog.dismiss();
                    }
                });
                break;

            case R.id.llayout_change_email:
                // 修改密保邮箱界面
                intent = new Intent(MyAccountActivity.this, EditUserNameOrEmailActivity.class);
                // type_edit 2 selects email editing, while the name row passes 1. IsBindEmail is
                // false when the email is null or empty.
                intent.putExtra("type_edit", 2);
                if (null == mUserData.getEmail() || "".equals(mUserData.getEmail())) {
                    intent.putExtra("IsBindEmail", false);
                } else {
                    intent.putExtra("IsBindEmail", true);
                }

                startActivity(intent);
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_user_avatar:
                // The helper either opens the picker at once or requests permission, whose answer
                // comes back through onRequestPermissionsResult.
                AvatarPermissionHelper.pickAvatarOrRequest(this);
                break;

            case R.id.tv_name:
                // 修改用户名界面
                intent = new Intent(MyAccountActivity.this, EditUserNameOrEmailActivity.class);
                intent.putExtra("type_edit", 1);
                startActivity(intent);
                break;

            case R.id.llayout_change_phone:
                intent = new Intent(MyAccountActivity.this, EditPhonelActivity.class);
                // IsBindPhone follows the same null-or-empty rule as the email row.
                if (null == mUserData.getPhone() || "".equals(mUserData.getPhone())) {
                    intent.putExtra("IsBindPhone", false);
                } else {
                    intent.putExtra("IsBindPhone", true);
                }
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper answers by calling openImagePicker, showPermissionDenied (long toast) or
        // showPermissionDeniedToast (short toast).
        AvatarPermissionHelper.onPermissionsResult(this, requestCode, grantResults);
    }

    void openImagePicker() {
        // ACTION_PICK on external images sends a content URI back to onActivityResult under
        // REQUEST_PICK_IMAGE.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    void showPermissionDeniedToast() {
        Toast.makeText(getApplicationContext(), R.string.account_change_avatar_permission_deny, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the three text views show whatever mUserData
        // holds at that moment.
        tvName.setText(mUserData.getUserName());
        tvPhone.setText(mUserData.getPhone());
        tvEmail.setText(mUserData.getEmail());
    }

    @Override
    protected <T> void onHttpData(T data, String requestTag) {
        super.onHttpData(data, requestTag);
        // Only the avatar upload tag is handled here; other tags fall through.
        switch (requestTag) {
            case "uploadAvatarFile":
                //上传成功后，保存数据
                ToastUtil.showToast(this, R.string.account_change_avatar_success);
                // The response is cast to String as the new avatar URL and saved to preferences
                // before the image is reloaded.
                String avatarUrl = (String) data;
                mUserData.setAvatar(avatarUrl);
                mUserData.saveToSharePreferences(this);
                if (null != mUserData.getAvatar()) {
                    if (!mUserData.getAvatar().isEmpty()) {
                        Logger.d("mUserData.getAvatar()--" + mUserData.getAvatar());
                        Picasso.with(this)
                                .load(mUserData.getAvatar())
                                .into(ivUserAvatar);
                    }
                }
                break;
        }
    }

    void showPermissionDenied() {
        // Uses the same message as showPermissionDeniedToast, but shows a long toast on the
        // activity context.
        Toast.makeText(this, R.string.account_change_avatar_permission_deny, Toast.LENGTH_LONG).show();
    }
}
