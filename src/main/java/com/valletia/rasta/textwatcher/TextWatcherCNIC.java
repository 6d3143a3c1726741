/*
 * Keeps a numeric text field in the shape five digits, dash, seven digits, dash, remaining digits
 * while the user types. The constructor forces a number keyboard and installs the InputChar filter
 * plus a 15-character cap, which is exactly 13 digits and two dashes. onTextChanged ignores its
 * arguments, rereads the whole field and rewrites it whenever a dash is missing from where it
 * belongs.
 */
package com.valletia.rasta.textwatcher;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

public class TextWatcherCNIC implements TextWatcher {
    private EditText editText = null;
    public TextWatcherCNIC(EditText et) {
        this.editText = et;


        this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // InputChar runs before the length cap, so an insertion holding any other character is
        // discarded outright.
        this.editText.setFilters(new InputFilter[]{new InputChar(), new InputFilter.LengthFilter(15)});

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String text = this.editText.getText().toString().trim();
            // digits holds the digits only; text keeps the dashes to show where they already sit.
            String digits = this.editText.getText().toString().replaceAll("-","").trim();
            // Format as XXXXX-XXXXXXX-X once enough digits are entered
            if (digits.length() >= 13 && (text.length() <= digits.length() || text.charAt(13) != '-')) {
                // setText fires onTextChanged again; the new text already has its dashes, so
                // neither branch matches and the nesting stops.
                this.editText.setText(digits.substring(0, 5) + "-" + digits.substring(5, 12) + "-" + digits.substring(12));
                // setText puts the cursor back at the start, so it is moved to the end to keep
                // typing in order.
                this.editText.setSelection(this.editText.getText().toString().length());
            }else if (digits.length() >= 6 && text.charAt(5) != '-'){
                this.editText.setText(digits.substring(0, 5) + "-" + digits.substring(5));
                this.editText.setSelection(this.editText.getText().toString().length());
            }

        } catch (Exception ex) {
            // Any exception, such as an out-of-range charAt, is printed and the field is left as
            // typed.
            ex.printStackTrace();
        }
    }
    @Override
    public void afterTextChanged(Editable s) {
    }
    class InputChar implements InputFilter {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for(int i = start; i < end; i++){
                // One bad character rejects the whole inserted chunk, so a paste of mixed text
                // inserts nothing.
                if(!Character.isDigit(source.charAt(i))&& source.charAt(i) != '-'){
                    return "";
                }
            }
            // Returning null tells the framework to accept the source unchanged.
            return null;
        }
    }
}
