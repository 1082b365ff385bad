/*
 * Builds a new product from the add-product view's fields, saves it through the repository, and
 * feeds the type picker with top-level product types. Saving takes one of two paths. When the
 * repository reports everything as cached, the view's image URLs are joined as they are. Otherwise
 * the images are uploaded first and the returned URLs are joined instead. Both paths end in the
 * private save, which notifies the view on success. The type load also records whether any subtype
 * exists, which isSecondaryTag reports afterwards.
 */
package com.lorsaria.xklite.xiaoku.product.add;

import android.content.Context;
import android.util.Log;

import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.model.ProductType;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.ProductRepository;
import com.lorsaria.xklite.util.AliyunOssUtil;
import com.lorsaria.xklite.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductAddPresenter implements ProductAddContract.Presenter {

    private ProductRepository mProductRepository;
    private ProductAddContract.View mProductView;

    /**
     * Set on each successful type load: true when at least one loaded type has a nonzero parent
     * id, false otherwise; it stays false until a load completes.
     */
    private boolean mIsSecondaryTag;

    public ProductAddPresenter(ProductRepository productRepo, ProductAddContract.View productView) {
        this.mProductRepository = productRepo;
        this.mProductView = productView;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadTypesForPicker(boolean forceUpdate, final boolean showLoadingUI) {

        if (forceUpdate) {
            mProductRepository.refresh();
        }

        if (showLoadingUI) {
            mProductView.showLoadingIndicator(true);
        }

        mProductRepository.getTypes(new DataSourceCallback.LoadListCallback<ProductType>() {
            @Override
            public void onListLoaded(List<ProductType> result) {
                // Results that arrive after the view is no longer active are dropped, including
                // the reset of the loading indicator.
                if (mProductView.isActive()) {
                    if (showLoadingUI) {
                        mProductView.showLoadingIndicator(false);
                    }

                    mIsSecondaryTag = false;

                    // Only types with parent id 0 reach the picker; for example parent ids 0, 0
                    // and 5 give a two-item picker and set the subtype flag.
                    List<ProductType> productTypes = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        ProductType productType = result.get(i);
                        if (productType.getParentId() == 0) {
                            productTypes.add(productType);
                        } else {
                            mIsSecondaryTag = true;
                        }
                    }

                    mProductView.showTypesPicker(productTypes);
                }
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                // On failure the indicator is cleared only if it was requested, and the picker is
                // left as it was.
                if (mProductView.isActive()) {
                    if (showLoadingUI) {
                        mProductView.showLoadingIndicator(false);
                    }
                }
            }
        });
    }

    @Override
    public void saveProduct() {
        if (!mProductRepository.isAllInCache()) {
            mProductView.showLoadingIndicator(true);
        }

        // The fields are read from the view now, before any upload starts, so edits made while
        // images upload are not part of this product.
        final Product product = new Product();
        product.setName(mProductView.getName());
        product.setTypeId(mProductView.getType());
        product.setAlbum(mProductView.isAlbum());
        product.setPrice(mProductView.getPrice());
        product.setDetail(mProductView.getDetail());

        if (mProductRepository.isAllInCache()) {
            product.setImgs(StringUtils.join(mProductView.getUrls(), ","));
            saveProduct(product);
        } else {
            // The URL list is copied so the uploader works on its own list, and the view is cast
            // to Context, so this path requires the view implementation to be a Context.
            List<String> urls = new ArrayList<>(mProductView.getUrls());
            AliyunOssUtil aliyunOssUtil = new AliyunOssUtil((Context) mProductView);
            aliyunOssUtil.uploadFiles(urls, new AliyunOssUtil.OssMultiFileCallback() {
                @Override
                public void onSuccess(List<String> urlList) {
                    // Uploaded URLs are stored comma-joined, the same separator the detail screen
                    // splits on.
                    product.setImgs(StringUtils.join(urlList, ","));
                    saveProduct(product);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e("Demo", "Aliyun images upload fail...");
                    mProductView.addProductFail("图片上传失败，请重试。");
                }
            });
        }
    }

    /**
     * Success reaches the view through addProductSuccess, and failure through addProductFail.
     */
    private void saveProduct(Product product) {
        mProductRepository.saveProduct(product, new DataSourceCallback() {
            @Override
            public void onSuccess(int code, String msg, Map<String, Object> data) {
                mProductView.addProductSuccess();
            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                Log.e("Demo", "Product save fail......");
                mProductView.addProductFail("产品添加失败，请稍候重试。");
            }
        });
    }

    @Override
    public boolean isSecondaryTag() {
        return mIsSecondaryTag;
    }

}
