/*
 * Loads the stored profile through UserRepository and copies each text field into its input. Two
 * values that have no input, the avatar and the share count, are kept in fields so they can be
 * sent back unchanged. Save builds a new Profile from the current text of the inputs plus those
 * two kept values, then hands it to the repository. On success the screen closes; on failure it
 * stays open so the edits are not lost.
 */
package com.lorsaria.xklite.personal.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.data.model.Profile;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.UserRepository;

import java.util.Map;

/**
 * Edits the personal card, filled from the stored profile. Save sends the edited copy through the
 * repository and answers RESULT_OK once it is stored.
 */
public class PersonalEditActivity extends AppCompatActivity {

    private EditText nameText;
    private EditText mobileText;
    private EditText qqText;
    private EditText positionText;
    private EditText introText;
    private EditText addressText;

    /**
     * The loaded avatar, passed back untouched on save. It stays null if no profile was loaded.
     */
    private String avatar;

    /**
     * The loaded share count, passed back untouched. It stays 0 if no profile was loaded.
     */
    private int sharetimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_act);
        nameText = (EditText) findViewById(R.id.edit_name);
        mobileText = (EditText) findViewById(R.id.edit_mobile);
        qqText = (EditText) findViewById(R.id.edit_qq);
        positionText = (EditText) findViewById(R.id.edit_position);
        introText = (EditText) findViewById(R.id.edit_intro);
        addressText = (EditText) findViewById(R.id.edit_address);

        UserRepository.getInstance().getProfile(new DataSourceCallback.LoadObjectCallback<Profile>() {
            @Override
            public void onObjectLoaded(Profile profile) {
                // A null profile leaves every input empty and the two kept values unset.
                if (profile != null) {
                    nameText.setText(profile.getName());
                    mobileText.setText(profile.getMobile());
                    qqText.setText(profile.getQq());
                    positionText.setText(profile.getPosition());
                    introText.setText(profile.getIntroduction());
                    addressText.setText(profile.getAddress());
                    avatar = profile.getAvatar();
                    sharetimes = profile.getSharetimes();
                }
            }

            // A failed load also leaves the form blank. Save still works and sends whatever has
            // been typed.
            @Override
            public void onDataNotAvailable(Throwable throwable) {
            }
        });

        findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Profile profile = new Profile();
        profile.setName(nameText.getText().toString());
        profile.setMobile(mobileText.getText().toString());
        profile.setQq(qqText.getText().toString());
        profile.setPosition(positionText.getText().toString());
        profile.setIntroduction(introText.getText().toString());
        profile.setAddress(addressText.getText().toString());
        // A missing avatar is sent as an empty string rather than null.
        profile.setAvatar(avatar == null ? "" : avatar);
        profile.setSharetimes(sharetimes);
        UserRepository.getInstance().updateProfile(profile, new DataSourceCallback() {
            @Override
            public void onSuccess(int code, String msg, Map<String, Object> map) {
                // The caller only gets RESULT_OK after the repository reports that the update
                // succeeded.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String msg, Throwable throwable) {
                // Shows the message from the failure when there is one, and falls back to the
                // generic save-failed text otherwise.
                Toast.makeText(PersonalEditActivity.this, msg == null ? getString(R.string.save_fail) : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
