/*
 * Shows one product, identified by the id passed in the intent, and lets the user open its images
 * in a gallery or share it. onCreate sizes the header image to the screen width at a 4:3 ratio,
 * records the matching image style, and starts the presenter, which loads the product and calls
 * back into showProductInfo. That method splits the product's comma-separated image list into
 * urls. The first image fills the header and the rest go to a vertical list whose adapter reads
 * urls directly. Taps on the header or on a list row open the gallery at that image's position in
 * urls.
 */
package com.lorsaria.xklite.xiaoku.product.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Product;
import com.lorsaria.xklite.data.source.repository.ProductRepository;
import com.lorsaria.xklite.util.DensityUtil;
import com.lorsaria.xklite.util.GalleryViewActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductDetailActivity extends AppCompatActivity implements ProductDetailContract.View {

    public static final int PRODUCT_DETAIL_REQUEST_CODE = 212;
    public static final String PRODUCT_DETAIL_ID = "PRODUCT_DETAIL_ID";

    private int productId;
    private ArrayList<String> urls;
    private ProductImageDetailAdapter imageDetailAdapter;
    /**
     * Suffix appended after "@" to the header image URL, built from the header's pixel height and
     * width.
     */
    private String firstImageStyle;
    /**
     * First image URL without the style suffix, used as the share image; it stays null when the
     * product has no images.
     */
    private String imageUrl;

    @Bind(R.id.product_image)
    ImageButton productImageView;

    @Bind(R.id.product_price)
    TextView priceTextView;

    @Bind(R.id.product_name)
    TextView nameTextView;

    @Bind(R.id.product_detail_layout)
    LinearLayout mDetailLayout;

    @Bind(R.id.product_detail_title)
    TextView mDetailTitleTextView;

    @Bind(R.id.product_detail_text)
    TextView mDetailContentTextView;

    @Bind(R.id.product_images_layout)
    LinearLayout mImagesLayout;

    @Bind(R.id.product_images_recycler)
    RecyclerView mRecyclerView;

    @Bind(R.id.product_share) ImageButton ib_Product_Share;
    @Bind(R.id.brand_title) TextView product_detail_title;

    private ProductDetailContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_act);

        ButterKnife.bind(this);

        // A missing extra falls back to product id 0.
        productId = getIntent().getIntExtra(PRODUCT_DETAIL_ID, 0);
        int width = DensityUtil.screenWidth(this);
        // Height is three quarters of the width; for example a 1080-pixel screen gives 810.
        int height = (int) (width / (4.0 / 3));

        firstImageStyle = "1e_1c_2o_1l_" + height + "h_" + width + "w_80q.jpg";
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        productImageView.setLayoutParams(layoutParams);

        // A presenter handed in through setPresenter is kept; otherwise one is built around the
        // shared repository instance.
        if (presenter == null) {
            presenter = new ProductDetailPresenter(ProductRepository.getInstance(), this);
        }

        // Starting the presenter triggers loadProduct, so the style above has to be set before
        // this call for showProductInfo to use it.
        presenter.start();
    }


    @OnClick(R.id.goback)
    public void goback(View view){
        finish();
    }

    @OnClick(R.id.product_image)
    public void imageClick() {
        showGallery(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ButterKnife.unbind(this);
    }

    @OnClick(R.id.product_share) public void btn_share(){
        if (AppConfig.getInstance().getUserType() != AppConfig.UserType.Try) {
            share();
        }
    }

    @Override
    public void showProductInfo(Product product) {

        product_detail_title.setText(product.getName());
        nameTextView.setText(product.getName());

        // A zero or negative price hides the price field entirely.
        if (product.getPrice() > 0) {
            priceTextView.setVisibility(View.VISIBLE);
            // The pattern drops trailing zeros and keeps at most two decimals, so 12.50 shows as
            // 12.5 and 12.00 as 12.
            DecimalFormat df = new DecimalFormat("##########.##");
            priceTextView.setText("￥" + df.format(product.getPrice()));
        } else {
            priceTextView.setVisibility(View.GONE);
        }

        if (product.getImgs() != null) {
            // Splitting an empty string still gives one empty element, so imgs[0] below always
            // exists once the product has an image string.
            final String[] imgs = product.getImgs().split(",");
            ArrayList<String> imgList = new ArrayList<String>();
            for (int i = 0; i < imgs.length; i ++) {
                imgList.add(imgs[i]);
            }
            urls = imgList;

            // Only the header URL gets the style suffix; the gallery and the row list receive the
            // plain URLs.
            String firstImageUrl = imgs[0] ;
            if (firstImageStyle != null) {
                firstImageUrl += "@" + firstImageStyle;
            }

            Glide.with(this)
                    .load(firstImageUrl)
                    .placeholder(R.drawable.product_placeholder_big)
                    .centerCrop()
                    .into(productImageView);
            imageUrl = imgs[0];
        }

        if (product.getDetail() != null && !product.getDetail().isEmpty()) {
            mDetailLayout.setVisibility(View.VISIBLE);

            mDetailTitleTextView.setText("--  " + product.getName() + "  --");
            mDetailContentTextView.setText(product.getDetail());
        } else {
            mDetailLayout.setVisibility(View.GONE);
        }

        // With zero or one image the header already shows everything, so the extra image list is
        // hidden.
        if (urls == null || urls.size() <= 1) {
            mImagesLayout.setVisibility(View.GONE);
        } else {
            mImagesLayout.setVisibility(View.VISIBLE);

            // The layout manager and adapter are created once and reused, so later calls only
            // refresh the list.
            if (mRecyclerView.getLayoutManager() == null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            }

            if (imageDetailAdapter == null) {
                imageDetailAdapter = new ProductImageDetailAdapter();

                mRecyclerView.setAdapter(imageDetailAdapter);
            }

            imageDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getProductId() {
        return productId;
    }

    @Override
    public void setPresenter(ProductDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGallery(int index) {
        // No gallery opens before images have loaded or when the product has none.
        if (urls == null || urls.size() == 0) {
            return;
        }

        Intent intent = new Intent(this, GalleryViewActivity.class);
        intent.putStringArrayListExtra("GALLERY_RESOURCE_URL", urls);
        intent.putExtra("GALLERY_INDEX", index);
        startActivity(intent);
    }

    /**
     * Opens the share sheet with the product name as text, the first image, and links built from
     * the current user's id.
     */
    public void share(){

        final OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("产品");
        String product_Title = nameTextView.getText().toString();
        int user_id = AppConfig.getInstance().getUserInfo().getId();
        Log.i("user_id", "" + user_id);
        oks.setTitleUrl("http://m.example/m/share/userInfo/" + user_id + "/index.html");
        oks.setText(product_Title);
        oks.setImageUrl(imageUrl);
        oks.setUrl("http://m.example/m/share/userInfo/" + user_id + "/index.html");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://m.example/m/share/userInfo/" + user_id + "/index.html");
        oks.show(this);
    }

    /**
     * Reads the activity's urls field directly, so it shows whatever list showProductInfo last
     * stored.
     */
    class ProductImageDetailAdapter extends RecyclerView.Adapter<ProductImageView> {

        // The first image is shown above, so the list holds the remaining ones
        @Override
        public int getItemCount() {
            // For example four URLs give three rows, and a single URL gives none.
            return urls == null || urls.size() < 1 ? 0 : urls.size() - 1;
        }

        @Override
        public ProductImageView onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.product_detail_image_view, parent, false);
            return new ProductImageView(itemView);
        }

        @Override
        public void onBindViewHolder(ProductImageView holder, final int position) {
            // Row positions are shifted by one to skip the header image, so row 0 shows urls[1]
            // and opening the gallery from it starts at index 1.
            final int index = position + 1;

            // Each row uses its own holder's style suffix, sized like the header.
            String url = urls.get(index) + "@" + holder.getImageStyle();
            Glide.with(ProductDetailActivity.this)
                    .load(url)
                    .placeholder(R.drawable.product_placeholder_big)
                    .centerCrop()
                    .into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGallery(index);
                }
            });
        }
    }

    /**
     * Row holder that sizes each row to the full screen width at the same 4:3 ratio as the header.
     */
    class ProductImageView extends RecyclerView.ViewHolder {

        ImageView imageView;

        private int imageWidth;
        private int imageHeight;

        public ProductImageView(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.product_image);

            imageWidth = DensityUtil.screenWidth(ProductDetailActivity.this);
            imageHeight = (int) (imageWidth / (4.0 / 3));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Same pattern as firstImageStyle, so rows and the header request images of equal size on
         * the same screen.
         */
        public String getImageStyle() {
            return "1e_1c_2o_1l_" + imageHeight + "h_" + imageWidth + "w_80q.jpg";
        }
    }
}
