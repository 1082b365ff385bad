/*
 * Lets the user edit product tags in a single list that shows each root type followed by its
 * children, add new root tags, and send the edited list to a presenter to be saved. onCreate binds
 * the views, sets up the adapter, then creates and starts the presenter, which calls back into
 * showTags, showLoadingIndicator and managerTagsFinished.
 */
package com.lorsaria.xklite.xiaoku.product.tag;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.adapter.SecondaryTagAdapter;
import com.lorsaria.xklite.data.entity.SecondaryTag;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.repository.ProductRepository;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class ProductTagActivity extends AppCompatActivity implements ProductTagContract.View {

    public static final int PRODUCT_TAG_REQUEST_CODE = 240;
    public static int tag_length = 0;

    @Bind(R.id.tag_recycler_view)
    RecyclerView tagRecyclerView;

    private SecondaryTagAdapter adapter;

    private ProductTagContract.Presenter presenter;

    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_tag_act);
        ButterKnife.bind(this);

        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Because of the null checks, the adapter and presenter are made once per activity
        // instance, and start() triggers the first load of tags.
        if (adapter == null) {
            adapter = new SecondaryTagAdapter(this);
            tagRecyclerView.setAdapter(adapter);
        }

        if (presenter == null) {
            presenter = new ProductTagPresenter(ProductRepository.getInstance(), this);
            presenter.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // A save still under way leaves its progress dialog showing; it goes with the screen.
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @OnClick(R.id.goback)
    public void goback() {
        finish();
    }

    @OnClick(R.id.action_add)
    public void addTagClick() {
        // A tag marked root becomes a new top-level entry; on save, saveTagOperations opens a new
        // group at each root and attaches the non-root tags that follow it.
        SecondaryTag firstTag = new SecondaryTag();
        firstTag.setRoot(true);
        adapter.addFirstTag(firstTag);
    }

    @OnClick(R.id.action_save)
    public void saveTagClick() {
        // Focus leaves any EditText before the adapter's list is read and handed to the presenter.
        hideKeyboard();
        presenter.saveTagOperations(adapter.getDatas());
    }

    private boolean hideKeyboard() {
        boolean keyboardShown = false;
        // kept before clearing focus, since the focused view may be gone afterwards
        android.view.View focused = getCurrentFocus();
        if (focused instanceof EditText) {
            focused.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Returns whether the input method reported hiding the keyboard, and false when
            // nothing or a non-EditText view has focus.
            keyboardShown = imm.hideSoftInputFromWindow(focused.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return keyboardShown;
    }

    @Override
    public void setPresenter(ProductTagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTags(List<ProductType> tags) {
        // Flattens the tree into display order, each root followed by its children: roots A
        // (children a1, a2) and B (no children) give [A, a1, a2, B]. saveTagOperations relies on
        // this order to regroup children under the root before them.
        List<SecondaryTag> datas = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            SecondaryTag first = new SecondaryTag(tags.get(i));
            datas.add(first);
            List<ProductType> childs = tags.get(i).getChildren();
            for (int j = 0; j < childs.size(); j++) {
                SecondaryTag second = new SecondaryTag(childs.get(j));
                datas.add(second);
            }
        }
        adapter.reloadData(datas);
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        // The dialog is built once and reused, and because it is cancellable the user can dismiss
        // it while a request is still running.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.action_loading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        // Both branches check the current state, so repeated calls with the same flag do nothing.
        if (active && !hud.isShowing()) {
            hud.show();
        }
        if (!active && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void managerTagsFinished() {
        // This runs only after a sync and the reload that follows it both succeed; the caller gets
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }
}
