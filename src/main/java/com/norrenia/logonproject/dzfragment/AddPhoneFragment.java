/*
 * Binds a new phone number to the account. The user enters a number, asks for an SMS code, types
 * the code and confirms. The code button checks the number, asks the server to send a code and,
 * once it is sent, starts a 60-second countdown on the button. The confirm button sends number and
 * code to addTelephone. Success finishes the activity with the number as result. An error with a
 * JSON body is parsed into ErrorBean, and if the error text contains 50012, a dialog offers a
 * merge instead. Confirming it calls mergePhone, saves the returned Account, posts on RxBus and
 * finishes the same way.
 */
package com.norrenia.logonproject.dzfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norrenia.core.CoreApp;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.IHttpResponseListener;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.core.rx.RxBus;
import com.norrenia.logonproject.R;
import com.norrenia.logonproject.busniness.AccountApi;
import com.norrenia.logonproject.dialog.AddPhoneDialog;
import com.norrenia.logonproject.fragment.BaseResultFragment;
import com.norrenia.logonproject.model.ErrorBean;
import com.norrenia.logonproject.utils.CountDownTimerUtils;
import com.norrenia.logonproject.utils.LoginUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 绑定手机号
 */
public class AddPhoneFragment extends BaseResultFragment {

    private EditText pa_v_telpe_edt;//新手机号
    private EditText verfy_number_edt;//验证码
    private TextView verity_retry_btn;//获取验证码
    private TextView verity_comfirm_btn;//确认信息
    /**
     * Created in onViewCreated; both click handlers and showHintDalog use it, so it exists only
     * once the view is built.
     */
    private AccountApi accountApi;
    /**
     * A new instance is made each time the merge prompt opens; a successful merge dismisses the
     * instance this field holds at that moment.
     */
    private AddPhoneDialog addPhoneDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_add_phone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pa_v_telpe_edt = view.findViewById(R.id.pa_v_telpe_edt);
        verfy_number_edt = view.findViewById(R.id.verfy_number_edt);
        verity_retry_btn = view.findViewById(R.id.verity_retry_btn);
        verity_comfirm_btn = view.findViewById(R.id.verity_comfirm_btn);
        accountApi = new AccountApi(getContext());
        verity_comfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telePhone = pa_v_telpe_edt.getText().toString().trim();
                String code = verfy_number_edt.getText().toString().trim();
                // The number is only checked for emptiness here; the format check runs only when a
                // code is requested.
                if (TextUtils.isEmpty(telePhone)){
                    ToastUtils.toastMsgFunction(getActivity(),"请输入手机号");
                    return;
                }
                if(TextUtils.isEmpty(code)) {
                    ToastUtils.toastMsgFunction(getActivity(),"请输入验证码");
                    return;
                }
                try {
                    // addTelephone can throw ApiException at once, caught below, as well as report
                    // a failure later through onError.
                    accountApi.addTelephone(telePhone, code, new IHttpResponseListener() {
                        @Override
                        public void onComplete(Object tag, String result) {
                            ToastUtils.toastMsgFunction(getActivity(),"绑定成功");
                            // Returns the number sent in the request under the key "veritelphone"
                            // with result code 12, and the receiver must use the same key and code.
                            finishActivityWithResult("veritelphone", telePhone, 12);
                        }

                        @Override
                        public void onError(Object tag, ApiException e) {
                            String error = e.getMessage();
                            // Example: for the text 'failed {"a":1}', start is 7, and json is
                            // '{"a":1}', the rest of the text from the brace.
                            int start = error != null ? error.indexOf("{") : -1;
                            // no JSON body in the error: show the raw message
                            if (start < 0) {
                                ToastUtils.toastMsgFunction(getActivity(), error);
                                return;
                            }
                            String json = error.substring(start);
                            Log.e( "onError: ", json);
                            ErrorBean errorBean;
                            try {
                                errorBean = new Gson().fromJson(json, ErrorBean.class);
                            } catch (JsonSyntaxException ex) {
                                // the text from the first "{" is no JSON after all: show the raw message
                                ToastUtils.toastMsgFunction(getActivity(), error);
                                return;
                            }
                            // Checks the whole original message, not only the parsed JSON, for
                            // 50012. A match opens the merge prompt with the server's message; any
                            // other error just shows that message.
                            if(e.getMessage().contains("50012")) {
                                showHintDalog(errorBean.getMessage());
                            } else {
                                ToastUtils.toastMsgFunction(getActivity(), errorBean.getMessage());
                            }
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                    ToastUtils.toastApiexceFunction(getActivity(), e);
                }
            }
        });

        verity_retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not trimmed, unlike in the confirm handler, so leading or trailing spaces are
                // passed to isMobileNO as typed.
                String telePhone = pa_v_telpe_edt.getText().toString();
                if (TextUtils.isEmpty(telePhone)) {
                    ToastUtils.toastMsgFunction(getActivity(), "请输入手机号");

                    return;
                }
                if (!LoginUtils.isMobileNO(telePhone)) {
                    ToastUtils.toastMsgFunction(getActivity(), "请输入正确手机号");

                    return;
                }

                try {
                    // 4 is passed to sendPhoneMessage unchanged. The countdown starts only after
                    // the send succeeds, so a failed send leaves the button free for another try.
                    accountApi.sendPhoneMessage(telePhone, 4, new DataRequest.DataCallback() {
                        @Override
                        public void onSuccess(boolean isCache, Object data) {
                            ToastUtils.toastMsgFunction(getContext(), "验证码已发送");
                            new CountDownTimerUtils(verity_retry_btn, 60000, 1000).start();
                        }

                        @Override
                        public void onFail(ApiException e) {
                            e.printStackTrace();
                            ToastUtils.toastApiexceFunction(getContext(), e);
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                    ToastUtils.toastApiexceFunction(getContext(), e);
                }
            }
        });
    }

    /**
     * Number and code are read when the prompt is built, so the merge uses these values even if
     * the fields change while the dialog is open.
     */
    private void showHintDalog(String message) {
        addPhoneDialog = new AddPhoneDialog(message);
        String telePhone = pa_v_telpe_edt.getText().toString().trim();
        String code = verfy_number_edt.getText().toString().trim();
        addPhoneDialog.setOnClickY(new AddPhoneDialog.OnClickY() {
            @Override
            public void clickY() {
                try {
                    accountApi.mergePhone(telePhone, code, new IHttpResponseListener() {
                        @Override
                        public void onComplete(Object tag, String result) {
                            // For an empty result, Gson's fromJson returns null, and then nothing
                            // follows: no toast, and the dialog stays open.
                            Account account = new Gson().fromJson(result, Account.class);
                            Log.e( "mergePhone", result);
                            if (account != null) {
                                // saveAccount runs both before and after setCurrentAccount, and
                                // then two Intents are posted on the RxBus for its subscribers.
                                AccountApi.saveAccount(account);
                                CoreApp.getInstance().setCurrentAccount(account);
                                AccountApi.saveAccount(account);
                                RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_UPDTA_ATTEION"));
                                RxBus.getInstance().post(new Intent("com.ds.app.util.IntentConstants_LOGIN_OK_ACTION"));
                                ToastUtils.toastMsgFunction(getActivity(),"合并成功");
                                // The dialog is closed first, then the activity finishes with the
                                // same key and code as a direct bind.
                                addPhoneDialog.dismiss();
                                finishActivityWithResult("veritelphone", telePhone, 12);
                            }
                        }

                        @Override
                        public void onError(Object tag, ApiException e) {
                            // A failed merge only shows the message; the dialog stays open, so the
                            // user can confirm again.
                            ToastUtils.toastMsgFunction(getActivity(), e.getMessage());
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                    ToastUtils.toastMsgFunction(getActivity(),"合并失败");
                }
            }
        });
        // An empty tag means the dialog can't be found later by tag through the fragment manager.
        addPhoneDialog.show(getFragmentManager(), "");
    }
}
