/*
 * Edits a brand's banner images and hands the URL list back to the caller. The caller's URLs
 * arrive in the intent, and each becomes a full-width ImageButton in linearLayout; bannerUrls and
 * bannerImageButtons stay index-aligned, so position i in one always matches position i in the
 * other. Tapping a banner opens a popup to replace or delete it, while the add button goes
 * straight to the image picker. onActivityResult then appends or replaces according to
 * selectedImageButton, and save returns bannerUrls under BRAND_BANNER_URLS.
 */
package com.lorsaria.xklite.brand.addedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.main.GlideImageLoader;
import com.lorsaria.xklite.util.DensityUtil;
import com.lorsaria.xklite.widget.SelectImagePopupWindow;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

public class BrandBannerEditActivity extends AppCompatActivity {
    public static final int BRAND_BANNER_EDIT_CODE = 150;
    public static final String BRAND_BANNER_URLS = "BRAND_BANNER_URLS";

    @Bind(R.id.brand_banner_main)
    RelativeLayout mContentView;
    @Bind(R.id.brand_banner_linear)
    LinearLayout linearLayout;
    @Bind(R.id.brand_banner_add)
    ImageButton bannerAddButton;

    private ImageConfig imageConfig;
    /**
     * Target crop size in pixels for picked images; the same 750:354 ratio also sizes every banner
     * button on screen.
     */
    private final int cropWidth = 750;
    private final int cropHeight = 354;
    private List<ImageButton> bannerImageButtons = new ArrayList<>();
    private List<String> bannerUrls = new ArrayList<>();

    /**
     * Set to a banner when it is tapped, or to bannerAddButton for an add, and read by the popup's
     * delete action and by onActivityResult.
     */
    private ImageButton selectedImageButton;

    SelectImagePopupWindow selectImagePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_banner_edit_act);
        ButterKnife.bind(this);

        // Picker setup: a single image with the camera allowed, cropped to 750 by 354, with files
        // kept under /XK/Images.
        imageConfig = new ImageConfig.Builder(new GlideImageLoader())
                .steepToolBarColor(getResources().getColor(R.color.app_theme))
                .titleBgColor(getResources().getColor(R.color.app_theme))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .singleSelect().showCamera()
                .crop(cropWidth, cropHeight, cropWidth, cropHeight)
                .filePath("/XK/Images")
                .build();

        bannerAddButton.setLayoutParams(getBannerLayout());
        // 获取已有的banner
        Intent intent = getIntent();
        List<String> urls = intent.getStringArrayListExtra(BRAND_BANNER_URLS);
        // The intent's list itself becomes bannerUrls, so its order sets the banner order; the
        // buttons are built in that same order, which keeps the two lists aligned.
        bannerUrls = urls;
        for (int i = 0; i < urls.size(); i++) {
            buildBannerImageButton(urls.get(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.goback)
    public void goback() {
        this.finish();
    }

    @OnClick(R.id.action_save)
    public void save() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(BRAND_BANNER_URLS, (ArrayList<String>) bannerUrls);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    private LinearLayout.LayoutParams getBannerLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Width is the screen width less DensityUtil.dip2px(this, 20), and height keeps the crop
        // ratio: a width of 1500 px gives 1500 / 750 * 354 = 708 px.
        int width = dm.widthPixels - DensityUtil.dip2px(this, 20);
        int height = (int)(width * 1.0 / cropWidth * cropHeight);
        LinearLayout.LayoutParams linearParams =
                new LinearLayout.LayoutParams(width, height);
        linearParams.topMargin = DensityUtil.dip2px(this, 10);
        return linearParams;
    }

    private void showSelectPopupWindow() {
        // The popup is created once and reused; its listener reads selectedImageButton at click
        // time, so one listener serves every banner.
        if (selectImagePopupWindow == null) {
            selectImagePopupWindow = new SelectImagePopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            selectImagePopupWindow.setOnItemOnClickListener(new SelectImagePopupWindow.OnItemOnClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    switch (position) {
                        case 0:
                            // Replace: selectedImageButton still holds the tapped banner, so
                            // onActivityResult overwrites that banner's URL and image.
                            ImageSelector.open(BrandBannerEditActivity.this, imageConfig);
                            break;
                        case 1:
                            // Delete: the URL is removed at the banner's index before the button
                            // leaves the list, because that index can only be found while the
                            // button is still in it.
                            int index = bannerImageButtons.indexOf(selectedImageButton);
                            bannerUrls.remove(index);
                            bannerImageButtons.remove(selectedImageButton);
                            linearLayout.removeView(selectedImageButton);
                            selectedImageButton = null;
                            break;
                    }
                }
            });
        }
        selectImagePopupWindow.show(linearLayout);
    }

    private ImageButton buildBannerImageButton(String url) {
        ImageButton ib = new ImageButton(this);
        ib.setLayoutParams(getBannerLayout());
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedImageButton = (ImageButton) v;
                showSelectPopupWindow();

            }
        });
        Glide.with(this).load(url).centerCrop().into(ib);
        // The child index equals the banner count, so each new banner follows the earlier ones;
        // the button joins the list only after the view is added, so the count is read first.
        linearLayout.addView(ib, bannerImageButtons.size());
        bannerImageButtons.add(ib);
        return ib;
    }

    @OnClick(R.id.brand_banner_add)
    public void bannerAddClick() {
        // Marks this pick as an append rather than a replacement; onActivityResult tells the two
        // cases apart by whether a banner holds this reference.
        selectedImageButton = bannerAddButton;
        // 跳转到图片选择界面
        ImageSelector.open(this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageSelector.IMAGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");

            if (pathList != null && pathList.size() != 0) {
                // Only the last path is used; the picker is set to single select, so this is
                // normally its only entry.
                String path = pathList.get(pathList.size() - 1);
                //通过选择按钮判断添加图片和修改图片
                // A selection that no banner holds, such as the add button or one lost when the
                // screen was recreated, appends.
                if (!bannerImageButtons.contains(selectedImageButton)) {
                    bannerUrls.add(path);
                    buildBannerImageButton(path);
                } else {
                    // Replace keeps the position: the URL is set at the banner's index and the new
                    // image loads into the same button.
                    int index = bannerImageButtons.indexOf(selectedImageButton);
                    bannerUrls.set(index, path);
                    Glide.with(this).load(path).into(selectedImageButton);
                }

            }
        }
    }
}
