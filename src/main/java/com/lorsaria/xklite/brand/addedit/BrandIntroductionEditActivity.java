/*
 * Lets the user edit the brand introduction text and returns it to the caller. Any existing text
 * arrives under BRAND_INTRODUCT_CONTENT and is put in the field; save sends the field's text back
 * with RESULT_OK under the same key, while goback closes without a result. Both actions, and
 * touches that reach the activity, first hide the soft keyboard through hideKeyboard.
 */
package com.lorsaria.xklite.brand.addedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.xklite.R;

public class BrandIntroductionEditActivity extends AppCompatActivity {

    static final int BRAND_INTRODUCTION_EDIT_CODE = 160;
    static final String BRAND_INTRODUCT_CONTENT = "BRAND_INTRODUCT_CONTENT";

    @Bind(R.id.brand_desc)
    EditText mDescText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_introduction_edit_act);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String content = intent.getStringExtra(BRAND_INTRODUCT_CONTENT);
        // With no extra, the field is left as it is.
        if (content != null) {
            mDescText.setText(content);
        }
    }

    /**
     * 实现触屏事件：隐藏键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach here; the event counts as handled only when a
        // keyboard was actually hidden.
        return this.hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.goback)
    public void goback() {
        this.hideKeyboard();
        this.finish();
    }

    @OnClick(R.id.action_save)
    public void save() {
        this.hideKeyboard();
        Intent intent = new Intent();
        // An empty field is still saved, as an empty string.
        String brandIntroductionContent = mDescText.getText().toString();
        intent.putExtra(BRAND_INTRODUCT_CONTENT, brandIntroductionContent);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private boolean hideKeyboard() {
        boolean result = false;
        // 如果当前焦点是输入框
        View focusView = getCurrentFocus();
        // Only an EditText with focus counts; with no focus, or with another view focused, nothing
        // happens and false is returned.
        if (focusView instanceof EditText) {
            focusView.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            result = imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return result;
    }

}
