/*
 * Shows the signed-in account's avatar, nickname and signature and lets the user change them
 * before sending one update. Nickname and signature come from text dialogs or from activity
 * results 2 and 4. A new avatar is picked (result 3) after a storage permission check, then
 * cropped into a file (result 5), and that file's path is kept in imagpath. The confirm button
 * uploads any new avatar and then submits all three values. The isUpdate, imagpath and uritempFile
 * fields carry state between these steps, and photoClip must set uritempFile before result 5 reads
 * it.
 */
package com.norrenia.logonproject.dzfragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norrenia.core.CoreApp;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.Util.Util;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.common.view.CircleButton;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.IHttpResponseListener;
import com.norrenia.logonproject.R;
import com.norrenia.logonproject.busniness.AccountApi;
import com.norrenia.logonproject.dialog.ChangeTextInfoDialog;
import com.norrenia.logonproject.fragment.BaseResultFragment;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Screen for editing the user's avatar, nickname and signature. Edits stay local until the confirm
 * button sends them all in one request, and isUpdate records whether anything changed.
 */
public class ChangeMainInfoFragment extends BaseResultFragment implements View.OnClickListener {
    private LinearLayout mNickNameayout;
    private LinearLayout mHeadImgLayout;
    private LinearLayout mHeadSignLayout;
    private CircleButton mUserImag;
    private TextView mNicknameTx;
    private TextView mSingnTx;
    private TextView verity_comfirm_btn;
    private AccountApi accountApi;
    private ProgressDialog progressDialog;
    /**
     * Set by the dialogs and by results 2, 4 and 5; a cancelled image pick leaves it as it is.
     */
    private boolean isUpdate;
    /**
     * File URI the crop activity writes to. photoClip sets it before starting the crop, and result
     * 5 turns it back into a File.
     */
    private Uri uritempFile;
    /**
     * Local path of the cropped avatar. Null or empty means no new avatar, and modifyUserInfo
     * turns null into "".
     */
    private String imagpath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        return inflater.inflate(R.layout.frag_change_main_info, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNickNameayout = view.findViewById(R.id.person_name_layout);
        mHeadImgLayout = view.findViewById(R.id.person_head_layout);
        mHeadSignLayout = view.findViewById(R.id.person_sign_layout);
        mUserImag = view.findViewById(R.id.person_img_img);
        mNicknameTx = view.findViewById(R.id.person_nick_tx);
        mSingnTx = view.findViewById(R.id.person_sign_tx);
        verity_comfirm_btn = view.findViewById(R.id.verity_comfirm_btn);
        mNickNameayout.setOnClickListener(this);
        mHeadImgLayout.setOnClickListener(this);
        mHeadSignLayout.setOnClickListener(this);
        mUserImag.setOnClickListener(this);
        verity_comfirm_btn.setOnClickListener(this);

        // The API client and spinner dialog are built here from the fragment's context and reused
        // by every submit.
        accountApi = new AccountApi(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条风格，风格为圆形，旋转的
        progressDialog.setMessage("正在提交");

        // Runs after the views are bound, because it writes straight into them.
        initUserInfo();
    }

    private void initUserInfo() {
        Account account = CoreApp.getInstance().getCurrentAccount();
        // With no account or user the layout's default contents stay, and the nickname and
        // signature views keep their layout text.
        if (account == null || account.getUser() == null) {
            return;
        }
        // An empty avatar URL shows the default logo directly; otherwise the same drawable is also
        // passed to the loader.
        if(!TextUtils.isEmpty(account.getUser().getAvatar_url())) {
            Util.LoadImageErrorUrl(mUserImag,account.getUser().getAvatar_url(), null,R.drawable.icon_defalut_no_login_logo);
        }else {
            mUserImag.setImageResource(R.drawable.icon_defalut_no_login_logo);
        }
        mNicknameTx.setText(account.getUser().getNickname());

        final String signature = account.getUser().getSignature();
        // An empty signature leaves the layout's placeholder text in place instead of clearing it.
        if (!TextUtils.isEmpty(signature)){
            mSingnTx.setText(signature);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by comparing the clicked view's identity with the stored fields.
        if (v == mNickNameayout) {
            // Passes 12 as the dialog's limit, matching the 1–12 character rule given in its hint
            // text.
            final ChangeTextInfoDialog changeTextInfoDialog = new ChangeTextInfoDialog("1-12字符，仅支持中英文、数字","请输入昵称",12);
            changeTextInfoDialog.setOnClickY(new ChangeTextInfoDialog.OnClickY() {
                @Override
                public void clickY(String nickname) {
                    // An empty nickname only shows a toast. The dialog stays open and isUpdate is
                    // unchanged.
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtils.toastMsgFunction(getContext(), "昵称不能为空");
                        return;
                    }
                    mNicknameTx.setText(nickname);
                    isUpdate = true;
                    changeTextInfoDialog.dismiss();
                }
            });
            changeTextInfoDialog.show(getFragmentManager(), "");
        } else if (v == mHeadImgLayout||v == mUserImag) {
            gotoSelectImage();
        } else if (v == mHeadSignLayout) {
            // Same dialog with a limit of 20. Unlike the nickname, an empty signature is accepted
            // and marks the screen changed.
            final ChangeTextInfoDialog changeTextInfoDialog = new ChangeTextInfoDialog("支持中英文、数字、特殊符号","请输入简介",20);
            changeTextInfoDialog.setOnClickY(new ChangeTextInfoDialog.OnClickY() {
                @Override
                public void clickY(String signature) {
                    mSingnTx.setText(signature);
                    isUpdate = true;
                    changeTextInfoDialog.dismiss();
                }
            });
            changeTextInfoDialog.show(getFragmentManager(), "");
            } else if (v == verity_comfirm_btn) {
            modifyUserInfo();
        }
    }

    public void gotoSelectImage() {

        // Asks for read and write storage. Only when both are granted does it open the image
        // picker with request 3, whose result goes to photoClip.
        TedPermission.with(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 3);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        //权限请求失败
                        Toast.makeText(getActivity(), "没有权限", Toast.LENGTH_SHORT).show();
                    }
                })
                .setDeniedMessage(getActivity().getResources().getString(R.string.denied_message))
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 2 nickname, 3 picked image, 4 signature, 5 cropped image. The resultCode
        // is never checked.
        switch (requestCode) {
            case 2:
                // Returning here skips the super call at the end, so a result with no data never
                // reaches the base class.
                if (data == null) {
                    return;
                }
                String nickname = data.getStringExtra("nickname");
                mNicknameTx.setText(nickname);
                isUpdate = true;
                break;
            case 3:
                // A pick with no data or URI does nothing, so isUpdate and imagpath keep their
                // values.
                if (data != null && data.getData() != null) {
                    photoClip(data.getData());
                }
                break;
            case 4:
                if (data == null) {
                    return;
                }
                String signature = data.getStringExtra("signature");
                mSingnTx.setText(signature);
                isUpdate = true;
                break;
            case 5:
                try {
                    // Depends on photoClip having set uritempFile. imagpath changes only when the
                    // crop file exists, yet isUpdate is set either way.
                    File file = new File(new URI(uritempFile.toString()));
                    String path = Objects.requireNonNull(file).getPath();
                    if(file.exists()) {
                        imagpath = path;
                        if(!"".equals(imagpath)) {
                            Util.LoadImageErrorUrl(mUserImag,imagpath, null,R.drawable.icon_defalut_no_login_logo);
                        }else {
                            mUserImag.setImageResource(R.drawable.icon_defalut_no_login_logo);
                        }
                    }
                    isUpdate = true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every result except the early returns above is also handed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }



    // 裁剪方法
    private void photoClip(Uri uri) {
        // Asks a crop activity for a square 1:1, 150x150 JPEG without face detection, written to
        // uritempFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // Names the file after the current millisecond time, so a time of 12345 gives "<external
        // storage>/12345.jpg" and each crop gets a new file.
        uritempFile = Uri.parse("file:///"
                + Environment.getExternalStorageDirectory().getPath() + "/"
                + System.currentTimeMillis() + ".jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // The result arrives as request 5, which loads the file into the avatar view.
        startActivityForResult(intent, 5);
    }

    /**
     * Uploads the new avatar on an io thread if there is one, then submits the avatar, nickname
     * and signature on the main thread; a failed upload is shown and submits nothing.
     */
    private void modifyUserInfo() {
        // Without a change nothing is sent and the progress dialog never shows.
        if (!isUpdate) {
            showShortToast("你还没有修改过个人信息");
            return;
        }
        progressDialog.show();
        // RxJava 2's just rejects null, so the path is set to "" before the stream is built.
        if (imagpath == null) {
            imagpath = "";
        }

        // subscribeOn moves this map onto an io thread. An empty path passes through as "", and
        // otherwise the upload's returned string becomes newAvatarId.
        Observable.just(imagpath).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                if (TextUtils.isEmpty(s)) {
                    return s;
                }
                // A failed upload throws and fails the change, so the old avatar is not resent as if
                // all went well.
                String UploadURL = AccountApi.getAvaterUploadURL();
                return AccountApi.uploadAvatarHttpUtl(UploadURL, imagpath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String newAvatarId) throws Exception {
                // -1 goes with a freshly uploaded avatar. With no upload, the account's current
                // avatar_id is sent, or -1 if there is no account or user.
                long head_img_id = -1;
                if (TextUtils.isEmpty(newAvatarId)) {
                    Account user = CoreApp.getInstance().getCurrentAccount();
                    if (user != null && user.getUser() != null) {
                        head_img_id = user.getUser().getAvatar_id();
                    }
                }
                // Nickname and signature are read from the text views on the main thread, so they
                // hold whatever the dialogs or results last set.
                accountApi.changeMainInfo(head_img_id, mNicknameTx.getText().toString(), mSingnTx.getText().toString(), newAvatarId, new IHttpResponseListener() {
                    @Override
                    public void onComplete(Object tag, String result) {
                        ToastUtils.toastMsgFunction(getActivity(), "提交成功");
                        // Returns result 20 with "isChange" set to "Change", then flags the cached
                        // user's update_status as 1.
                        finishActivityWithResult("isChange", "Change", 20);
                        Account account = CoreApp.getInstance().getCurrentAccount();
                        if (account != null && account.getUser() != null) {
                            account.getUser().setUpdate_status(1);
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Object tag, ApiException pException) {
                        ToastUtils.toastApiexceFunction(getActivity(), pException);
                        progressDialog.dismiss();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A non-ApiException is wrapped so that one toast helper shows every failure.
                ToastUtils.toastApiexceFunction(getActivity(), throwable instanceof ApiException ? (ApiException) throwable : new ApiException(throwable));
                progressDialog.dismiss();
            }
        });
    }
}
