/*
 * Groups a bank card number field into blocks of four digits as the user types. It strips
 * activity.space, reinserts it after digits 4, 8, 12 and 16, and writes the result back with
 * setText. The shared activity.formatting flag marks the next afterTextChanged call as the one
 * caused by that setText, so that call only records the digit count. lastLength tells typing from
 * deleting, which decides how the cursor is placed after the rewrite.
 */
package com.calvonix.activity.open;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 银行卡号输入监听
 */
final class BankCardNumberFormatWatcher
        implements
            TextWatcher {

    /**
     * 最后的长度
     */
    private int lastLength;

    /**
     * 输入光标位置
     */
    private int cursorPos;

    /**
     * CCR拍照入口
     */
    private CCR_SDK_Activity activity;

    /**
     * 上次的文本
     */
    private String lastText;

    /**
     * 格式化后的文本
     */
    private StringBuilder builder;

    /**
     * 构造方法
     *
     * @param activity CCR拍照入口
     */
    BankCardNumberFormatWatcher(final CCR_SDK_Activity activity) {
        this.activity = activity;

        lastLength = 0;
        lastText = "";
        cursorPos = 0;
        builder = null;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // setText below calls this method again. The formatting flag makes that second pass only
        // record the digit count and clear the formatting flag.
        if (this.activity.formatting) {
            //格式化后的setText再次触发时只记录长度
            lastLength = this.activity.cardNoInput.getText().toString().replaceAll(this.activity.space, "").length();
            this.activity.formatting = false;
        } else {
            builder = new StringBuilder();
            // The cursor is read before setText moves it, and is restored from this value
            // afterwards.
            cursorPos = this.activity.cardNoInput.getSelectionEnd();
            builder.append(this.activity.cardNoInput.getText().toString().replaceAll(this.activity.space, ""));

            int length = builder.length();

            //添加空格
            if (length >= lastLength) {
                lastText = this.activity.cardNoInput.getText().toString();
                lastLength = length;
                int index = 0;

                // index shifts each insert point past the spaces already added. For 9 digits, i
                // runs 0 to 7, matches 3 and 7, and inserts at 4 and then 8+1=9, giving 1234, 5678
                // and 9 as three groups. For 8 digits, i stops at 6, so only one space is inserted
                // and no trailing space follows a full group.
                for (int i = 0; i < length - 1; i ++) {
                    if (i == 3 ||
                            i == 7 ||
                            i == 11 ||
                            i == 15) {
                        builder.insert(
                                (i + 1) + index,
                                this.activity.space
                        );
                        index++;
                        this.activity.formatting = true;
                    }
                }

                // With four or fewer digits nothing was inserted, formatting stays false, and the
                // field is left as typed.
                if (this.activity.formatting) {
                    this.activity.cardNoInput.setText(builder.toString());

                    if (cursorPos > 0) {
                        // If the new text has a space just before the old cursor position, the
                        // cursor moves one further so it lands after that space.
                        if (builder.charAt(cursorPos - 1) == activity.space.charAt(0)) {
                            this.activity.cardNoInput.setSelection(cursorPos + 1);
                        } else {
                            this.activity.cardNoInput.setSelection(cursorPos);
                        }
                    }
                }
            } else {// 消除空格
                lastText = this.activity.cardNoInput.getText().toString();
                lastLength = length;
                int index = 0;

                // Deleting down to exactly four digits still sets formatting, so setText rewrites
                // the bare four digits and the cursor is put at 4.
                if (length == 4) {
                    this.activity.formatting = true;
                    cursorPos = 4;
                } else {
                    for (int i = 0; i < length - 1; i ++) {
                        if (i == 3 ||
                                i == 7 ||
                                i == 11 ||
                                i == 15) {
                            builder.insert(
                                    (i + 1) + index,
                                    this.activity.space
                            );
                            index ++;
                            this.activity.formatting = true;
                        }
                    }
                }

                if (this.activity.formatting) {
                    this.activity.cardNoInput.setText(builder.toString());

                    // lastText is the text as edited, before the rewrite. If the cursor sat just
                    // after a space there, it steps back one.
                    if (cursorPos > 0 &&
                            lastText.charAt(cursorPos - 1) == activity.space.charAt(0)) {
                        this.activity.cardNoInput.setSelection(cursorPos - 1);
                    } else {
                        this.activity.cardNoInput.setSelection(cursorPos);
                    }
                }
            }
        }
    }
}
