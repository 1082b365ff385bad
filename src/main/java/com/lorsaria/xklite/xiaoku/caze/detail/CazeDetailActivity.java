/*
 * Shows one case. onCreate reads the case id from the launching intent, sizes the header image to
 * a full-width 4:3 box and starts a presenter, whose load calls back into showCazeInfo.
 * showCazeInfo splits the comma-separated image string into urls, which the header, the inner list
 * adapter and showGallery all read: the header shows the first image and the list shows the rest.
 * A tap on the header or on a list row opens GalleryViewActivity at the matching index. The share
 * button hands the case name and the first image to OnekeyShare.
 */
package com.lorsaria.xklite.xiaoku.caze.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.lorsaria.xklite.data.model.Caze;
import com.lorsaria.xklite.data.source.repository.CazeRepository;
import com.lorsaria.xklite.util.DensityUtil;
import com.lorsaria.xklite.util.GalleryViewActivity;

import java.util.ArrayList;

/**
 * 案例详情页Activity
 *
 */

public class CazeDetailActivity extends AppCompatActivity implements CazeDetailContract.View{

    /**
     * Intent extra key for the case id; onCreate falls back to 0 when the extra is absent.
     */
    public static final String CAZE_DETAIL_ID = "CAZE_DETAIL_ID";

    public static final int  CAZE_DETAIL_REQUEST_CODE = 222;

    /**
     * Size style for the header image, fixed in onCreate from the screen size and appended after
     * "@" to the first image URL.
     */
    private String firstImageStyle;

    @Bind(R.id.caze_image)
    ImageButton cazeImageView;

    @Bind(R.id.caze_name)
    TextView nameTextView;

    @Bind(R.id.caze_likes)
    TextView likesTextView;

    @Bind(R.id.caze_images_layout)
    LinearLayout mImagesLayout;

    @Bind(R.id.caze_images_recycler)
    RecyclerView mRecyclerView;

    @Bind(R.id.caze_share)
    ImageButton shareButton;

    @Bind(R.id.brand_title)
    TextView caze_detail_title;

    private int cazeId;

    /**
     * Image URLs of the loaded case in their listed order, null until showCazeInfo runs with a
     * non-null image string; index 0 is the header image and indices from 1 on fill the list.
     */
    private ArrayList<String> urls;

    private CazeImageDetailAdapter imageDetailAdapter;

    private CazeDetailContract.Presenter presenter;

    /**
     * First image URL without the style suffix, kept for sharing.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caze_detail_act);
        ButterKnife.bind(this);
        cazeId = getIntent().getIntExtra(CAZE_DETAIL_ID, 0);
        int screenWidth = DensityUtil.screenWidth(this);
        // Height is 4:3 to the full width, truncated to int: a 1080 px screen gives 1080 / 4.0 *
        // 3.0 = 810, so the style ends in 810h_1080w_80q.jpg.
        int resourceHeight = (int) (screenWidth / 4.0 * 3.0);
        firstImageStyle = "1e_1c_2o_1l_" + resourceHeight + "h_" + screenWidth + "w_80q.jpg";
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, resourceHeight);
        cazeImageView.setLayoutParams(params);
        // A presenter is only built when setPresenter has not already supplied one. start must
        // follow ButterKnife.bind and the cazeId read, because loading asks for the id and its
        // result is written into the bound views.
        if (presenter == null) {
            presenter = new CazeDetailPresenter(CazeRepository.getInstance(), this);
        }
        presenter.start();
    }

    @OnClick(R.id.goback)
    public void goback(View view) {
        finish();
    }

    @OnClick(R.id.caze_image)
    public void imageClick() {
        showGallery(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view fields that bind set in onCreate.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.caze_share)
    public void btn_share() {
        if (AppConfig.getInstance().getUserType() != AppConfig.UserType.Try) {
            share();
        }
    }

    @Override
    public void showCazeInfo(Caze caze) {
        // The same name fills both the title bar and the name field; pvs is shown in the likes
        // field as text.
        caze_detail_title.setText(caze.getName());
        nameTextView.setText(caze.getName());
        likesTextView.setText(caze.getPvs() + "");
        if (caze.getImgs() != null) {
            // A string with no commas yields one element, so urls has size 1 and the list below
            // stays hidden; "a,b,c" gives three URLs, with b and c shown in the list.
            String[] imgs = caze.getImgs().split(",");
            ArrayList<String> imgList = new ArrayList<>();
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
            urls = imgList;
            String cazeImageUrl = imgs[0];
            // firstImageStyle is set in onCreate before the presenter starts, so the header
            // normally loads URL@style, the resized variant.
            if (firstImageStyle != null) {
                cazeImageUrl += "@" + firstImageStyle;
            }
            Glide.with(getApplicationContext())
                    .load(cazeImageUrl)
                    .placeholder(R.drawable.product_placeholder_big)
                    .centerCrop()
                    .into(cazeImageView);
            imageUrl = imgs[0];
        }
        // The list only holds the images after the first, so it is hidden when there are none or
        // only one.
        if (urls == null || urls.size() <= 1) {
            mImagesLayout.setVisibility(View.GONE);
        } else {
            mImagesLayout.setVisibility(View.VISIBLE);
            // The layout manager and adapter are created once and reused if showCazeInfo runs
            // again. The adapter reads urls directly, so notifyDataSetChanged is what makes it
            // pick up the new list.
            if (mRecyclerView.getLayoutManager() == null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            }
            if (imageDetailAdapter == null) {
                imageDetailAdapter = new CazeImageDetailAdapter();
                mRecyclerView.setAdapter(imageDetailAdapter);
            }
            imageDetailAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public int getCazeId() {
        return cazeId;
    }

    @Override
    public void showGallery(int startIndex) {
        // With no images there is nothing to show. The gallery gets the whole list, so startIndex
        // counts from the header image at 0.
        if (urls == null || urls.size() == 0) return;
        Intent galleryIntent = new Intent(CazeDetailActivity.this, GalleryViewActivity.class);
        galleryIntent.putStringArrayListExtra("GALLERY_RESOURCE_URL", urls);
        galleryIntent.putExtra("GALLERY_INDEX", startIndex);
        startActivity(galleryIntent);
    }

    @Override
    public void setPresenter(CazeDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 首图已在顶部显示，列表只展示其余图片
     */
    class CazeImageDetailAdapter extends RecyclerView.Adapter<CazeImageView> {
        /**
         * Rows cover urls from index 1 on: three URLs give two rows, and one URL or none gives
         * zero.
         */
        @Override
        public int getItemCount() {
            if (urls != null && urls.size() >= 1)
                return urls.size() - 1;
            return 0;
        }

        @Override
        public CazeImageView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CazeDetailActivity.this).inflate(R.layout.product_detail_image_view, parent, false);
            return new CazeImageView(view);
        }

        @Override
        public void onBindViewHolder(CazeImageView holder, int position) {
            // Shifts the position by one to skip the header image, so row 0 shows urls[1] and
            // opens the gallery at 1.
            final int index = position + 1;
            String url = urls.get(index);
            Glide.with(CazeDetailActivity.this)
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
     * Row holder that sets every row to full screen width and the same 4:3 height as the header.
     */
    class CazeImageView extends RecyclerView.ViewHolder {
        ImageView imageView;
        private int imageWidth;

        private int imageHeight;

        public CazeImageView(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.product_image);
            imageWidth = DensityUtil.screenWidth(CazeDetailActivity.this);
            imageHeight = (int) (imageWidth / 4.0 * 3.0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            itemView.setLayoutParams(params);
        }

        public String getImageStyle() {
            return "1e_1c_2o_1l_" + imageHeight + "h_" + imageWidth + "w_80q.jpg";
        }
    }

    /**
     * 分享案例
     */
    public void share() {
        // 启动界面
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String title = "案例";
        oks.setTitle(title);
        //获取案例标题
        String case_Title = nameTextView.getText().toString();
        //向客户分享得链接
        int user_id = AppConfig.getInstance().getUserInfo().getId();
        // The title link, the main link and the site link all use the same page URL, keyed by the
        // user id from AppConfig rather than by the case id.
        oks.setTitleUrl("http://m.share.example/m/share/userInfo/" + user_id + "/index.html");
        // text是分享文本
        oks.setText(case_Title);
        //分享网络图片
        oks.setImageUrl(imageUrl);

        oks.setUrl("http://m.share.example/m/share/userInfo/" + user_id + "/index.html");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.share.example/m/share/userInfo/" + user_id + "/index.html");

        // 启动分享GUI
        oks.show(this);
    }

}
