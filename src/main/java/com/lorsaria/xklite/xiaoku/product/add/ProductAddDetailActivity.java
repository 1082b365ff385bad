/*
 * Full-screen editor for a product's detail text: it opens filled with the text passed in the
 * intent, and save returns the edited text under the same key with RESULT_OK, which
 * ProductAddActivity reads in onActivityResult. Going back finishes without setting a result, so
 * the caller keeps its earlier text.
 */
package com.lorsaria.xklite.xiaoku.product.add;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.xklite.R;

public class ProductAddDetailActivity extends AppCompatActivity {
    public static final int PRODUCT_EDIT_DETAIL_REQUEST_CODE = 202;
    /**
     * One key serves both as the incoming extra and as the result extra.
     */
    public static final String PRODUCT_EDIT_DETAIL_RESULT = "PRODUCT_EDIT_DETAIL_RESULT";

    @Bind(R.id.product_detail)
    EditText mDetailText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_add_detail_act);

        ButterKnife.bind(this);

        String detail = getIntent().getStringExtra(PRODUCT_EDIT_DETAIL_RESULT);
        // Without the extra, the field keeps whatever text the layout gives it.
        if (detail != null) {
            mDetailText.setText(detail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }

    @OnClick(R.id.goback)
    public void goback() {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.action_save)
    public void save() {
        hideKeyboard();

        Intent intent = new Intent();
        intent.putExtra(PRODUCT_EDIT_DETAIL_RESULT, mDetailText.getText().toString());

        // The caller ignores any result code other than RESULT_OK, so the text is delivered only
        // through this path.
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean hideKeyboard() {
        boolean result = false;
        if(getCurrentFocus() instanceof EditText){
            getCurrentFocus().clearFocus();
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            result = imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return result;
    }
}
