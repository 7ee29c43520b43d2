/*
 * Shows a fixed layout in a dialog that ignores touches outside it, sized to 80% of the screen
 * width, and closes itself four seconds after each show() or when its button is tapped. The
 * constructor sets the content view, then adjusts the window and looks up the button. show()
 * starts a countdown whose ticks rewrite the button label and whose finish dismisses the dialog.
 * The click handler and show() share the timer field, so a tap stops the countdown before
 * dismissing.
 */
package com.norrenia.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norrenia.coupon.R;

public class SuccessDialog extends Dialog {
    private Button btnKnow;
    /**
     * Must be an Activity, because initDialog casts it to read the display size.
     */
    private Context context;
    private CountDownTimer timer;

    public SuccessDialog(Context context) {
        super(context);
        this.context = context;
        // The content view must be set before initView, or findViewById would find no button.
        setContentView(R.layout.dialog_success);
        initDialog();
        initView();
    }

    private void initView() {
        btnKnow = (Button) findViewById(R.id.button_know);
        btnKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is set in show(), and the button can only be tapped while the dialog
                // is shown, so this cancels the running countdown.
                timer.cancel();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Each show() stops the last showing's timer and builds a new 4000 ms timer with 1000 ms
        // ticks. Integer division floors the label, so 3999 ms left shows 3.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnKnow.setText("知道了（" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(false); //禁止触摸外边消失

        Window dialogWindow = this.getWindow();
        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // Example: a display 1080 pixels wide gives 864; the int cast drops any fraction.
        int width = (int) (display.getWidth() * 0.8);   //设置宽度
        lp.width = width;

        dialogWindow.setAttributes(lp);
    }
}
