/*
 * Shows and edits the profile of one user, loaded in the background by id or by name, and lets the
 * user change the sex and avatar. Nothing on screen is bound until the first load succeeds: that
 * load copies the user into modifiedUser, fills the views and attaches the listeners. Edits are
 * written into rawUser. A sex change comes back from MySexSettingAct. A new avatar goes from the
 * camera or album to CropImageActivity, then to the Qiniu storage upload, then to
 * UserBiz.updateParentFace. Leaving with changes offers a save, which sends rawUser to
 * UserBiz.update and reloads, and that reload closes the screen because isupload is now set.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ImageHolder;
import com.jalvodor.active.model.ImageZoomUtil;
import com.jalvodor.active.model.SelectPictureUtil;
import com.jalvodor.active.utils.FileTransferProgressTask;
import com.jalvodor.active.utils.StringUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.StringUtility;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.config.AttachPic;
import com.jalvodor.config.BaseReceiverAct;
import com.jalvodor.config.PromptOkCancel;
import com.jalvodor.config.User;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.Compress;
import com.jalvodor.data.QINiuBiz;
import com.jalvodor.data.UserBiz;
import com.jalvodor.data.UserDetail;
import com.jalvodor.data.ZYException;
import com.jalvodor.video.ImageAct;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 个人中心
 */
@SuppressLint("SimpleDateFormat")
public class MyDetailInfoAct extends BaseReceiverAct implements View.OnClickListener {
    /**
     * Callers name the user by id, by name, or with a parcelable User whose id is used when
     * KEY_USER_ID is absent.
     */
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_INSTANCE = "key_user_instance";

    /**
     * onActivityResult reads 4765 as a camera result and 4766 as an album result; both lead to the
     * crop screen under REQ_CROP_IMAGE.
     */
    private static final int REQ_SET_SEX = 1005; // 设置性别请求ID
    private static final int REQ_PHOTOGRAPH_ALBUM = 4766;
    private static final int REQ_PHOTOGRAPH = 4765;
    private static final int REQ_CROP_IMAGE = 31;

    private Button btnBack;
    private WaitingView waitingView;
    private ImageView ivAvatar;
    private LinearLayout llSex;
    private LinearLayout llAvatar;
    private TextView tvName;
    private TextView tvSex;

    private Button btnSave;

    private int userId;
    private String userName;

    /**
     * rawUser takes the edits (sex, face) and is what saveMyInfo sends; modifiedUser is the copy
     * taken on the first load, used as the baseline for the sex comparison, the sex screen and the
     * avatar preview.
     */
    private User rawUser;
    private User modifiedUser;// 修改过的用户信息

    /**
     * Camera output file, set in getImageFromCamare and read when REQ_PHOTOGRAPH returns.
     */
    private File curCameraImage;

    private BizDataAsyncTask<UserDetail> detailTask;

    private BizDataAsyncTask<Void> saveTask;

    /**
     * Together with isFaceChanged this decides in back() whether to close at once or offer a save.
     */
    private boolean isSexChanged = false;

    private boolean isFaceChanged = false;

    /**
     * Set after a successful save so that the following reload closes the screen instead of
     * rebuilding it.
     */
    private boolean isupload = false;

    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_detail_info);
        Intent intent = getIntent();
        User user = intent.getParcelableExtra(KEY_USER_INSTANCE);
        // Example: with no id and no User extra, userId is -1 and the lookup goes by
        // KEY_USER_NAME.
        userId = intent.getIntExtra(KEY_USER_ID, user == null ? -1 : user.getId());
        userName = intent.getStringExtra(KEY_USER_NAME);

        // Views and click listeners are bound only after this load succeeds.
        retrieveUserDetail();
    }

    private void retrieveUserDetail() {

        // Only one lookup runs at a time; onPostExecute clears detailTask so the reload after a
        // save can start.
        if (detailTask == null) {
            detailTask = new BizDataAsyncTask<UserDetail>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected UserDetail doExecute() throws ZYException, BizFailure {

                    UserDetail result;
                    // The current user is fetched with the no-argument call, another user by id,
                    // and by name when no id was given.
                    if (userId != -1) {
                        if (isLoginUser()) {
                            result = UserBiz.detail_new();
                        } else {
                            result = UserBiz.detail_new(userId);
                        }
                    } else {
                        result = UserBiz.detail_new(userName);
                    }

                    rawUser = result.getUser();

                    if (result != null && rawUser != null) {
                        // After a lookup by name userId is -1, so it takes the loaded id here
                        // before isLoginUser is checked again.
                        userId = rawUser.getId(); // 同步userId
                        if (isLoginUser()) {
                            // Only for the logged-in user: load data for the session user's
                            // default org and refresh the cached session user.
                            rawUser.loadData(getAppSession().getCurrentUser().getDefaultOrgId());
                            getAppSession().updateCacheUser(rawUser);
                        }
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    detailTask = null;
                }

                @Override
                protected void onExecuteSucceeded(UserDetail result) {
                    // After a save the screen closes; on the first load the baseline copy is made
                    // and the UI is built.
                    if (isupload) {

                        finishWithAnim();

                    } else {

                        modifiedUser = new User(rawUser);
                        init();
                        setOnClickListener();
                    }

                    // Sent after every successful load, including the one that follows a save.
                    Intent intent = new Intent("edumobilestudent.action.update_current_user");
                    sendBroadcast(intent);
                }
            };
            detailTask.execute();
        }
    }

    private boolean isLoginUser() {

        User loginUser = getAppSession().getCurrentUser();
        return userId == loginUser.getId();
    }

    private void init() {

        btnBack = (Button) findViewById(R.id.btn_back);
        waitingView = (WaitingView) findViewById(R.id.waiting_view);
        llAvatar = (LinearLayout) findViewById(R.id.my_photo_ll);
        llSex = (LinearLayout) findViewById(R.id.my_sex_ll);
        ivAvatar = (ImageView) findViewById(R.id.iv_my_photo);
        tvName = (TextView) findViewById(R.id.tv_my_name);
        tvSex = (TextView) findViewById(R.id.tv_my_sex);
        btnSave = (Button) findViewById(R.id.btn_save);
        ivAvatar.setOnClickListener(this);
        View tvNameLine = (View) findViewById(R.id.tv_name_line);
        tvNameLine.setOnClickListener(this);

        tvName.setText(rawUser.getUserName());
        int sex = rawUser.getSex();
        // 0 shows the women label, 1 the man label, and any other value, such as -1, shows an
        // empty label; onActivityResult uses the same mapping.
        switch (sex) {
        case 0:
            tvSex.setText(R.string.women);
            break;
        case 1:
            tvSex.setText(R.string.man);
            break;
        default:
            tvSex.setText("");
            break;
        }

        // With an empty face the image view keeps whatever the layout gives it.
        if (!StringUtil.isEmpty(rawUser.getFace())) {
            ImageHolder.setAvatar(ivAvatar, rawUser.getFace());
        }

    }

    private void setOnClickListener() {
        btnBack.setOnClickListener(this);
        llAvatar.setOnClickListener(this);
        llSex.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.btn_back:
            back();
            break;
        // Save and back both go through back(), so saving happens only through its prompt.
        case R.id.btn_save:
            back();
            break;
        case R.id.my_photo_ll:
        // The name line opens the avatar picker too, not a name editor.
        case R.id.tv_name_line:
            setAvatar(); // 调用系统来设置头像
            break;
        case R.id.iv_my_photo: // 打开大图观看头像
            if (modifiedUser != null) {
                Intent intent = new Intent(this, ImageAct.class);
                ArrayList<AttachPic> picList = new ArrayList<AttachPic>();
                // ImageAct gets a one-item list holding the face that was loaded with the page.
                picList.add(new AttachPic(null, null, modifiedUser.getFace()));
                intent.putParcelableArrayListExtra("pics", picList);
                ActivityUtil.startActivity(this, intent);
            }
            break;
        case R.id.my_name_ll:
        case R.id.my_sex_ll:

            // The sex screen opens preset to the loaded sex.
            Intent intent = new Intent(this, MySexSettingAct.class);
            intent.putExtra(MySexSettingAct.KEY_USER_SEX, modifiedUser.getSex());
            ActivityUtil.startActivityForResult(this, intent, REQ_SET_SEX);
            break;
        default:
            break;

        }

    }

    private void setAvatar() {

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setItems(R.array.select_picture, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The index follows the order of R.array.select_picture: 0 opens the camera, 1
                // opens the album.
                switch (which) {
                case 0: // 拍照
                    getImageFromCamare();
                    break;
                case 1: // 从相册
                    getImageFromFilesystem();
                    break;
                default:
                    break;
                }
            }
        });
        b.create().show();
    }

    private void getImageFromCamare() {
        // A failure here is ignored and curCameraImage keeps its previous value.
        try {
            curCameraImage = SelectPictureUtil.selectPicFromCamera(this);
        } catch (Exception e) {
        }
    }

    private void getImageFromFilesystem() {
        SelectPictureUtil.selectPicFromSdCard(this);
    }

    /***
     * 上传至服务器
     * 
     * @param file
     * 
     * @param key
     */
    private void uploadAvatar(final File file, final String key) {

        // Called once the file is in storage; it records the key through UserBiz.updateParentFace,
        // then shows the cropped file locally.
        new FileTransferProgressTask<String>(this, R.string.uploading, R.string.upload) {

            @Override
            protected String doExecute() throws ZYException {
                return UserBiz.updateParentFace(file, key);
            }

            @Override
            protected void onExecuteSucceeded(String result) {
                // Only rawUser gets the new face, which saveMyInfo later sends.
                rawUser.setFace(result); // 更新成功后，马上更新生效
                ivAvatar.setImageBitmap(ImageZoomUtil.clipImage(Compress.compressPicToBitmap(file)));
                // The local crop file is deleted once it has been decoded for display.
                file.delete();
                waitingView.hide();

            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case REQ_SET_SEX:
            // -1 if the extra is missing. The comparison is against the sex as loaded, kept in
            // modifiedUser.
            int sex = data.getIntExtra(MySexSettingAct.KEY_USER_SEX, -1);
            isSexChanged = sex != modifiedUser.getSex();
            switch (sex) {
            case 0:
                tvSex.setText(R.string.women);
                break;
            case 1:
                tvSex.setText(R.string.man);
                break;
            default:
                tvSex.setText("");
                break;
            }
            // The new sex goes into rawUser; picking the loaded value again resets isSexChanged to
            // false.
            rawUser.setSex(sex);
            break;
        case REQ_PHOTOGRAPH_ALBUM: // 从相册获取
            if (resultCode == RESULT_OK) {
                Intent i2 = new Intent(this, CropImageActivity.class);
                i2.putExtra("key_source_image_path", SelectPictureUtil.getPicRealPathFromURI(this, data));
                ActivityUtil.startActivityForResult(this, i2, REQ_CROP_IMAGE);
            }
            break;
        case REQ_PHOTOGRAPH: // 从相机获取
            if (resultCode == RESULT_OK) {
                Intent i1 = new Intent(this, CropImageActivity.class);
                i1.putExtra("key_source_image_path", curCameraImage.getAbsolutePath());
                ActivityUtil.startActivityForResult(this, i1, REQ_CROP_IMAGE);

            }
            break;
        case REQ_CROP_IMAGE:
            // The cropped file is read and uploaded only for result code 46; any other result
            // drops the image. The missing break only falls into the empty default.
            if (resultCode == 46) {
                upload((File) data.getSerializableExtra("key_croped_image_path"));
            }
        default:
            break;
        }
    }

    private void upload(final File file) {
        // Runs on its own thread. It fetches an upload token, makes a unique key and passes the
        // file to the Qiniu UploadManager. BizFailure and ZYException are only printed, so the
        // avatar stays unchanged.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    token = QINiuBiz.getUploadTokens();
                    final String key = StringUtility.getUniqueId();

                    UploadManager uploadManager = new UploadManager();
                    uploadManager.put(file, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {

                            // isFaceChanged is set once storage reports OK, while updateParentFace
                            // is still running.
                            if (info.isOK()) {
                                uploadAvatar(file, key);
                                isFaceChanged = true;
                            }

                        }
                    }, null);
                } catch (BizFailure e) {
                    e.printStackTrace();
                } catch (ZYException e) {
                    e.printStackTrace();
                }
            }

        }).start();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private boolean isInfoChanged() {
        // These flags are never reset, so once set, every later back() call prompts.
        return isSexChanged || isFaceChanged;
    }

    private void back() {

        // No change closes at once. A change with an empty loaded user name shows a message and
        // keeps the screen open. Otherwise OK saves and Cancel closes without saving.
        if (!isInfoChanged()) {
            finishWithAnim();
        } else {
            if (StringUtil.isEmpty(modifiedUser.getUserName())) {
                AsApp.Logger.t(this, R.string.msg_user_name_empty);
            } else {
                new PromptOkCancel(this) {
                    @Override
                    protected void onOk() { // 保存
                        saveMyInfo();
                    }

                    @Override
                    protected void onCancel() {

                        finishWithAnim();
                    }
                }.show(R.string.prompt, R.string.user_info_has_changed, R.string.save, R.string.cancel);
            }
        }
    }

    /***
     * 保存个人信息
     */
    private void saveMyInfo() {
        // waitingView is shown before the update and hidden after it, whatever the outcome; the
        // screen closes only through the reload in onExecuteSucceeded.
        saveTask = new BizDataAsyncTask<Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitingView.show();
            }

            @Override
            protected Void doExecute() throws ZYException, BizFailure {

                UserBiz.update(rawUser); // 更新个人信息
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                waitingView.hide();
            }

            @Override
            protected void onExecuteSucceeded(Void result) {
                isupload = true;

                retrieveUserDetail();// 重新获取个人信息，完成后关闭页面
            }
        };
        saveTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A save still running when the screen is destroyed is cancelled.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }
}
