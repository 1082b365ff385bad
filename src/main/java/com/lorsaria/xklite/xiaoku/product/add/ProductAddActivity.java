/*
 * Collects a new product's name, type, images, album and price flags, and detail text, then hands
 * them to a presenter for saving. Switch listeners and the type picker keep choices in fields, and
 * the presenter reads everything back through getters such as getName, getType and getPrice when
 * saveProduct runs. Images come from an external image selector and detail text from
 * ProductAddDetailActivity, and both return through onActivityResult, matched by request code. The
 * presenter answers through showTypesPicker, showLoadingIndicator, addProductSuccess and
 * addProductFail.
 */
package com.lorsaria.xklite.xiaoku.product.add;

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
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.repository.ProductRepository;
import com.lorsaria.xklite.main.GlideImageLoader;
import com.lorsaria.xklite.widget.GalleryOperationView;
import com.lorsaria.xklite.widget.SelectImagePopupWindow;
import com.lorsaria.xklite.xiaoku.product.tag.ProductTagActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ProductAddActivity extends AppCompatActivity implements ProductAddContract.View{
    /**
     * Request code for starting this screen for a result; a successful save finishes it with
     * RESULT_OK and no data.
     */
    static public final int PRODUCT_ADD_CODE = 201;

    @Bind(R.id.product_name)
    EditText nameText;

    @Bind(R.id.product_album_switch)
    Switch albumSwitch;
    @Bind(R.id.product_type_select)
    Button typeSelectButton;

    @Bind(R.id.gallery_operation)
    GalleryOperationView galleryOperationView;

    @Bind(R.id.product_price_switch)
    Switch priceSwitch;

    @Bind(R.id.product_price_layout)
    RelativeLayout priceLayout;
    @Bind(R.id.product_price)
    EditText priceText;

    @Bind(R.id.product_detail)
    TextView detailText;
    @Bind(R.id.product_detail_edit)
    Button detailEditButton;

    /**
     * These start true and change only through the switch listeners set in onCreate, so they read
     * true until a switch is toggled, whatever state the switch first shows.
     */
    private boolean albumChecked = true;
    private boolean priceChecked = true;

    private List<ProductType> types;
    /**
     * Zero means no type chosen yet, and save refuses to go on while it is zero, so a selectable
     * type needs a nonzero id.
     */
    private int selectedTypeId;

    /**
     * -1 makes the next image-selector result append images; any other value is the gallery slot
     * that the popup replaces or deletes.
     */
    private int selectGalleryPosition = -1;
    private SelectImagePopupWindow selectImagePopupWindow;

    /**
     * Built on the first showLoadingIndicator call and reused after that.
     */
    private KProgressHUD hud;
    private ProductAddContract.Presenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_add_act);
        ButterKnife.bind(this);

        // A presenter is built only when none was assigned earlier through setPresenter; passing
        // this lets it call back into the view.
        if (presenter == null) {
            presenter = new ProductAddPresenter(ProductRepository.getInstance(), this);
        }

        galleryOperationView.setOperationListener(new GalleryOperationView.OnGalleryOperationListener() {
            @Override
            public void onGalleryAdd(int maxCount) {
                // Reset to -1 so onActivityResult appends the chosen images instead of replacing a
                // slot left over from an earlier popup.
                selectGalleryPosition = -1;
                // maxCount from the gallery view becomes the multi-select limit of the selector.
                ImageConfig imageConfig =new ImageConfig.Builder(new GlideImageLoader())
                        .steepToolBarColor(getResources().getColor(R.color.app_theme))
                        .titleBgColor(getResources().getColor(R.color.app_theme))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .mutiSelectMaxSize(maxCount)
                        .showCamera()
                        .filePath("/XK/Images").build();
                // The chosen paths come back in onActivityResult under
                // ImageSelector.IMAGE_REQUEST_CODE.
                ImageSelector.open(ProductAddActivity.this,imageConfig);

            }

            @Override
            public void onGalleryOption(ImageButton v, int position) {
                // The slot is stored before the popup opens because the popup's replace and delete
                // actions read it later.
                selectGalleryPosition = position;
                showSelectPopupWindow();
            }
        });

        albumSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The presenter gets this value through isAlbum.
                albumChecked = isChecked;
            }
        });

        priceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                priceChecked = isChecked;
                // Hiding the price row keeps priceText for when it shows again; getPrice reads it
                // only while the switch is on.
                priceLayout.setVisibility(priceChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns what hideKeyboard returns: true only when an EditText had focus and the hide
        // request succeeded, so every other touch is left unconsumed.
        return hideKeyboard();
    }

    @OnClick(R.id.goback)
    public void goback(View v) {
        hideKeyboard();
        finish();
    }

    @OnClick(R.id.action_save)
    public void save() {
        // Checks run in order and stop at the first failure with a single toast; for example, an
        // empty name with no type shows only the name message. Price and detail are not checked.
        if (nameText.getText().length() == 0) {
            Toast.makeText(this,"请输入产品名称", Toast.LENGTH_LONG).show();
        } else if (selectedTypeId == 0) {
            Toast.makeText(this,"请选择产品类别",Toast.LENGTH_LONG).show();
        } else if (galleryOperationView.getUrls().size() == 0) {
            Toast.makeText(this,"请选择产品图片",Toast.LENGTH_LONG).show();
        } else {

            hideKeyboard();

            // No arguments are passed; the presenter pulls the values through this view's getters.
            presenter.saveProduct();
        }
    }

    @OnClick(R.id.product_type_select)
    public void selectTypeClick() {
        hideKeyboard();

        // Counts the ProductType rows in the default Realm; with none stored, a dialog leads to
        // type management instead of opening an empty picker.
        Realm realm = Realm.getDefaultInstance();
        int type_count = (int)realm.where(ProductType.class).count();
        if (type_count < 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("提示:");
            builder.setMessage("    请添加类别");
            // Because the dialog is cancelable, dismissing it with back closes it without opening
            // type management; only the button opens it.
            builder.setCancelable(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showManagerTypeUi();
                }
            });

            builder.show();
        } else {
            // The presenter loads the types and calls showTypesPicker with them.
            presenter.loadTypesForPicker(false, false);
        }
    }

    @OnClick(R.id.product_type_manager)
    public void managerTypeClick() {
        showManagerTypeUi();
    }

    @OnClick(R.id.product_detail_edit)
    public void detailEditClick() {
        showEditDetailUi();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden while the window is still there; unbinding afterwards clears the
        // bound fields.
        hideKeyboard();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the image selector
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // "select_result" holds the chosen file paths; a missing or empty list leaves the
            // gallery unchanged.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList == null || pathList.size() == 0) {
                return;
            }
            // -1 means the add button started the selector, so every path is appended in order;
            // otherwise the popup's single-select replace started it, and for example with slot 2
            // and one path p, item 2 becomes p.
            if (selectGalleryPosition == -1) {
                for (int i = 0; i < pathList.size(); i++) {
                    galleryOperationView.addItem(pathList.get(i));
                }
            } else {
                // Single select normally returns one path; taking the last one still picks a
                // single path if more come back.
                String url = pathList.get(pathList.size() - 1);
                galleryOperationView.setItem(selectGalleryPosition, url);
            }
        } else if (requestCode == ProductAddDetailActivity.PRODUCT_EDIT_DETAIL_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // The detail editor returns the text under the same key it was given.
            String detail = data.getStringExtra(ProductAddDetailActivity.PRODUCT_EDIT_DETAIL_RESULT);
            detailText.setText(detail);
        }
    }

    @Override
    public void setPresenter(ProductAddContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        // Built once; later calls only show or dismiss it.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在上传")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        // The isShowing checks make repeated calls harmless: two calls with true show the HUD
        // once, and false while hidden does nothing.
        if (active && !hud.isShowing()) {
            hud.show();
        }

        if (!active && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void showTypesPicker(final List<ProductType> types) {
        this.types = types;
        OptionsPickerView pvOptions = new OptionsPickerView<String>(this);
        ArrayList<String> typeItems = new ArrayList<>();
        // The first column lists top-level names in list order, so the picker's option1 indexes
        // types directly.
        for (int i = 0; i < types.size(); i++) {
            typeItems.add(types.get(i).getName());
        }

        // In secondary mode each parent gets a list of its children's names, empty when it has
        // none; the true argument links the columns so the second shows the children of the chosen
        // parent.
        if (presenter.isSecondaryTag()) {
            ArrayList<ArrayList<String>> secondTypeItems = new ArrayList<>();
            for (int i = 0; i < types.size(); i++) {
                ArrayList<String> secondTypeList = new ArrayList<>();
                List<ProductType> children = types.get(i).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    secondTypeList.add(children.get(j).getName());
                }
                secondTypeItems.add(secondTypeList);
            }

            pvOptions.setPicker(typeItems, secondTypeItems, true);
        } else {
            pvOptions.setPicker(typeItems);
        }
        pvOptions.setCyclic(false);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int options3) {
                // option1 picks the parent, and option2 picks a child only in secondary mode when
                // that parent has children; for example option1 1 and option2 0 select the first
                // child of the second parent, while a childless parent is selected itself.
                ProductType selectedType = types.get(option1);
                if (presenter.isSecondaryTag() && selectedType.getChildren().size() > 0) {
                    selectedType = selectedType.getChildren().get(option2);
                }
                typeSelectButton.setText(selectedType.getName());
                // This id is what save checks against zero and what getType returns to the
                // presenter.
                selectedTypeId = selectedType.getId();
            }
        });
        pvOptions.show();
    }

    @Override
    public void showManagerTypeUi() {
        Intent intent = new Intent(this, ProductTagActivity.class);
        // This request code is not handled in onActivityResult, so returning from tag management
        // changes nothing here.
        startActivityForResult(intent, ProductTagActivity.PRODUCT_TAG_REQUEST_CODE);
    }

    @Override
    public void showEditDetailUi() {
        Intent intent = new Intent(this, ProductAddDetailActivity.class);
        // The current text is sent so the editor opens already filled, under the same key used for
        // its result.
        intent.putExtra(ProductAddDetailActivity.PRODUCT_EDIT_DETAIL_RESULT, detailText.getText().toString());
        startActivityForResult(intent, ProductAddDetailActivity.PRODUCT_EDIT_DETAIL_REQUEST_CODE);
    }

    @Override
    public boolean isActive() {
        // Always reports active, whatever the activity's lifecycle state.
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
    public double getPrice() {
        // Empty or non-numeric input, or a price switched off, yields 0.0 instead of throwing, so
        // the presenter cannot tell a missing price from a zero price.
        double price = 0.0;
        try {
            if (priceChecked) {
                price = Double.parseDouble(priceText.getText().toString());
            }
        } catch (NumberFormatException e) {

        }
        return price;
    }

    @Override
    public String getDetail() {
        return detailText.getText().toString();
    }

    @Override
    public void addProductSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addProductFail(String message) {
        // The spinner is hidden before the message so the form is usable again for another try.
        showLoadingIndicator(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void showSelectPopupWindow() {

        if (selectImagePopupWindow == null) {
            // The popup and its listener are made once; the listener reads selectGalleryPosition
            // at click time, so it always acts on the slot tapped most recently.
            selectImagePopupWindow = new SelectImagePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
             selectImagePopupWindow.setOnItemOnClickListener(new SelectImagePopupWindow.OnItemOnClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Item 0 reopens the selector in single-select mode with selectGalleryPosition
                    // still set, so onActivityResult takes the replace branch; item 1 removes the
                    // slot at once; other positions do nothing.
                    switch (position) {
                        case 0:
                            ImageConfig imageConfig = new ImageConfig.Builder(
                                    new GlideImageLoader())
                                    // 顶部背景
                                    .steepToolBarColor(getResources().getColor(R.color.app_theme))
                                            // 标题背景
                                    .titleBgColor(getResources().getColor(R.color.app_theme))
                                            // 提交按钮字体
                                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                                            // 标题颜色
                                    .titleTextColor(getResources().getColor(R.color.white))
                                            // 开启单选
                                    .singleSelect()
                                            // 需要照相
                                    .showCamera()
                                            // 存放照片的文件夹
                                    .filePath("/XK/Images")
                                    .build();


                            ImageSelector.open(ProductAddActivity.this, imageConfig);   // 开启图片选择器
                            break;
                        case 1:
                            galleryOperationView.deleteItemAtPosition(selectGalleryPosition);
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // Shown anchored to the gallery view.
        selectImagePopupWindow.show(galleryOperationView);
    }

    private boolean hideKeyboard() {
        boolean result = false;
        // Acts only when an EditText has focus: it clears the focus, then asks to hide the soft
        // keyboard using the decor view's window token. HIDE_NOT_ALWAYS leaves a keyboard open if
        // it was shown with an explicit force.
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
