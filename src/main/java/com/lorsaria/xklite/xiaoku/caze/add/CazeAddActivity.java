/*
 * Lets the user create a case by entering a name, toggling the album switch, picking a type and
 * collecting a list of images, then saving. This screen is the View for a CazeAddPresenter created
 * in onCreate. The presenter reads the form back through getName, getType, isAlbum and getUrls,
 * and reports the outcome through addCazeSuccess or addCazeFail. Images are picked through
 * ImageSelector and come back in onActivityResult. There, selectGalleryPosition, set just before
 * the selector opens, decides whether the returned paths are appended or replace one slot. The
 * type picker is shown only after the presenter has loaded types and calls showTypesPicker.
 */
package com.lorsaria.xklite.xiaoku.caze.add;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.CazeType;
import com.lorsaria.xklite.data.source.repository.CazeRepository;
import com.lorsaria.xklite.main.GlideImageLoader;
import com.lorsaria.xklite.widget.GalleryOperationView;
import com.lorsaria.xklite.widget.SelectImagePopupWindow;
import com.lorsaria.xklite.xiaoku.caze.tag.CazeTagActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CazeAddActivity extends AppCompatActivity implements CazeAddContract.View {

    /**
     * Public request code that this class never uses itself; a caller can start this screen with
     * it and look for RESULT_OK, which addCazeSuccess sets.
     */
    public static final int CAZE_ADD_CODE = 220;

    /**
     * These view fields are assigned by the binder in onCreate and nulled in onDestroy, so they
     * must stay non-private for the binder to reach them.
     */
    @Bind(R.id.caze_name) EditText nameText;
    @Bind(R.id.caze_album_switch) Switch albumSwitch;
    @Bind(R.id.caze_type_select) Button typeSelectButton;
    @Bind(R.id.gallery_operation) GalleryOperationView galleryOperationView;

    /**
     * Popup for replacing or deleting a chosen image, created on first use and then reused.
     */
    SelectImagePopupWindow selectImagePopupWindow;
    private KProgressHUD hud;
    /**
     * Set in onCreate unless setPresenter has already supplied one.
     */
    private CazeAddContract.Presenter presenter;
    private List<CazeType> types;

    /**
     * Starts true and changes only through the switch listener; isAlbum reports it to the
     * presenter.
     */
    private boolean albumChecked = true; // 是否是作品集
    /**
     * Zero means no type chosen yet: save refuses to continue while it is 0, and only the picker's
     * confirm listener sets it.
     */
    private int selectedTypeId; // 选择的案例类型的id
    /**
     * Set just before the selector or popup opens, and read when the result returns.
     */
    private int selectGalleryPosition = -1; // 选择的图片位置，-1 表示新增
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caze_add_act);
        ButterKnife.bind(this);

        // Image picking has two entry points: adding opens a multi-select picker capped at maxNum,
        // while an existing image's option button records its position and opens the
        // replace/delete popup.
        galleryOperationView.setOperationListener(new GalleryOperationView.OnGalleryOperationListener() {
            @Override
            public void onGalleryAdd(int maxNum) {
                // Reset so that onActivityResult appends the returned paths instead of replacing a
                // slot.
                selectGalleryPosition = -1;
                ImageConfig imageConfig = new ImageConfig.Builder(new GlideImageLoader())
                        .steepToolBarColor(getResources().getColor(R.color.app_theme))
                        .titleBgColor(getResources().getColor(R.color.app_theme))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .mutiSelectMaxSize(maxNum)
                        .showCamera()
                        .filePath("/XK/Images")
                        .build();

                // The chosen paths come back through onActivityResult.
                ImageSelector.open(CazeAddActivity.this, imageConfig);
            }

            @Override
            public void onGalleryOption(ImageButton optionButton, int position) {
                // Remembered so that the popup's delete, and a later replacement result, both
                // target this image.
                selectGalleryPosition = position;
                showSelectPopupWindow();
            }
        });

        albumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                albumChecked = isChecked;
            }
        });

        // The guard keeps a presenter supplied earlier through setPresenter; a new presenter
        // receives this activity as its view.
        if (presenter == null) {
            presenter = new CazeAddPresenter(CazeRepository.getInstance(), this);
        }
    }

    /**
     * Touches not consumed by child views hide the keyboard; the event counts as handled only when
     * hideKeyboard actually hid it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return hideKeyboard();
    }

    @OnClick(R.id.goback)
    public void goback(View view){
        hideKeyboard();
        this.finish();
    }
    /**
     * Checks run in the order name, type, images and stop at the first failure with a toast. Only
     * when all pass is the keyboard hidden and the presenter asked to save, which reads the values
     * back through the getters below.
     */
    @OnClick(R.id.action_save)
    public void save(){
        if(nameText.getText().length() == 0){
            Toast.makeText(this, "请输入案例名称",Toast.LENGTH_LONG).show();
        }else if(selectedTypeId == 0){
            Toast.makeText(this, "请选择案例类别",Toast.LENGTH_LONG).show();
        }else if(galleryOperationView.getUrls().size() == 0){
            Toast.makeText(this, "请选择案例图片",Toast.LENGTH_LONG).show();
        }else{
            hideKeyboard();
            presenter.saveCaze();
        }
    }
    @OnClick(R.id.caze_type_manager)
    public void managerTypeClick(){
        showManagerTypeUi();
    }

    @OnClick(R.id.caze_type_select)
    public void selectTypeClick(){
        hideKeyboard();
        // Counts stored types in the default Realm. With none, the dialog's button leads to the
        // tag management screen. Otherwise the presenter loads types without forcing a refresh or
        // showing the spinner, then calls showTypesPicker.
        Realm realm = Realm.getDefaultInstance();
        int type_count = (int) realm.where(CazeType.class).count();
        if(type_count < 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示:");
            builder.setMessage("    请添加类别");
            builder.setCancelable(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showManagerTypeUi();
                }
            });
            builder.show();
        }else{
            presenter.loadTypesForPicker(false, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the views still exist, before unbind clears the bound
        // fields.
        hideKeyboard();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Only the image selector's request code with RESULT_OK and a non-empty select_result list
     * changes the gallery; the tag screen's result gets no handling here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择图片
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE) {
            if(resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("select_result");
                    if (pathList != null && pathList.size() != 0) {
                        // Position -1 appends every returned path. Otherwise only the last path
                        // replaces the item at selectGalleryPosition; for example, returning [a,
                        // b] for position 2 sets item 2 to b.
                        if (selectGalleryPosition == -1) {
                            for (int i = 0; i < pathList.size(); i++) {
                                galleryOperationView.addItem(pathList.get(i));
                            }
                        } else {
                            String url = pathList.get(pathList.size() - 1);
                            galleryOperationView.setItem(selectGalleryPosition, url);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(CazeAddContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The HUD is built once and kept. It is shown or dismissed only when that changes its state,
     * so repeated calls with the same flag do nothing.
     */
    @Override
    public void showLoadingIndicator(boolean active) {
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在上传")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }

        if (active && !hud.isShowing()) {
            hud.show();
        }

        if (!active && hud.isShowing()) {
            hud.dismiss();
        }
    }

    /**
     * Fills the picker with the names of the given types. When the presenter saw second-level
     * types, each first-level entry also gets a column of its children's names, in the same order
     * as types.
     */
    @Override
    public void showTypesPicker(final List<CazeType> types) {
        this.types = types;
        // 条件选择器
        final OptionsPickerView pvOptions = new OptionsPickerView(this);
        ArrayList<String> firstTypeItems = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            firstTypeItems.add(types.get(i).getName());
        }
        if (presenter.isSecondaryTag()) {
            ArrayList<ArrayList<String>> secondTypeItems = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                ArrayList<String> secondTypeList = new ArrayList<>();
                List<CazeType> children = types.get(i).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    secondTypeList.add(children.get(j).getName());
                }

                secondTypeItems.add(secondTypeList);
            }

            pvOptions.setPicker(firstTypeItems, secondTypeItems, true);
        } else {
            pvOptions.setPicker(firstTypeItems);
        }

        //不能水平循环
        pvOptions.setCyclic(false);
        //确定按钮的过程
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the same list used to build the columns. When second-level
                // types exist and the chosen parent has children, the child at option2 replaces
                // it; a parent without children is chosen itself. For example, with [A with
                // children B and C, D], choosing 0 and 1 selects C, while choosing 1 selects D.
                CazeType selectedType = types.get(options1);
                if (presenter.isSecondaryTag()) {
                    // 二级标签
                    if (selectedType.getChildren().size() > 0) {
                        selectedType = selectedType.getChildren().get(option2);
                    }
                }

                // This id is what getType returns, and a non-zero value lets save pass its type
                // check.
                selectedTypeId = selectedType.getId();
                typeSelectButton.setText(selectedType.getName());
            }
        });
        pvOptions.show();
    }

    @Override
    public void showManagerTypeUi() {
        Intent intent = new Intent(this, CazeTagActivity.class);
        startActivityForResult(intent, CazeTagActivity.CAZE_TAG_REQUEST_CODE);
    }

    /**
     * Always true, so the presenter's callbacks always reach this view.
     */
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public String getName() {
        return nameText.getText().toString();
    }

    @Override
    public int getType() {
        return selectedTypeId;
    }

    @Override
    public boolean isAlbum() {
        return albumChecked;
    }

    @Override
    public List<String> getUrls() {
        return galleryOperationView.getUrls();
    }

    @Override
    public void addCazeSuccess() {
        // RESULT_OK tells the caller that a case was added before this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void addCazeFail(String message) {
        // Hides the HUD before showing the failure message passed by the presenter.
        showLoadingIndicator(false);
        Toast.makeText(CazeAddActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Popup item 0 opens a single-select picker whose result replaces the image at
     * selectGalleryPosition; item 1 deletes that image right away.
     */
    private void showSelectPopupWindow() {
        if (selectImagePopupWindow == null) {
            selectImagePopupWindow = new SelectImagePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectImagePopupWindow.setOnItemOnClickListener(new SelectImagePopupWindow.OnItemOnClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    switch (position) {
                        case 0:
                            ImageConfig imageConfig = new ImageConfig.Builder(new GlideImageLoader())
                                    .steepToolBarColor(getResources().getColor(R.color.app_theme))
                                    .titleBgColor(getResources().getColor(R.color.app_theme))
                                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                                    .titleTextColor(getResources().getColor(R.color.white))
                                    .singleSelect()
                                    .showCamera()
                                    .filePath("/XK/Images")
                                    .build();

                            ImageSelector.open(CazeAddActivity.this, imageConfig);
                            break;
                        case 1:
                            galleryOperationView.deleteItemAtPosition(selectGalleryPosition);
                            break;
                    }
                }
            });
        }

        selectImagePopupWindow.show(galleryOperationView);
    }

    /**
     * Acts only when an EditText holds focus: it clears that focus and asks the input method to
     * hide, returning whether it reported hiding. In every other case it returns false.
     */
    private boolean hideKeyboard(){
        boolean res = false;
        View focusView = this.getCurrentFocus();
        if (focusView instanceof EditText) {
            focusView.clearFocus();
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            res = imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return res;
    }

}
