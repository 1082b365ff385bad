/*
 * Screen for editing a two-level list of case tags. onCreate binds the views, installs a
 * SecondaryTagAdapter and creates a CazeTagPresenter, whose start loads the types and calls
 * showTags. showTags flattens each top-level type, followed by its children, into the adapter. Add
 * puts a new root tag at the front, and save passes the adapter's flat list to the presenter. When
 * the presenter later calls managerTagsFinished, the screen returns RESULT_OK and closes. One
 * progress HUD, built on first use, serves every loading call.
 */
package com.lorsaria.xklite.xiaoku.caze.tag;

import android.app.Activity;
import android.content.Context;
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
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.repository.CazeRepository;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class CazeTagActivity extends AppCompatActivity implements CazeTagContract.View {

    public static final int CAZE_TAG_REQUEST_CODE = 290;

    @Bind(R.id.tag_recycler_view)
    RecyclerView tagRecyclerView;

    private CazeTagContract.Presenter presenter;

    private SecondaryTagAdapter adapter;

    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_tag_act);
        ButterKnife.bind(this);

        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each new activity instance starts with both fields null, so in onCreate these checks
        // always run the setup.
        if (adapter == null) {
            adapter = new SecondaryTagAdapter(this);
            tagRecyclerView.setAdapter(adapter);
        }

        if (presenter == null){
            // The activity passes itself as the view, so the presenter's callbacks come back to
            // showTags, showLoadingIndicator and managerTagsFinished.
            presenter = new CazeTagPresenter(CazeRepository.getInstance(), this);
            // start loads with forceUpdate false, so no HUD appears for the first load.
            presenter.start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.goback)
    public void goback() {
        finish();
    }

    @OnClick(R.id.action_add)
    public void addTagClick() {
        // The new tag carries no data; marking it root makes it start a new group when the list is
        // saved.
        SecondaryTag tag = new SecondaryTag();
        tag.setRoot(true);
        adapter.addFirstTag(tag);
    }

    @OnClick(R.id.action_save)
    public void saveTagClick() {
        // Any EditText loses focus and the soft keyboard is dismissed before the save starts and
        // the HUD appears.
        hideKeyboard();
        presenter.saveTagOperations(adapter.getDatas());
    }

    /**
     * Returns true only when the focused view is an EditText and the input method reports the
     * keyboard hidden; otherwise it does nothing and returns false.
     */
    private boolean hideKeyboard() {
        boolean result = false;
        if (getCurrentFocus() instanceof EditText) {
            getCurrentFocus().clearFocus();
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            result = inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return result;
    }

    @Override
    public void setPresenter(CazeTagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTags(List<CazeType> tags) {
        List<SecondaryTag> datas = new ArrayList<>();
        for (int i = 0; i < tags.size(); i++) {
            SecondaryTag tag = new SecondaryTag(tags.get(i));
            datas.add(tag);
            List<CazeType> sub = tags.get(i).getChildren();
            for (int j = 0; j < sub.size(); j++) {
                SecondaryTag subTag = new SecondaryTag(sub.get(j));
                datas.add(subTag);
            }
        }
        adapter.reloadData(datas);
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        // Built once and reused, so repeated calls toggle the same HUD.
        if (hud == null){
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel(getString(R.string.action_loading))
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        // The isShowing checks make repeated show or hide requests harmless.
        if (active && !hud.isShowing()){
            hud.show();
        }
        if (!active && hud.isShowing()){
            hud.dismiss();
        }
    }

    @Override
    public void managerTagsFinished() {
        // RESULT_OK tells the starting activity that the save and reload both succeeded.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
