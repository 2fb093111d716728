/*
 * Base for a feature screen's list area: it inflates the list layout, binds the expandable list
 * and the group loading view, and forwards scan events to the hosting FunctionActivity. Each
 * forwarding method returns silently when the fragment is detached, because getActivity() is then
 * null; when attached, the host must be a FunctionActivity or the cast fails. The helpers derive
 * display values from ProcessItem.checkState, where 1 counts as checked and 0 as unchecked.
 * Subclasses supply startClean.
 */
package com.dalneno.clean.function.fragment;

import android.os.Bundle;
import android.view.View;

import com.dalneno.clean.base.fragment.BaseFragment;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.function.bean.CleanItem;
import com.dalneno.clean.function.bean.ProcessItem;
import com.dalneno.clean.function.result.TaskResult;
import com.dalneno.clean.widget.FunctionExpandableListView;
import com.dalneno.clean.widget.FunctionGroupsLoadView;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.List;

/**
 * 功能页面，内容展示
 */
public abstract class FunctionContentFragment extends BaseFragment {

    protected FunctionExpandableListView listView;
    protected FunctionGroupsLoadView loadView;

    @Override
    protected void setListeners() {
        listView = (FunctionExpandableListView) findView(R.id.mExpandableListView);
        loadView = (FunctionGroupsLoadView) findView(R.id.mFunctionGroupsLoadView);
    }

    @Override
    protected void initViews(View contentView, Bundle savedInstanceState) {
        inflateContent(context, R.layout.view_junk_clean2);
    }

    /**
     * A checked child (state 1) gets view type 0; every other state, including any partial value,
     * gets 1.
     */
    protected int getChildViewType(ProcessItem child) {
        return child.checkState == 1 ? 0 : 1;
    }

    public void showItem(CleanItem item) {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).onItemUpdate(item);
    }

    protected void showResult(TaskResult result) {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).showCleanResult(result);
    }

    public void updateResult(TaskResult result, long submit) {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).showCleanResultAfter(result, submit);
    }

    protected void showMessage(String msg) {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).setSubmitText(msg);
    }

    /**
     * Counts children only for a fully checked item; a null item, a child list that ListUtils
     * reports empty, or any state other than 1 gives 0. Example: a checked item with 3 children
     * gives 3.
     */
    protected int getSelectedCount(ProcessItem processItem) {
        return (processItem != null)
                && (!ListUtils.isEmpty(processItem.children))
                && (processItem.checkState == 1) ? processItem.children.size() : 0;
    }

    /**
     * Turns the size into a signed amount: unchecked (0) gives -size and any other state gives
     * +size, so a 500-byte item gives -500 when unchecked and 500 otherwise; a null item gives 0.
     */
    protected long getSignedSize(ProcessItem processItem) {
        return processItem == null ? 0 : (processItem.checkState == 0 ? -processItem.size : processItem.size);
    }

    protected void refreshSelection() {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).showSubmitButton();
    }

    protected void showScanning() {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).resetLayout();
    }

    /**
     * Returns -1 for an empty list, 1 when every item is checked, 0 when every item is unchecked,
     * and 2 otherwise. Example: states {1, 1, 0} give checked 2 and unchecked 1 out of 3, so the
     * result is 2. Items in any other state count toward neither tally, so a single item in state
     * 2 also yields 2.
     */
    protected int getGroupState(List<ProcessItem> itemList) {
        if (ListUtils.isEmpty(itemList)) {
            return -1;
        }
        int checkedCount = 0;
        int uncheckedCount = 0;
        int totalCount = itemList.size();
        for (ProcessItem processItem : itemList) {
            if (processItem.checkState == 1) {
                checkedCount++;
            } else if (processItem.checkState == 0) {
                uncheckedCount++;
            }
        }
        if (checkedCount == totalCount) {
            return 1;
        } else if (uncheckedCount == totalCount) {
            return 0;
        } else {
            return 2;
        }
    }

    public abstract void startClean();

    /**
     * Checked items get 1 and all others get -1.
     */
    protected int getSortOrder(ProcessItem item) {
        return (item.checkState == 1) ? 1 : -1;
    }

    protected void stopScanning() {
        if (getActivity() == null) {
            return;
        }
        ((FunctionActivity) getActivity()).hideSubmitButton();
    }
}
