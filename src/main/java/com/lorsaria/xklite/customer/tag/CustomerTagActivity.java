/*
 * Tag management screen: it shows a customer's tags in a list and forwards add, edit and delete
 * events from the list adapter to the presenter. On save it asks the presenter to send the queued
 * changes. The presenter is built in onCreate with the repository singleton unless setPresenter
 * supplied one earlier; start then loads the tags, which arrive through showTags. When the
 * presenter reports the save finished, the screen returns RESULT_OK and closes. Touches on the
 * list or the window hide the soft keyboard.
 */
package com.lorsaria.xklite.customer.tag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.adapter.SimpleTagAdapter;
import com.lorsaria.xklite.data.entity.SimpleTag;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;

import java.util.ArrayList;
import java.util.List;

public class CustomerTagActivity extends AppCompatActivity implements CustomerTagContract.View {

    public static final int CUSTOMER_TAG_REQUEST_CODE = 350;

    @Bind(R.id.customer_tag_list)
    RecyclerView mTagRecyclerView;

    private SimpleTagAdapter mAdapter;

    private CustomerTagContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_tag_act);
        // Must follow setContentView so the bound list and the click targets exist in the layout.
        ButterKnife.bind(this);

        mAdapter = new SimpleTagAdapter(this);

        // The presenter uses these positions as indexes into its own cached tag list, so the
        // adapter's order has to match that list.
        mAdapter.setTagOperationListener(new SimpleTagAdapter.SimpleTagOperationListener() {
            @Override
            public void onTagAdd(String tagName) {
                presenter.addTag(tagName);
            }

            @Override
            public void onTagEdit(int position, String tagName) {
                presenter.updateTag(position, tagName);
            }

            @Override
            public void onTagDelete(int position) {
                presenter.deleteTag(position);
            }
        });

        mTagRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTagRecyclerView.setAdapter(mAdapter);
        // Returning hideKeyboard's result consumes the touch only when a keyboard was actually
        // hidden, so scrolling and taps go through otherwise.
        mTagRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return hideKeyboard();
            }
        });

        // Keeps a presenter injected through setPresenter before onCreate; otherwise it creates
        // the default one.
        if (presenter == null) {
            presenter = new CustomerTagPresenter(CustomerRepository.getInstance(), this);
        }

        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the bound list field set by the view binder.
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
        // The screen does not close here; it closes only when the presenter calls
        // managerTagsFinished after every upload step has succeeded.
        presenter.saveTagOperations();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return hideKeyboard();
    }

    /**
     * Acts only when an EditText holds focus: it clears that focus and asks the input method to
     * hide the keyboard. It returns the input method's answer, and false when no text field had
     * focus.
     */
    private boolean hideKeyboard() {
        boolean closed = false;

        // Keep the focused view: after clearFocus() the activity may have no focus left.
        View focusView = getCurrentFocus();
        if (focusView instanceof EditText) {
            focusView.clearFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            closed = imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return closed;
    }

    @Override
    public void setPresenter(CustomerTagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTags(List<CustomerTag> tags) {
        // Wraps each CustomerTag in a SimpleTag in the same order, so adapter positions match the
        // presenter's cache.
        List<SimpleTag> tagList = new ArrayList<>();

        for (int i = 0; i < tags.size(); i++) {
            tagList.add(new SimpleTag(tags.get(i)));
        }

        mAdapter.setTags(tagList);
    }

    @Override
    public void showLoadingIndicator(boolean active) {

    }

    @Override
    public void managerTagsFinished() {
        // Tells the starting screen that the save completed.
        setResult(RESULT_OK);
        finish();
    }
}
