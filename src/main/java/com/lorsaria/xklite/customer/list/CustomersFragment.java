/*
 * Keeps one list of tags that the search watcher, the expandable list's adapter and the
 * child-click handler all read, so a new list or new search text shows as soon as the adapter is
 * notified. The presenter is built on the first onViewCreated unless setPresenter already gave
 * one, and start runs on every view creation. The presenter answers through showLoadingIndicator,
 * showCustomersAndTags and showLoadingCustomersError. Pull-to-refresh and an OK result from the
 * detail or editor screen both call loadCustomers(true).
 */
package com.lorsaria.xklite.customer.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorsaria.xklite.customer.addedit.CustomerAddEditActivity;
import com.lorsaria.xklite.customer.detail.CustomerDetailActivity;
import com.lorsaria.xklite.data.model.Customer;
import com.lorsaria.xklite.data.model.CustomerTag;
import com.lorsaria.xklite.data.source.repository.CustomerRepository;
import com.lorsaria.xklite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer tab: the tags as groups with their customers, filtered by the search field's text.
 * Tapping a customer opens its detail; the add button opens the editor; either one's RESULT_OK
 * reloads the list.
 */
public class CustomersFragment extends Fragment implements CustomersConstract.View {

    private CustomersConstract.Presenter presenter;

    private SwipeRefreshLayout swipeLayout;
    private EditText searchText;
    private TextView emptyText;
    private ExpandableListView listView;

    /**
     * Starts empty, so the adapter reports zero groups until the presenter answers;
     * showCustomersAndTags and showLoadingCustomersError replace it whole.
     */
    private List<CustomerTag> tags = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customers_frag, container, false);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        searchText = (EditText) view.findViewById(R.id.customer_search);
        emptyText = (TextView) view.findViewById(R.id.customer_empty);
        listView = (ExpandableListView) view.findViewById(R.id.customer_list);
        // The adapter holds no data of its own; it reads the tags field and the search text each
        // time the list asks, so it can be set before any data arrives.
        listView.setAdapter(new CustomerListAdapter());
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
                // The click handler passes the current search text with positions, not a customer,
                // because the positions count rows in the filtered lists; the presenter must
                // filter the same way to reach the tapped customer. Returning true marks the click
                // as handled.
                presenter.selectCustomer(search(), group, child);
                return true;
            }
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Passes the same tags back in, so the list refilters against the new text and
                // regroups without reloading from the repository.
                showCustomersAndTags(tags);
            }
        });
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadCustomers(true);
            }
        });
        view.findViewById(R.id.customer_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddCustomerUI();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter given earlier through setPresenter is kept; one is built only if none
        // exists.
        if (presenter == null) {
            presenter = new CustomersPresenter(CustomerRepository.getInstance(), this);
        }
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes count, but only RESULT_OK reloads; a cancelled screen leaves the list
        // as it is.
        if ((requestCode == CustomerDetailActivity.CUSTOMER_DETAIL_CODE
                || requestCode == CustomerAddEditActivity.CUSTOMER_ADDEDIT_CODE)
                && resultCode == Activity.RESULT_OK) {
            presenter.loadCustomers(true);
        }
    }

    /**
     * Read fresh at every call, so filtering and click lookup always use the text shown at that
     * moment.
     */
    private String search() {
        return searchText.getText().toString();
    }

    @Override
    public void setPresenter(CustomersConstract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoadingIndicator(boolean active) {
        swipeLayout.setRefreshing(active);
    }

    @Override
    public void showCustomersAndTags(List<CustomerTag> tags) {
        // The presenter's list is kept, not copied, and the empty text is hidden whatever its
        // size; only showLoadingCustomersError shows it.
        this.tags = tags;
        emptyText.setVisibility(View.GONE);
        ((BaseExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
        // Runs after the notify so the loop uses the new group count, and every tag opens with its
        // customers showing.
        for (int i = 0; i < tags.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void showCustomerDetailUI(Customer customer) {
        Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
        intent.putExtra(CustomerDetailActivity.CUSTOMER_DETAIL_ID, customer.getId());
        startActivityForResult(intent, CustomerDetailActivity.CUSTOMER_DETAIL_CODE);
    }

    @Override
    public void showLoadingCustomersError() {
        // Clears the tags before notifying, so the list shows zero groups under the empty text.
        tags = new ArrayList<>();
        ((BaseExpandableListAdapter) listView.getExpandableListAdapter()).notifyDataSetChanged();
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddCustomerUI() {
        Intent intent = new Intent(getActivity(), CustomerAddEditActivity.class);
        // Going back from the editor answers this, so the list reloads what tag management saved.
        intent.putExtra("result", Activity.RESULT_OK);
        startActivityForResult(intent, CustomerAddEditActivity.CUSTOMER_ADDEDIT_CODE);
    }

    @Override
    public boolean isActive() {
        // Lets the presenter check that the fragment is still attached before calling back into
        // it.
        return isAdded();
    }

    /**
     * Every count and child is worked out from the tags field filtered by the search text, so
     * group and child ids are plain positions and hasStableIds is false.
     */
    private class CustomerListAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return tags.size();
        }

        @Override
        public int getChildrenCount(int group) {
            // With an empty search text the count depends on what CustomerTag.getCustomers returns
            // for it.
            return tags.get(group).getCustomers(search()).size();
        }

        @Override
        public Object getGroup(int group) {
            return tags.get(group);
        }

        @Override
        public Object getChild(int group, int child) {
            return tags.get(group).getCustomers(search()).get(child);
        }

        @Override
        public long getGroupId(int group) {
            return group;
        }

        @Override
        public long getChildId(int group, int child) {
            return child;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int group, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list offers one and inflates the platform's layout
            // otherwise.
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(tags.get(group).getName());
            return view;
        }

        @Override
        public View getChildView(int group, int child, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
            // Goes through getChild, so the row shows the same filtered customer that a tap on it
            // would select.
            Customer customer = (Customer) getChild(group, child);
            ((TextView) view.findViewById(android.R.id.text1)).setText(customer.getName());
            ((TextView) view.findViewById(android.R.id.text2)).setText(customer.getMobile());
            return view;
        }

        @Override
        public boolean isChildSelectable(int group, int child) {
            // Returning true keeps every child row enabled, which the child-click listener needs
            // in order to get taps.
            return true;
        }
    }
}
