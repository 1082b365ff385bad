/*
 * Shows the signed-in user's profile card and hosts its actions: edit, dial, feedback, share,
 * about and logout. onViewCreated creates the presenter if none was injected and starts it. The
 * presenter then loads the profile through UserRepository and calls back into showProfileInfo.
 * Trial ("Try") users see fixed demo values, and their edit, share and feedback actions do nothing
 * or show a toast. When the edit screen returns RESULT_OK for request code 401, the profile is
 * reloaded without a forced refresh.
 */
package com.lorsaria.xklite.personal.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.lorsaria.xklite.AppConfig;
import com.lorsaria.xklite.R;
import com.lorsaria.xklite.api.UserApi;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.data.source.repository.UserRepository;
import com.lorsaria.xklite.network.RetrofitAPIManager;
import com.lorsaria.xklite.personal.about.AboutActivity;
import com.lorsaria.xklite.personal.edit.PersonalEditActivity;
import com.lorsaria.xklite.user.login.LoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalFragment extends Fragment implements PersonalContract.View {
    /**
     * The bound fields are public so the binder class can assign them. They are set in
     * onCreateView and nulled again by ButterKnife.unbind.
     */
    @Bind(R.id.personal_avatar)
    public CircleImageView avatarImageView;

    @Bind(R.id.personal_name)
    public TextView nameText;

    @Bind(R.id.personal_mobile)
    public TextView mobileText;

    @Bind(R.id.personal_qq)
    public TextView qqText;

    @Bind(R.id.personal_position)
    public TextView positionText;

    @Bind(R.id.personal_sharetimes)
    public TextView mSharetimesTextView;

    @Bind(R.id.personal_intro)
    public TextView introText;

    @Bind(R.id.btn_dial)
    public Button btn_dial;

    @Bind(R.id.person_btn_share)
    public Button share;

    @Bind(R.id.person_btn_advice)
    public Button btn_advice;

    /**
     * Set either by setPresenter or lazily in onViewCreated, and kept for the fragment's lifetime.
     */
    private PersonalContract.Presenter presenter;

    /**
     * Cached root view. onCreateView returns the same instance each time instead of inflating
     * again.
     */
    private View mViewContent;
    /**
     * These popup widgets are reassigned each time advice() inflates a new feedback layout.
     */
    private ImageButton btn_back;
    private Button btn_publish;
    private EditText edit_advice;
    /**
     * The API client is created once, when the fragment instance is constructed.
     */
    private UserApi api = RetrofitAPIManager.provideClientApi(UserApi.class);

    /**
     * Holds the avatar from the last profile shown and is used as the share image. It is null
     * until a non-null profile arrives, and it can hold null or an empty string if that profile
     * had no avatar.
     */
    private String profile_Avatar_Url;

    public PersonalFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mViewContent == null) {
            mViewContent = inflater.inflate(R.layout.personal_frag, container, false);
        }
        // A View can have only one parent. The cached root may still be attached to the previous
        // container, so it is detached before being returned; otherwise adding it again would
        // throw.
        ViewGroup parent = (ViewGroup) mViewContent.getParent();
        if (parent != null) {
            parent.removeView(mViewContent);
        }

        // Binding runs on every onCreateView because unbind clears the fields. Rebinding reassigns
        // them from the same cached view.
        ButterKnife.bind(this, mViewContent);

        return mViewContent;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A presenter injected through setPresenter is kept. start() still runs every time the
        // view is created, and each run forces a repository refresh.
        if (null == presenter) {
            presenter = new PersonalPresenter(UserRepository.getInstance(), this);
        }
        presenter.start();
    }

    @OnClick(R.id.personal_edit)
    public void personalEdit(ImageButton view) {
        // Clicks from trial accounts are ignored.
        if (AppConfig.getInstance().getUserType() != AppConfig.UserType.Try) {
            showProfileEditUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 401 matches the request code used in showProfileEditUi. Only a RESULT_OK return reloads,
        // and it passes false, so the repository is read without refresh() being called first.
        if (requestCode == 401) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.loadProfile(false);
            }
        }
    }

    @Override
    public void showProfileInfo(Profile profile) {
        // A null profile for a trial user fills in fixed demo values. A null profile for any other
        // user falls through both branches and leaves the views as they were.
        if (profile == null && AppConfig.getInstance().getUserType() == AppConfig.UserType.Try) {//显示试用账号信息
            nameText.setText("演示用户");
            introText.setText("给客户最满意的选择");
            mobileText.setText("020-55501234");
            qqText.setText("10001");
            positionText.setText("销售经理");
            mSharetimesTextView.setText("666");
            avatarImageView.setImageResource(R.drawable.try_avatar);
        } else if (profile != null) {
            nameText.setText(profile.getName());
            introText.setText(profile.getIntroduction());
            mobileText.setText(profile.getMobile());
            qqText.setText(profile.getQq());
            positionText.setText(profile.getPosition());
            // Appending "" turns the value into a String, so setText shows it as text. If the
            // getter returns an int, TextView's int overload would otherwise treat it as a string
            // resource id.
            mSharetimesTextView.setText(profile.getSharetimes() + "");
            profile_Avatar_Url = profile.getAvatar();

            // An empty introduction is replaced by placeholder text, overwriting what was set a
            // few lines above.
            if (profile.getIntroduction().isEmpty()) {
                introText.setText("这家伙很懒，什么也没有留下");
            } else {
                introText.setText(profile.getIntroduction());
            }

            // Avatar choice: a non-empty URL is loaded by Glide, showing default_avatar2 until it
            // arrives. With no URL, trial users get try_avatar and everyone else gets
            // default_avatar2.
            if (profile.getAvatar() != null && !profile.getAvatar().isEmpty()) {
                Glide.with(this)
                        .load(profile.getAvatar())
                        .dontAnimate()
                        .placeholder(R.drawable.default_avatar2)
                        .centerCrop()
                        .into(avatarImageView);
            } else if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try) {
                avatarImageView.setImageResource(R.drawable.try_avatar);
            } else {
                avatarImageView.setImageResource(R.drawable.default_avatar2);
            }

        }
    }

    /**
     * Left empty, so the loading state from the presenter has no visible effect.
     */
    @Override
    public void showLoadingIndicator(boolean active) {
    }

    /**
     * Left empty, so a failed load leaves the card showing whatever it last displayed.
     */
    @Override
    public void showLoadingError() {
    }

    @Override
    public boolean isActive() {
        // Reports true only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void showProfileEditUi() {
        Intent intent = new Intent(getActivity(), PersonalEditActivity.class);
        // Launched for a result so that onActivityResult can reload the profile when editing
        // succeeds.
        startActivityForResult(intent, 401);
    }

    @Override
    public void setPresenter(PersonalContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.about_btn)
    public void aboutClick() {
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_dial)
    public void dial() {
        // ACTION_DIAL only opens the dialer with the number filled in and places no call. The
        // number is read from the displayed mobile text, so trial users get the demo number.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobileText.getText()));
        startActivity(intent);
    }

    @OnClick(R.id.person_btn_advice)
    public void advice() {
        // The feedback layout is inflated with no parent. The popup takes the full display width
        // and the display height minus 80 pixels.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_advice, null);
        final PopupWindow popupWindow = new PopupWindow(v, getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight() - 80);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable and focusable so that
        // touches outside the popup, and the back key, can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);

        popupWindow.setAnimationStyle(R.style.my_pw_style);
        // The popup slides in from the bottom of the fragment's root view, using the animation
        // style set just before.
        popupWindow.showAtLocation(mViewContent, Gravity.BOTTOM, 0, 0);
        btn_back = (ImageButton) v.findViewById(R.id.ib_back);
        btn_publish = (Button) v.findViewById(R.id.btn_publish);
        edit_advice = (EditText) v.findViewById(R.id.edit_advice);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users get a toast and nothing is sent.
                if (AppConfig.getInstance().getUserType() == AppConfig.UserType.Try) {
                    Toast.makeText(getContext(), "请先注册", Toast.LENGTH_SHORT).show();
                } else {
                    String advice = edit_advice.getText().toString();
                    // The request carries the access token, merchant id and the typed text. An
                    // empty text is sent as it is.
                    Map<String, Object> params = new HashMap<>();
                    params.put("access_token", AppConfig.getInstance().getUserInfo().getAccess_token());
                    params.put("merchant_id", AppConfig.getInstance().getUserInfo().getMerchantId());
                    params.put("content", advice);
                    Call<JsonObject> call = api.sendAdvice(params);
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject json = response.body();
                            // Only a body whose code is 1000 shows the thank-you dialog; other
                            // codes and empty bodies give no feedback, nor does an answer that
                            // comes after the card was left.
                            if (isAdded() && json != null && json.get("code") != null) {
                                if (json.get("code").getAsInt() == 1000) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setMessage("感谢您的反馈");
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            popupWindow.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // The failure toast appears only while the fragment is still attached,
                            // since getContext() would be null after detachment.
                            if (isAdded()) {
                                Toast.makeText(getContext(), "反馈失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

    }

    @OnClick(R.id.person_btn_share)
    public void person_share() {
        // Sharing is skipped for trial accounts.
        if (AppConfig.getInstance().getUserType() != AppConfig.UserType.Try) {
            share();
        }
    }

    @OnClick(R.id.logout_btn)
    public void logoutClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.logout_confirm));
        builder.setTitle(getString(R.string.tips));
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On confirm, the stored config is cleared, the login screen is opened and the
                // host activity is finished. Cancel only closes the dialog.
                AppConfig.getInstance().clear();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    public void share() {
        // Builds a share card for the current user. The title link and the content link both point
        // to the same per-user page, so user id 42 gives a path ending in userInfo/42/index.html.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle("这是我的名片");
        String brand_Title = BrandRepository.getInstance().currBrand().getName();
        // Appending "" turns the CharSequence from the position view into a String; for trial
        // users this is the demo position.
        String person_Position = positionText.getText() + "";
        int user_id = AppConfig.getInstance().getUserInfo().getId();
        Log.i("user_id", user_id + "");
        oks.setTitleUrl("http://share.example/m/share/userInfo/" + user_id + "/index.html");

        // text是分享文本
        oks.setText(brand_Title + "  " + person_Position);
        // The share image comes from the last loaded avatar URL. It may be null if no profile has
        // been shown yet.
        oks.setImageUrl(profile_Avatar_Url);

        oks.setUrl("http://share.example/m/share/userInfo/" + user_id + "/index.html");
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(getActivity());
    }

}
