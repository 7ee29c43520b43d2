/*
 * Changes the account's phone number in three steps, and the state field decides what the confirm
 * button does next. In step 1 the two fields hold the old and new numbers; after verifyPhone
 * succeeds, the first field is locked to the new number and the second is cleared for a code. The
 * retry button sends a code to the number in the first field and starts a countdown. In step 2
 * checkTeleValid checks the code, and a true response marks the user verified and shows the done
 * panel. The next click ends the activity, returning the new phone.
 */
package com.norrenia.logonproject.dzfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.norrenia.core.CoreApp;
import com.norrenia.core.common.Util.ToastUtils;
import com.norrenia.core.common.model.Account;
import com.norrenia.core.exception.ApiException;
import com.norrenia.core.network.datarequest.DataRequest;
import com.norrenia.logonproject.R;
import com.norrenia.logonproject.busniness.AccountApi;
import com.norrenia.logonproject.fragment.BaseResultFragment;
import com.norrenia.logonproject.utils.CountDownTimerUtils;
import com.norrenia.logonproject.utils.LoginUtils;

/**
 * Holds the step-indicator views, both input fields and the numbers captured in step 1.
 */
public class ChangePhoneFragment extends BaseResultFragment {


    private EditText pa_v_telpe_edt;
    private EditText verfy_number_edt;
    private TextView verity_retry_btn;
    private TextView verity_comfirm_btn;
    private AccountApi accountApi;
    /**
     * 1 = entering numbers, 2 = awaiting a code, 3 = done. It moves forward only inside success
     * callbacks.
     */
    private int state = 1;
    private TextView tv_one;
    private TextView tv_two;
    private TextView tv_three;
    private TextView tv_text_one;
    private TextView tv_text_two;
    private TextView tv_text_three;
    /**
     * Both numbers are captured in step 1 and reused unchanged in step 2 and on finish.
     */
    private String oldPhone;
    private String newPhone;
    private LinearLayout ll_change_ing;
    private LinearLayout ll_change_ok;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_change_phone, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_one = view.findViewById(R.id.tv_one);
        tv_two = view.findViewById(R.id.tv_two);
        tv_three = view.findViewById(R.id.tv_three);

        tv_text_one = view.findViewById(R.id.tv_text_one);
        tv_text_two = view.findViewById(R.id.tv_text_two);
        tv_text_three = view.findViewById(R.id.tv_text_three);

        pa_v_telpe_edt = view.findViewById(R.id.pa_v_telpe_edt);
        verfy_number_edt = view.findViewById(R.id.verfy_number_edt);
        verity_retry_btn = view.findViewById(R.id.verity_retry_btn);
        verity_comfirm_btn = view.findViewById(R.id.verity_comfirm_btn);
        ll_change_ing = view.findViewById(R.id.ll_change_ing);
        ll_change_ok = view.findViewById(R.id.ll_change_ok);

        accountApi = new AccountApi(getContext());

        verity_comfirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 1) {
                    // In step 1 the second field holds the new phone number, not a code.
                    oldPhone = pa_v_telpe_edt.getText().toString().trim();
                    newPhone = verfy_number_edt.getText().toString().trim();
                        // The old number is checked first, so when both are bad only its error is
                        // shown.
                        if (!LoginUtils.isMobileNO(oldPhone)) {
                        ToastUtils.toastMsgFunction(getActivity(), "旧手机号格式错误");
                        return;
                    }
                    if (!LoginUtils.isMobileNO(newPhone)) {
                        ToastUtils.toastMsgFunction(getActivity(), "新手机号格式错误");
                        return;
                    }

                    try {
                        // The new number goes first. An ApiException thrown before the request is
                        // only logged, with no message to the user.
                        accountApi.verifyPhone(newPhone, oldPhone, new DataRequest.DataCallback<Boolean>() {
                            @Override
                            public void onSuccess(boolean pIsCache, Boolean response) {
                                tv_two.setBackground(getResources().getDrawable(R.drawable.shape_bg_addphone_cicler));
                                tv_two.setTextColor(Color.parseColor("#ffffff"));

                                tv_text_two.setTextColor(Color.parseColor("#F74252"));

                                verity_retry_btn.setVisibility(View.VISIBLE);
                                // The first field now shows the new number and is locked, so the
                                // retry button sends the code there.
                                pa_v_telpe_edt.setText(newPhone);
                                pa_v_telpe_edt.setEnabled(false);
                                verfy_number_edt.setText("");
                                verfy_number_edt.setHint("请输入验证码");
                                // Set last, so the next click takes the code-checking branch only
                                // once the screen is ready for it.
                                state = 2;
                            }

                            @Override
                            public void onFail(ApiException pException) {
                                pException.printStackTrace();
                                ToastUtils.toastApiexceFunction(getActivity(),pException);
                            }
                        });
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                } else if (state == 2) {
                    // An empty code is rejected locally without a request.
                    if (TextUtils.isEmpty(verfy_number_edt.getText())) {
                        ToastUtils.toastMsgFunction(getActivity(),"请输入验证码");
                        return;
                    }
                    try {
                        String verityCode = verfy_number_edt.getText().toString().trim();
                        // Uses the numbers saved in step 1, not the fields, because the first
                        // field was overwritten.
                        accountApi.checkTeleValid(newPhone, verityCode, oldPhone, new DataRequest.DataCallback<Boolean>() {
                            @Override
                            public void onSuccess(boolean pIsCache, Boolean response) {
                                // A false response only shows a toast and stays in step 2, so the
                                // user can try another code.
                                if(response){
                                    Account account = CoreApp.getInstance().getCurrentAccount();
                                    if(account!=null){
                                        account.getUser().setIs_verified(true);
                                    }
                                    Toast.makeText(getContext(),"更换手机号成功",Toast.LENGTH_SHORT).show();
                                    verity_comfirm_btn.setText("我知道了");
                                    tv_three.setBackground(getResources().getDrawable(R.drawable.shape_bg_addphone_cicler));
                                    tv_three.setTextColor(Color.parseColor("#ffffff"));
                                    tv_text_three.setTextColor(Color.parseColor("#F74252"));

                                    ll_change_ing.setVisibility(View.GONE);
                                    ll_change_ok.setVisibility(View.VISIBLE);

                                    // From here any click on the confirm button falls to the
                                    // finishing branch.
                                    state = 3;
                                }else{
                                    Toast.makeText(getContext(),"更换手机号失败",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(ApiException pException) {
                                pException.printStackTrace();
                                ToastUtils.toastApiexceFunction(getActivity(),pException);
                            }
                        });
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                }else{
                        // Returns the new number under "veritelphone" with result code 12.
                        finishActivityWithResult("veritelphone",newPhone,12);
                }
            }
        });
        verity_retry_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read untrimmed, unlike step 1. After step 1 this field holds the new number.
                String phone = pa_v_telpe_edt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.toastMsgFunction(getActivity(),"请输入手机号");
                    return;
                }
                if (!LoginUtils.isMobileNO(phone)) {
                    ToastUtils.toastMsgFunction(getActivity(),"请输入正确手机号");
                    return;
                }
                try {
                    // Passes 2 as the message kind. Errors thrown before sending are only logged.
                    accountApi.sendPhoneMessage(phone, 2, new DataRequest.DataCallback() {
                        @Override
                        public void onSuccess(boolean pIsCache, Object response) {
                            ToastUtils.toastMsgFunction(getContext(),"验证码已发送");
                            // Counts down 60,000 ms in 1,000 ms ticks on the retry button, giving
                            // 60 ticks. It starts only after a successful send.
                            new CountDownTimerUtils(verity_retry_btn,60*1000,1000).start();
                        }

                        @Override
                        public void onFail(ApiException pException) {
                            pException.printStackTrace();
                            ToastUtils.toastApiexceFunction(getContext(),pException);
                        }
                    });
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
