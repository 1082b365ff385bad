/*
 * Drives the add-or-edit customer form. A nonzero customer id in the launching intent selects edit
 * mode, and the presenter then fills the fields through showCustomerInfo. The activity answers the
 * presenter's getters from its widgets and keeps the chosen tag and gallery position as state
 * between callbacks. Images come from the image selector: they are either appended as new tiles or
 * replace one tile chosen in the gallery popup, and the gallery's URL list is what the presenter
 * saves. Save checks name, tag and mobile here before handing off to the presenter.
 */
package com.lorsaria.xklite.customer.addedit;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.customer.tag.CustomerTagActivity;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;
import com.lorsaria.xklite.main.GlideImageLoader;
import com.lorsaria.xklite.widget.GalleryOperationView;
import com.lorsaria.xklite.widget.SelectImagePopupWindow;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddEditActivity extends AppCompatActivity implements CustomerAddEditContract.View {
    public static final String CUSTOMER_EDIT_ID = "CUSTOMER_EDIT_ID";
    public static final int CUSTOMER_ADDEDIT_CODE = 311;
    private CustomerAddEditContract.Presenter presenter;
    /**
     * Zero means a new customer. isEdit and the presenter's start both read this, so it must be
     * set before presenter.start runs.
     */
    private int customerId = 0;
    /**
     * -1 means the next image-selector result is appended. Any other value is the gallery index to
     * replace or delete.
     */
    private int selectGalleryPosition = -1;
    @Bind(R.id.customer_name) EditText nameText;
    @Bind(R.id.customer_mobile) EditText mobileText;
    @Bind(R.id.customer_tag_select) Button tagButton;
    @Bind(R.id.customer_address) EditText addressText;
    @Bind(R.id.customer_remark) EditText remarkText;
    @Bind(R.id.gallery_operation) GalleryOperationView galleryOperationView;
    @Bind(R.id.customer_tag_management) Button tagManagementButton;

    private KProgressHUD hud;
    /**
     * Stays null until a tag is picked or an edited customer's tag is shown, and saveClick refuses
     * to save while it is null.
     */
    private CustomerTag selectedTag;
    /**
     * Kept so the picker callback can map the selected row back to the same list that built the
     * row labels.
     */
    private List<CustomerTag> tags;
    /**
     * Created on first use and then reused, so its click listener reads selectGalleryPosition at
     * click time rather than at creation.
     */
    SelectImagePopupWindow selectImagePopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_addedit_act);
        ButterKnife.bind(this);

        // Reads the same key as CUSTOMER_EDIT_ID. A missing extra gives 0, which puts the screen
        // in add mode.
        customerId = getIntent().getIntExtra("CUSTOMER_EDIT_ID",0);

        galleryOperationView.setOperationListener(new GalleryOperationView.OnGalleryOperationListener() {
            @Override
            public void onGalleryAdd(int max) {
                // Reset so onActivityResult appends every returned path instead of replacing a
                // tile.
                selectGalleryPosition = -1;
                // The selector lets the user pick up to max images, the count the gallery view
                // passes in, and offers a camera entry. Its result comes back through
                // onActivityResult.
                ImageConfig imageConfig
                        = new ImageConfig.Builder(new GlideImageLoader())
                        .steepToolBarColor(getResources().getColor(R.color.app_theme))
                        .titleBgColor(getResources().getColor(R.color.app_theme))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .mutiSelectMaxSize(max)
                        .showCamera()
                        .filePath("/XK/Images")
                        .build();
                ImageSelector.open(CustomerAddEditActivity.this, imageConfig);
            }

            @Override
            public void onGalleryOption(ImageButton item, int position) {
                // Recorded before the popup opens so its replace and delete actions know which
                // tile they target.
                selectGalleryPosition = position;
                showSelectPopupWindow();

            }
        });

        // Skipped when setPresenter already supplied a presenter. start loads the customer in edit
        // mode, which is why customerId is read above it.
        if (presenter == null) {
            presenter = new CustomerAddEditPresenter(CustomerRepository.getInstance(), this);
        }
        presenter.start();
        //非试用且非加盟用户隐藏标签管理按钮
        if(AppConfig.getInstance().getUserType() != AppConfig.UserType.Try && (AppConfig.getInstance().getUserInfo() == null || !AppConfig.getInstance().getUserInfo().isFranchise())){
            tagManagementButton.setVisibility(View.INVISIBLE);
        } else {
            tagManagementButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.goback)
    public void goback(View view) {
        // Passes back the intent's "result" extra, which is 0 (RESULT_CANCELED) when absent.
        setResult(getIntent().getIntExtra("result", 0));
        hideKeyboard();
        finish();
    }
    @OnClick(R.id.action_save)
    public void saveClick() {

        hideKeyboard();

        // Checks run in the order name, tag, mobile and stop at the first failure with a single
        // toast. Only an empty string fails, so "   " passes. The presenter runs only when all
        // checks pass, and it relies on getTag being non-null.
        if(getName().isEmpty()){
            Toast.makeText(this, "请输入客户姓名", Toast.LENGTH_SHORT).show();
        } else if(getTag() == null){
            Toast.makeText(this, "请选择所属标签", Toast.LENGTH_SHORT).show();
        } else if(getMobile().isEmpty()){
            Toast.makeText(this, "请输入客户联系电话", Toast.LENGTH_SHORT).show();
        } else {
            presenter.saveOrUpdateCustomer();
        }
    }
    @OnClick(R.id.customer_tag_select)
    public void selectTypeClick() {
        hideKeyboard();

        Realm realm = Realm.getDefaultInstance();
        // Counts tag rows in the default Realm; a zero count triggers the prompt below for the
        // users allowed to manage tags.
        int type_count = (int) realm.where(CustomerTag.class).count();
        //试用或加盟用户尚无标签时，提示先添加
        if((AppConfig.getInstance().getUserType() == AppConfig.UserType.Try || (AppConfig.getInstance().getUserInfo() != null && AppConfig.getInstance().getUserInfo().isFranchise())) && type_count < 1){
            AlertDialog.Builder builder = new AlertDialog.Builder(CustomerAddEditActivity.this);
            builder.setTitle("提示:");
            builder.setMessage("    请添加类别");
            builder.setCancelable(true);

            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog's only button opens tag management instead of the picker, since
                    // there is nothing to pick yet.
                    showTagsManagerUi();
                }
            });
            builder.show();
        }else{
            // Loads tags without forcing a repository refresh and without the loading indicator;
            // the list arrives in showTagsPicker.
            presenter.loadTagsForPicker(false, false);
        }


    }
    @OnClick(R.id.customer_tag_management)
    public void tagManagerClick() {
        showTagsManagerUi();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach here. The event counts as handled only when
        // hideKeyboard reports the input hidden.
        return hideKeyboard();
    }

    // View Api
    @Override
    public boolean isActive() {
        // Always reports true, regardless of lifecycle state.
        return true;
    }
    @Override
    public boolean isEdit() {
        // Any nonzero id, even a negative one, counts as edit mode.
        return customerId != 0;
    }
    @Override
    public int getCustomerId() {
        return customerId;
    }
    @Override
    public String getName() {
        return nameText.getText().toString();
    }
    @Override
    public String getMobile() {
        return mobileText.getText().toString();
    }
    @Override
    public CustomerTag getTag() {
        return selectedTag;
    }
    @Override
    public String getAddress() {
        return addressText.getText().toString();
    }
    @Override
    public String getRemark() {
        return remarkText.getText().toString();
    }
    @Override
    public List<String> getImageUrls() {
        // The list may mix remote http URLs with local paths; the presenter uploads the local ones
        // before saving.
        return galleryOperationView.getUrls();
    }
    @Override
    public void setPresenter(CustomerAddEditContract.Presenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void showCustomerInfo(Customer customer) {
        nameText.setText(customer.getName());
        mobileText.setText(customer.getMobile());
        addressText.setText(customer.getAddress());
        remarkText.setText(customer.getRemark());

        if(customer.getImgs() != null && customer.getImgs().length() > 0){
            List<String> imgList = new ArrayList<String>();
            String[] imgs = customer.getImgs().split(",");
            for(int i=0; i<imgs.length; i++){
                imgList.add(imgs[i]);
            }
            galleryOperationView.setUrls(imgList);
        }
        // Presetting selectedTag lets an edited customer be saved without picking the tag again.
        if(customer.getTag() != null){
            tagButton.setText(customer.getTag().getName());
            selectedTag = customer.getTag();
        }
    }
    @Override
    public void showLoadFail() {

    }
    @Override
    public void showLoadingIndicator(boolean active) {
        // Built once and reused for every show and hide.
        if (hud == null) {
            hud = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("正在上传")
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        // The isShowing guards make repeated show or hide calls harmless.
        if (active && !hud.isShowing()) {
            hud.show();
        }
        if (!active && hud.isShowing()) {
            hud.dismiss();
        }
    }

    @Override
    public void showTagsPicker(List<CustomerTag> tags) {
        this.tags = tags;
        //类别选择
        OptionsPickerView pickerView = new OptionsPickerView(this);
        ArrayList<String> typeItems = new ArrayList<String>();

        // Row labels follow the tags' order, so the picker's first index is also the tag's index.
        // With tags [A, B], choosing the second row gives options1 = 1 and selects B.
        for (int i=0; i<tags.size(); i++) {
            typeItems.add(tags.get(i).getName());
        }
        pickerView.setPicker(typeItems);
        pickerView.setCyclic(false);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Only options1 is used because the picker is given a single column.
                selectedTag = CustomerAddEditActivity.this.tags.get(options1);
                tagButton.setText(selectedTag.getName());
            }
        });
        pickerView.show();
    }
    @Override
    public void showTagsManagerUi() {
        Intent intent = new Intent(this, CustomerTagActivity.class);
        // onActivityResult checks this request code for this screen.
        startActivityForResult(intent, CustomerTagActivity.CUSTOMER_TAG_REQUEST_CODE);
    }
    @Override
    public void addCustomerSuccess() {
        // RESULT_OK tells the caller that a customer was saved or updated before this screen
        // closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addCustomerFail(String message) {
        showLoadingIndicator(false);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    //新增图片用
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                //返回的结果集
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // A null or empty selection leaves the gallery untouched.
                if(pathList == null || pathList.size() == 0){
                    return;
                }
                // With -1, every returned path becomes a new tile. Otherwise the single-select
                // picker ran, and the last path replaces the tile at the recorded position.
                if(selectGalleryPosition == -1){
                    for(int i=0; i<pathList.size(); i++){
                        galleryOperationView.addItem(pathList.get(i));
                    }
                } else {
                    String url = pathList.get(pathList.size()-1);
                    galleryOperationView.setItem(selectGalleryPosition, url);
                }
            }
        }
        // After the tag manager reports success, RESULT_OK becomes this activity's pending result.
        // goback later overwrites it with the intent's result extra, while save sets RESULT_OK
        // anyway.
        if (requestCode == CustomerTagActivity.CUSTOMER_TAG_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
        }
    }

    private void showSelectPopupWindow(){
        if(selectImagePopupWindow == null){
            selectImagePopupWindow = new SelectImagePopupWindow(CustomerAddEditActivity.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectImagePopupWindow.setOnItemOnClickListener(new SelectImagePopupWindow.OnItemOnClickListener() {
                @Override
                public void onItemClick(View item, int position) {
                    // Item 0 opens a single-select picker whose result replaces the tile. Item 1
                    // deletes the tile at selectGalleryPosition at once.
                    switch (position) {
                        case 0:
                            ImageConfig imageConfig
                                    = new ImageConfig.Builder(new GlideImageLoader())
                                    .steepToolBarColor(getResources().getColor(R.color.app_theme))
                                    .titleBgColor(getResources().getColor(R.color.app_theme))
                                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                                    .titleTextColor(getResources().getColor(R.color.white))
                                    .singleSelect()
                                    .showCamera()
                                    .filePath("/XK/Images")
                                    .build();
                            ImageSelector.open(CustomerAddEditActivity.this, imageConfig);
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
     * Acts only when an EditText holds focus: it clears that focus, asks the input method to hide,
     * and returns that call's result. With any other focus it returns false.
     */
    private boolean hideKeyboard() {
        boolean result = false;

        View focusView = getCurrentFocus();
        if (focusView instanceof EditText) {
            focusView.clearFocus();
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            result = imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return result;
    }

}
