/*
 * Turns the form into a Customer and saves or updates it through the repository, and supplies the
 * view with the customer being edited and the tag list. Unless the repository reports everything
 * cached, image entries not starting with "http" are uploaded first and replaced by the returned
 * URLs, so the save runs inside the upload callback. Images are stored as one comma-joined string,
 * which the view splits again when showing a customer.
 */
package com.lorsaria.xklite.customer.addedit;

import android.content.Context;

import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;
import com.lorsaria.xklite.util.AliyunOssUtil;
import com.lorsaria.xklite.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomerAddEditPresenter implements CustomerAddEditContract.Presenter {
    private CustomerRepository mCustomerRepository;
    private CustomerAddEditContract.View mCustomerView;

    public CustomerAddEditPresenter(CustomerRepository customerRepository, CustomerAddEditContract.View customerView) {
        mCustomerRepository = customerRepository;
        mCustomerView = customerView;
    }

    @Override
    public void start() {
        // In add mode nothing is loaded and the form starts empty.
        if(mCustomerView.isEdit()){
            loadCustomer();
        }
    }

    @Override
    public void loadCustomer() {
        int customerId = mCustomerView.getCustomerId();

        mCustomerRepository.getCustomer(customerId, new DataSourceCallback.LoadObjectCallback<Customer>() {
            @Override
            public void onObjectLoaded(Customer customer) {
                mCustomerView.showCustomerInfo(customer);
            }

            @Override
            public void onDataNotAvailable(Throwable error) {
                // Failure only calls showLoadFail; the form keeps whatever it already holds.
                mCustomerView.showLoadFail();
            }
        });
    }

    @Override
    public void loadTagsForPicker(boolean forceUpdate, final boolean showLoadingUI) {
        if (forceUpdate) {
            // The refresh runs before getTags so that a forced load reads fresh tags.
            mCustomerRepository.refresh();
        }
        // Each callback branch hides the indicator again only when this call showed it.
        if (showLoadingUI) {
            mCustomerView.showLoadingIndicator(true);
        }

        mCustomerRepository.getTags(new DataSourceCallback.LoadListCallback<CustomerTag>() {
            @Override
            public void onListLoaded(List<CustomerTag> tags) {
                if (showLoadingUI) {
                    mCustomerView.showLoadingIndicator(false);
                }
                mCustomerView.showTagsPicker(tags);
            }
            @Override
            public void onDataNotAvailable(Throwable error) {
                if (showLoadingUI) {
                    mCustomerView.showLoadingIndicator(false);
                }
                mCustomerView.showLoadFail();
            }
        });
    }


    /**
     * 上传图片部分：
     * 1、批量上传图片：遍历URL，所有非http开头的URL，统一拿出进行上传，注意，这里考虑是否是新增对于URL的处理，只需要是否有设定，没有则删除。
     * 2、保存或新增数据
     */
    @Override
    public void saveOrUpdateCustomer() {
        // In the uncached case an upload may follow, so the indicator goes up first.
        if(!mCustomerRepository.isAllInCache()){
            mCustomerView.showLoadingIndicator(true);
        }

        final Customer customer = new Customer();
        // The id comes from the view and is 0 for a new customer.
        customer.setId(mCustomerView.getCustomerId());
        customer.setName(mCustomerView.getName());
        customer.setMobile(mCustomerView.getMobile());
        customer.setAddress(mCustomerView.getAddress());
        customer.setRemark(mCustomerView.getRemark());
        // getTag is non-null here because saveClick never calls the presenter without a selected
        // tag.
        customer.setTag(mCustomerView.getTag().deepCopy());

        if(mCustomerRepository.isAllInCache()){
            // In the cached case the image list is joined as it is, and no upload happens.
            customer.setImgs(StringUtils.join(mCustomerView.getImageUrls(), ","));
            if(mCustomerView.isEdit()){
                updateCustomer(customer);
            } else {
                saveCustomer(customer);
            }
        } else {
            //处理图片上传
            //查询所有非http的图片
            final List<String> uploadImgList = new ArrayList<String>();
            // Copied into a new list so the later in-place replacements do not change the view's
            // list.
            final List<String> originImgList = new ArrayList<String>(mCustomerView.getImageUrls());
            for(int i=0; i<originImgList.size(); i++){
                // Any entry not starting with "http", which still lets "https" through, is taken
                // as a local path to upload.
                if(!originImgList.get(i).startsWith("http")){
                    uploadImgList.add(originImgList.get(i));
                }
            }

            // With nothing to upload, an edit keeps its existing URLs, and a new customer is saved
            // without setting images.
            if(uploadImgList.size() == 0){
                if(mCustomerView.isEdit()){
                    customer.setImgs(StringUtils.join(originImgList, ","));
                    updateCustomer(customer);
                } else {
                    saveCustomer(customer);
                }
            } else {
                AliyunOssUtil ossUtil = new AliyunOssUtil((Context)mCustomerView);
                ossUtil.uploadFiles(uploadImgList, new AliyunOssUtil.OssMultiFileCallback(){

                    @Override
                    public void onSuccess(List<String> urls) {
                        //处理新增还是更新
                        if(mCustomerView.isEdit()){
                            for(int i=0; i<originImgList.size(); i++){
                                if(!originImgList.get(i).startsWith("http")){
                                    originImgList.set(i, urls.remove(0));
                                }
                            }
                            customer.setImgs(StringUtils.join(originImgList, ","));
                            updateCustomer(customer);
                        } else {
                            // A new customer's image string is built from the uploaded URLs alone.
                            customer.setImgs(StringUtils.join(urls, ","));
                            saveCustomer(customer);
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        mCustomerView.addCustomerFail("图片上传失败，请重试。");
                    }
                });
            }
        }

    }

    /**
     * Both save and update end in addCustomerSuccess on success, which closes the screen with
     * RESULT_OK, and in showLoadFail on failure.
     */
    private void saveCustomer(Customer customer){
        mCustomerRepository.saveCustomer(customer, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> data) {
                mCustomerView.addCustomerSuccess();
            }
            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                mCustomerView.showLoadFail();
            }
        });
    }

    private void updateCustomer(Customer customer){
        mCustomerRepository.updateCustomer(customer, new DataSourceCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Map<String, Object> data) {
                mCustomerView.addCustomerSuccess();
            }
            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                mCustomerView.showLoadFail();
            }
        });
    }
}
