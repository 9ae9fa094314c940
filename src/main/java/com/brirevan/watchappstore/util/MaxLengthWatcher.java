/*
 * Recolours its EditText after every edit by comparing the text length with max; the other two
 * TextWatcher callbacks do nothing.
 */
package com.brirevan.watchappstore.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.brirevan.watchappstore.R;

/**
 * Shows the text of an EditText in the warning colour while it is longer than max characters;
 * the screen refuses such a text when it is sent.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final Context context;
    private final int max;
    private final EditText editText;

    public MaxLengthWatcher(Context context, int max, EditText editText) {
        this.context = context;
        this.max = max;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The test is strictly greater than max. With max 10, a text of 10 characters stays the
        // normal colour and 11 turns the warning colour; deleting back to 10 restores the normal
        // colour.
        editText.setTextColor(context.getResources().getColor(
                s.length() > max ? R.color.color_text_over_limit : R.color.color_text_normal));
    }
}
