package com.lorsaria.xklite.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lorsaria.xklite.R;
import com.lorsaria.xklite.brand.info.BrandInfoFragment;
import com.lorsaria.xklite.customer.list.CustomersFragment;
import com.lorsaria.xklite.data.model.Brand;
import com.lorsaria.xklite.data.source.DataSourceCallback;
import com.lorsaria.xklite.data.source.repository.BrandRepository;
import com.lorsaria.xklite.data.source.repository.UserRepository;
import com.lorsaria.xklite.personal.info.PersonalFragment;
import com.lorsaria.xklite.xiaoku.XiaokuFragment;

/**
 * The main screen after login: one tab a page, switched by the tab bar. The merchant's brand is
 * loaded before the tabs are made, because they read it from the local store; the account's limit
 * is loaded beside it.
 */
public class MainActivity extends AppCompatActivity {

    private static final int[] TAB_BUTTONS = {R.id.tab_brand, R.id.tab_xiaoku, R.id.tab_customer, R.id.tab_personal};

    private RadioGroup tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        tabBar = (RadioGroup) findViewById(R.id.main_tabs);
        if (savedInstanceState != null) {
            // The pages came back with the activity: the tabs switch them as they are.
            listenToTabBar();
        }

        UserRepository.getInstance().getLimit(null);
        BrandRepository brandRepository = BrandRepository.getInstance();
        brandRepository.refreshBrand();
        brandRepository.getBrand(new DataSourceCallback.LoadObjectCallback<Brand>() {
            @Override
            public void onObjectLoaded(Brand brand) {
                if (!isFinishing() && savedInstanceState == null) {
                    showTabs();
                }
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                Toast.makeText(MainActivity.this, R.string.brand_load_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showTabs() {
        final Fragment[] pages = {new BrandInfoFragment(), new XiaokuFragment(), new CustomersFragment(), new PersonalFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            transaction.add(R.id.main_content, pages[i], String.valueOf(i));
            if (i > 0) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commitAllowingStateLoss();
        listenToTabBar();
    }

    /**
     * Shows the page of the checked tab and hides the others, finding the pages by their tags.
     */
    private void listenToTabBar() {
        tabBar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < TAB_BUTTONS.length; i++) {
                    Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                    if (TAB_BUTTONS[i] == checkedId) {
                        transaction.show(page);
                    } else {
                        transaction.hide(page);
                    }
                }
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Hides the tab bar while a page is in an edit mode, and shows it again after.
     */
    public void hideTabs(boolean hide) {
        tabBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
