/*
 * Shows one customer's details and lets the user edit or delete that customer. onCreate reads the
 * customer id from the launching intent, sets up the image gallery, creates a
 * CustomerDetailPresenter if none was set, and asks it to load the customer. The presenter answers
 * through showCustomerInfo, showLoadFail or deleteCustomerSuccess. Editing starts
 * CustomerAddEditActivity for a result, and a successful edit sets this screen's result to OK and
 * reloads the data.
 */
package com.lorsaria.xklite.customer.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.customer.addedit.CustomerAddEditActivity;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;
import com.lorsaria.xklite.util.GalleryViewActivity;
import com.lorsaria.xklite.widget.GalleryOperationView;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailActivity extends Activity implements CustomerDetailContract.View {

    /**
     * Intent extra key under which the launching screen passes the int customer id.
     */
    public static final String CUSTOMER_DETAIL_ID = "CUSTOMER_DETAIL_ID";
    /**
     * Request code offered to callers that start this screen for a result; this class itself never
     * reads it.
     */
    public static final int CUSTOMER_DETAIL_CODE = 0x12D;

    @Bind(R.id.customer_name)
    TextView nameText;
    @Bind(R.id.customer_mobile)
    TextView mobileText;
    @Bind(R.id.customer_address)
    TextView addressText;
    @Bind(R.id.customer_tag)
    TextView tagText;
    @Bind(R.id.customer_remark)
    TextView remarkText;
    @Bind(R.id.customer_image_empty)
    TextView imageText;

    @Bind(R.id.gallery_operation)
    GalleryOperationView galleryOperationView;

    /**
     * Read once in onCreate and then used for loading, editing and deleting; it is 0 when the
     * intent carries no id.
     */
    private int customerId;

    CustomerDetailContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_detail_act);
        ButterKnife.bind(this);
        // With no CUSTOMER_DETAIL_ID extra the default 0 is used and passed on to loadCustomer.
        customerId = getIntent().getIntExtra(CUSTOMER_DETAIL_ID, 0);

        galleryOperationView.setGallery(true);
        galleryOperationView.setOperationListener(new GalleryOperationView.OnGalleryOperationListener() {
            @Override
            public void onGalleryAdd(int maxCount) {
            }

            @Override
            public void onGalleryOption(ImageButton view, int index) {
                Intent intent = new Intent(CustomerDetailActivity.this, GalleryViewActivity.class);
                // putStringArrayListExtra needs an ArrayList, so the cast throws
                // ClassCastException if getUrls returns another List type.
                intent.putStringArrayListExtra("GALLERY_RESOURCE_URL", (ArrayList<String>) galleryOperationView.getUrls());
                // The tapped image's position lets the viewer open at that image.
                intent.putExtra("GALLERY_INDEX", index);
                startActivity(intent);
            }
        });

        // A presenter supplied earlier through setPresenter is kept; the default one is built only
        // when none exists.
        if (presenter == null) {
            presenter = new CustomerDetailPresenter(CustomerRepository.getInstance(), this);
        }
        // The result arrives asynchronously through showCustomerInfo on success or showLoadFail on
        // failure.
        presenter.loadCustomer(customerId);
    }

    @OnClick(R.id.goback)
    public void goback(View v) {
        finish();
    }

    @OnClick(R.id.action_edit)
    public void editClick() {
        showCustomerEditUi();
    }

    @OnClick(R.id.action_delete)
    public void deleteClick() {
        // Deletion happens only from the positive button; the cancel button has a null listener,
        // so it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.customer_delete_tips));
        builder.setTitle(getString(R.string.tips));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On success the presenter calls deleteCustomerSuccess, which finishes this screen
                // with RESULT_OK.
                presenter.deleteCustomer(customerId);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the view fields bound in onCreate.
        ButterKnife.unbind(this);
    }

    @Override
    public void showLoadingIndicator(boolean active) {

    }

    @Override
    public void setPresenter(CustomerDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCustomerInfo(Customer customer) {
        // customer.getTag() must not be null, or the tag line below throws NullPointerException.
        nameText.setText(customer.getName());
        mobileText.setText(customer.getMobile());
        addressText.setText(customer.getAddress());
        tagText.setText(customer.getTag().getName());
        remarkText.setText(customer.getRemark());
        // imgs is a comma-separated list of URLs: "a.jpg,b.jpg" gives two gallery entries, and
        // "a.jpg," gives one because split drops trailing empty strings. A null or empty value
        // shows the placeholder text instead.
        if (customer.getImgs() != null && customer.getImgs().length() > 0) {
            String[] imgs = customer.getImgs().split(",");
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
            // INVISIBLE rather than GONE keeps the layout space, so the placeholder and gallery
            // swap without shifting other views.
            imageText.setVisibility(View.INVISIBLE);
            galleryOperationView.setVisibility(View.VISIBLE);
            galleryOperationView.setUrls(imgList);
        } else {
            imageText.setVisibility(View.VISIBLE);
            galleryOperationView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoadFail() {

    }

    @Override
    public void showCustomerEditUi() {
        Intent intent = new Intent(this, CustomerAddEditActivity.class);
        // The edit screen receives the id under the key CUSTOMER_EDIT_ID.
        intent.putExtra("CUSTOMER_EDIT_ID", customerId);
        // The request code must match the one checked in onActivityResult.
        startActivityForResult(intent, CustomerAddEditActivity.CUSTOMER_ADDEDIT_CODE);
    }

    @Override
    public void deleteCustomerSuccess() {
        // RESULT_OK tells the caller the customer was removed, so it can refresh its own data.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code of the edit screen started in showCustomerEditUi
        if (requestCode == CustomerAddEditActivity.CUSTOMER_ADDEDIT_CODE && resultCode == Activity.RESULT_OK) {
            // The result is set to OK so the screen that opened this one learns of the edit;
            // loadCustomers(true, true) refreshes the repository and then reloads this customer
            // through getCustomerId.
            setResult(Activity.RESULT_OK);
            presenter.loadCustomers(true, true);
        }
    }

    @Override
    public int getCustomerId() {
        return customerId;
    }
}
