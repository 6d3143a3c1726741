/*
 * Same dash-inserting formatter as TextWatcherCNIC, but bound to an AppCompatEditText.
 * Construction sets a number keyboard, a digit-and-dash filter and a 15-character limit. Each text
 * change rereads the field and, when a dash is absent from offset 5 or 13, rebuilds the text from
 * its digits and moves the cursor to the end.
 */
package com.valletia.rasta.textwatcher;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

public class TextWatcherCNICNew implements TextWatcher {
    private AppCompatEditText editText = null;
    public TextWatcherCNICNew(AppCompatEditText et) {
        this.editText = et;


        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Fifteen characters hold the full pattern: 5 + 1 + 7 + 1 + 1.
        this.editText.setFilters(new InputFilter[]{new InputChar(), new InputFilter.LengthFilter(15)});

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String text = this.editText.getText().toString().trim();
            // Dash-free copy used to count digits. text above keeps the dashes so their positions
            // can be checked.
            String digits = this.editText.getText().toString().replaceAll("-","").trim();
            // Format as XXXXX-XXXXXXX-X once enough digits are entered
            if (digits.length() >= 13 && (text.length() <= digits.length() || text.charAt(13) != '-')) {
                // Example: "1234567890123" becomes "12345-6789012-3"; a 14th digit cannot arrive
                // because the 15-character cap is already reached.
                this.editText.setText(digits.substring(0, 5) + "-" + digits.substring(5, 12) + "-" + digits.substring(12));
                this.editText.setSelection(this.editText.getText().toString().length());
            }else if (digits.length() >= 6 && text.charAt(5) != '-'){
                // This setText re-enters onTextChanged, which then finds the dash at offset 5 and
                // changes nothing.
                this.editText.setText(digits.substring(0, 5) + "-" + digits.substring(5));
                this.editText.setSelection(this.editText.getText().toString().length());
            }

        } catch (Exception ex) {
            // Failures are only printed, so the field keeps whatever was typed.
            ex.printStackTrace();
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    class InputChar implements InputFilter {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for(int i = start; i < end; i++){
                // Dashes pass so that the text written back by setText with its own dashes is not
                // rejected.
                if(!Character.isDigit(source.charAt(i))&& source.charAt(i) != '-'){
                    return "";
                }
            }
            return null;
        }
    }
}
