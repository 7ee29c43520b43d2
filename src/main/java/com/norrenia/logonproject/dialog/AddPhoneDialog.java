/*
 * Shows a message with a cancel and a confirm button, and hands the confirm tap back to the
 * caller. The message goes through the fragment arguments: the one-argument constructor stores it,
 * onCreate reads it back and onViewCreated puts it into the hint view. Cancel dismisses the
 * dialog. Confirm only calls the registered OnClickY, so closing the dialog is left to that
 * callback.
 */
package com.norrenia.logonproject.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norrenia.logonproject.R;

/**
 * /自定义dialog
 */
public class AddPhoneDialog extends DialogFragment {
    private static final String TAG = "MyDialogFragment";
    private TextView hint;
    private String message;
    /**
     * Not kept in the arguments, so a dialog re-created by the system has no callback until
     * setOnClickY is called again, and until then a confirm tap does nothing.
     */
    private OnClickY onClickY;

    /**
     * Used when the framework re-creates the fragment from its saved arguments; built directly, it
     * has no arguments and requireArguments in onCreate throws IllegalStateException.
     */
    public AddPhoneDialog() {
    }

    /**
     * The text shown in the hint view once the view is created; kept in the arguments, so a
     * re-created dialog shows it too.
     */
    public AddPhoneDialog(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        setArguments(args);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = requireArguments().getString("message");
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root of the layout gets no layout parameters from a
        // container.
        return inflater.inflate(R.layout.dralog_add_phone_hint, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hint = view.findViewById(R.id.tv_add_phone_hint);
        hint.setText(message);

        view.findViewById(R.id.ada_phone_n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.ada_phone_y).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the callback; the receiver decides whether to
                // dismiss it.
                if (onClickY != null) {
                    onClickY.clickY();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnClickY(OnClickY onClickY) {
        this.onClickY = onClickY;
    }

    public interface OnClickY {
        public void clickY();
    }
}
