/*
 * Lays out a horizontal row of four numeric EditText boxes that together hold a PIN, each limited
 * to one character. Each box's TextWatcher moves focus to the next box once it holds a digit. It
 * then reports to the callback: onPinCodeEntered when the joined text from getLoginPinText reaches
 * four characters, onEntering otherwise. The callback is optional and can be set at any time after
 * construction; until then edits only move focus.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Four single-digit boxes for a pin. Typing a digit moves to the next box.
 */
public class LoginPinLayout extends LinearLayout {

    /**
     * Fixed at four; the build loop, the forward-focus check and the completeness check all read
     * this length, so changing it changes the PIN length everywhere.
     */
    private final EditText[] pinBoxes = new EditText[4];
    private LoginPinCallBack callBack;

    public interface LoginPinCallBack {
        void onPinCodeEntered();

        void onEntering();

        void hideProgressBar(boolean b);
    }

    public LoginPinLayout(Context context) {
        this(context, null);
    }

    public LoginPinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < pinBoxes.length; i++) {
            // Copied to an effectively final local so the anonymous watcher can capture which box
            // it belongs to.
            final int index = i;
            EditText pinBox = new EditText(context);
            pinBox.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Capping each box at one character keeps the joined text at most four characters, so
            // a length of four means every box holds a digit.
            pinBox.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            pinBox.setGravity(Gravity.CENTER);
            pinBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus moves only when the box holds a character and never past the last box;
                    // clearing a box (length 0) leaves focus where it is.
                    if (s.length() == 1 && index < pinBoxes.length - 1) {
                        pinBoxes[index + 1].requestFocus();
                    }
                    if (callBack != null) {
                        // Reads all boxes, not just this one: boxes holding 1, 2, blank, 4 join to
                        // "124", length 3, so onEntering fires even though the last box was just
                        // filled.
                        if (getLoginPinText().length() == pinBoxes.length) {
                            callBack.onPinCodeEntered();
                        } else {
                            callBack.onEntering();
                        }
                    }
                }
            });
            pinBoxes[i] = pinBox;
            // Zero width with weight 1 splits the row's width evenly among the four boxes.
            addView(pinBox, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setCallBack(LoginPinCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The digits of the four boxes, in order.
     */
    public String getLoginPinText() {
        StringBuilder pin = new StringBuilder();
        for (EditText pinBox : pinBoxes) {
            pin.append(pinBox.getText());
        }
        return pin.toString();
    }
}
