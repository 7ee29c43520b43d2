/*
 * Asks for one line of text under a given title, with an optional hint, and passes the typed text
 * to a callback when OK is tapped. The constructor puts hint, title and length cap into the
 * fragment arguments, onCreate reads them back and onViewCreated applies them to the views. When
 * the title contains 昵称, a text watcher runs stringFilter on every change and writes back the
 * stripped text, so only letters, digits and the listed ideograph range stay in the field. The OK
 * tap does not close the dialog; that is left to the callback.
 */
package com.norrenia.logonproject.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrenia.logonproject.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * /自定义dialog
 */
public class ChangeTextInfoDialog extends DialogFragment {
    private static final String TAG = "MyDialogFragment";
    private TextView tv_hint;
    private TextView tv_ok;
    private TextView tv_title;
    private EditText et_input;
    private String hint;
    private String title;
    private int maxLength;
    /**
     * Not kept in the arguments, so after the system re-creates the dialog, OK does nothing until
     * setOnClickY is called again.
     */
    private OnClickY onClickY;

    public ChangeTextInfoDialog() {
    }

    /**
     * An empty or null hint hides the hint view. The title must be non-null because contains() is
     * called on it. maxLength caps how many characters the input accepts. All three are kept in
     * the arguments, so a re-created dialog shows them too.
     */
    public ChangeTextInfoDialog(String hint, String title, int maxLength) {
        Bundle args = new Bundle();
        args.putString("hint", hint);
        args.putString("title", title);
        args.putInt("maxLength", maxLength);
        setArguments(args);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hint = requireArguments().getString("hint");
        title = requireArguments().getString("title");
        maxLength = requireArguments().getInt("maxLength");
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dralog_change_text_info, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_hint = view.findViewById(R.id.tv_hint);
        tv_title = view.findViewById(R.id.tv_title);
        et_input = view.findViewById(R.id.et_input);
        tv_ok = view.findViewById(R.id.tv_ok);

        // setFilters replaces any filters from the layout, so this cap is the only one; typed or
        // pasted text past maxLength is cut to fit.
        et_input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength) });
        if(TextUtils.isEmpty(hint)) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setText(hint);
        }
        tv_title.setText(title);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickY != null) {
                    // The text is sent as typed, with no trim or empty check, so an empty field
                    // reaches the callback as an empty string.
                    onClickY.clickY(et_input.getText().toString());
                }
            }
        });
        // Other titles get no character filter, only the length cap.
        if(title.contains("昵称")) {
            et_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = et_input.getText().toString();
                    String filtered = stringFilter(text);
                    if (!text.equals(filtered)) {
                        // setText fires this watcher again; on that pass nothing is left to strip,
                        // text equals filtered, and the loop stops. The cursor is then moved to
                        // the end, because setText puts it back at the start.
                        et_input.setText(filtered);
                        //设置新的光标所在位置
                        et_input.setSelection(filtered.length());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
        }
    }
    /**
     * Removes every character outside A to Z, a to z, 0 to 9 and U+4E00 to U+9FA5, then trims.
     * Example: "ab c!中" becomes "abc中", with the space and "!" removed. The pattern is fixed, so
     * the declared PatternSyntaxException is not expected at run time.
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnClickY(OnClickY onClickY) {
        this.onClickY = onClickY;
    }

    public interface OnClickY {
        public void clickY(String info);
    }
}
