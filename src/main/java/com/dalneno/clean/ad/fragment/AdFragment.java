/*
 * Reads the "type" argument, fills contentContainer with a header card and a group of function
 * shortcuts built from local AdRecord lists, sets a layout animation, then fetches native ads. Ads
 * come either straight from the application's adManager in reloadAds or later from an
 * AdCompletedEvent on the EventBus. The adNotLoaded flag lets only one of these paths add ad
 * views. requested records whether reloadAds has run, which the event handler checks for type 100.
 * Clicks on the header or on a shortcut call openFunction with that record's target.
 */
package com.dalneno.clean.ad.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalneno.clean.CleanApplication;
import com.dalneno.clean.ad.loader.NativeAdManager;
import com.dalneno.clean.ad.model.AdCompletedEvent;
import com.dalneno.clean.ad.model.AdRecord;
import com.dalneno.clean.ad.model.NativeAdItem;
import com.dalneno.clean.ad.view.AdViewBuilder;
import com.dalneno.clean.base.fragment.BaseFragment;
import com.dalneno.clean.function.activity.FunctionActivity;
import com.dalneno.clean.utils.ActivityNavigator;
import com.dalneno.clean.utils.EventBusUtils;
import com.dalneno.clean.widget.EllipsizeListener;
import com.dalneno.clean2.pro.R;
import com.dalneno.common.clean.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows a header for one function, a group of other functions and native ad views in contentContainer.
 * The "type" argument picks the items; with type 100, ads wait until reloadAds is called.
 */
public class AdFragment extends BaseFragment {

    public static final String fragmentTag = AdFragment.class.getSimpleName();

    /**
     * 类型
     */
    private int type;


    private View headerView;
    private View groupView;

    /**
     * Holds the last type "3" ad view created in addAdViews; AdLayoutCallback applies layoutParams
     * to it.
     */
    View adView;
    LinearLayout contentContainer;
    /**
     * Shortcut records for the group; null when the candidate list is too small.
     */
    private List<AdRecord> functionItems;
    /**
     * Main item for functionality
     */
    AdRecord mainItem;
    /**
     * Pixel size of R.dimen.finishfragment_margintop, truncated to int, used as the bottom margin
     * in layoutParams.
     */
    private int marginTop = 0;
    /**
     * Cached by getInAnimation so the animation resource is loaded once.
     */
    private Animation layoutAnimation = null;
    private AdViewBuilder adViewBuilder;

    /**
     * One shared instance (full width, wrap height, bottom margin marginTop) set on the header, on
     * type "1" ad views placed at the top, on groupView and, through AdLayoutCallback, on adView.
     */
    LinearLayout.LayoutParams layoutParams;

    /**
     * loadAds and onEventMainThread clear this before calling addAdViews, and nothing sets it back
     * after such a call, so ad views are added at most once per fragment instance.
     */
    private Boolean adNotLoaded = true;
    /**
     * Set once reloadAds or initAdApplication runs; until then, for type 100, the event handler
     * ignores ad events.
     */
    private boolean requested = false;

    @Override
    protected void setListeners() {
        // setupViews and setupLayoutAnimation use contentContainer, so this lookup must run before
        // loadData.
        contentContainer = (LinearLayout) findView(R.id.ratetive);
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        inflateContent(context, R.layout.view_ad_fragment);
        // Undone in onDestroy; from here on, posted AdCompletedEvents reach onEventMainThread.
        EventBusUtils.register(this);
    }

    @Override
    protected void loadData() {
        // type must be read before setupViews, because the header and group are chosen from it;
        // the animation controller is set after the header and group are in place.
        readArguments();
        setupViews();
        setupLayoutAnimation();
        // Every type other than 100 requests ads right away.
        if (100 != type) {
            reloadAds();
        }
    }

    /**
     * Marks ads as requested, then hands the manager's current native beans to loadAds. If the
     * application has no adManager yet, it creates one and refreshes it instead, and this path
     * adds no views itself.
     */
    public void reloadAds() {
        requested = true;
        // With no activity nothing is fetched, but requested stays true, so a later
        // AdCompletedEvent is still accepted for type 100.
        if (getActivity() != null) {
            if (((CleanApplication) getActivity().getApplication()).adManager != null) {
                List<NativeAdItem> adInfos = ((CleanApplication) getActivity().getApplication()).adManager.getNativeBeans();
                loadAds(adInfos);
            } else {
                initAdApplication();
            }
        }
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AdViewBuilder singleton whose callback setupViews pointed at this fragment,
        // and drops the EventBus registration made in initViews.
        AdViewBuilder.getInstance().release();
        EventBusUtils.unregister(this);
    }

    /**
     * 创建功能box
     */
    private View createHeaderView() {
        // Stored in a field because FunctionClickListener reads mainItem.target on click.
        mainItem = getItemForType(type);
        View cell = LayoutInflater.from(context).inflate(R.layout.view_function,
                null);

        ImageView mStarIcon = cell.findViewById(R.id.mIconImageView);
        TextView mPromoTitle = cell.findViewById(R.id.mTitleTextView);
        TextView mPromoDescription = cell.findViewById(R.id.mContentTextView);
        TextView mPromoAction = cell.findViewById(R.id.mSumbitTextView);

        mStarIcon.setBackgroundResource(mainItem.iconRes);
        mPromoTitle.setText(mainItem.title);
        mPromoDescription.setText(mainItem.description);
        mPromoAction.setText(mainItem.actionText);

        cell.setOnClickListener(new FunctionClickListener(this));

        return cell;
    }

    /**
     * Type 100 starts the target through FunctionActivity.start; any other type passes the target
     * as the "type" extra through ActivityNavigator.startActivityKeepOpen. Does nothing while
     * detached.
     */
    final void openFunction(int target) {
        if (getActivity() != null) {
            if (100 == type) {
                FunctionActivity.start(getActivity(), target);
            } else {
                Bundle args = new Bundle();
                args.putInt("type", target);
                ActivityNavigator.startActivityKeepOpen(getActivity(),
                        FunctionActivity.class, args);
            }
        }
    }

    /**
     * 创建功能集群box
     */
    private View createGroupView() {
        View cell = LayoutInflater.from(context).inflate(R.layout.view_function_group,
                null);
        LinearLayout container = cell.findViewById(R.id.mLinearLayout);

        // A null or empty result leaves the inner container without children, but the group view
        // is still returned and added.
        functionItems = getItemsForType(type);

        if (!ListUtils.isEmpty(functionItems)) {
            for (AdRecord info : functionItems) {
                View itemView = createItemView(info);
                container.addView(itemView);
            }
        }
        return cell;
    }


    /**
     * 创建功能box
     */
    private View createItemView(AdRecord item) {
        View cell = LayoutInflater.from(context).inflate(R.layout.view_function_group_item,
                null);

        final TextView mTitle = cell.findViewById(R.id.mTitleTextView);
        ImageView mStarIcon = cell.findViewById(R.id.mIconImageView);
        mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new EllipsizeListener(mTitle, 1));
        mTitle.setText(item.title);
        mStarIcon.setImageResource(item.iconRes);
        cell.setOnClickListener(new FunctionItemClickListener(this, item));
        // WRAP_CONTENT width with weight 1 makes the items split the spare width of mLinearLayout
        // equally when that container is horizontal.
        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cellParams.weight = 1;
        cell.setLayoutParams(cellParams);
        return cell;
    }

    /**
     * 参数初始化
     */
    private void readArguments() {
        // Missing arguments or a missing "type" key leave type at 0, which gives the deep-clear
        // header and a random group of three.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("type")) {
                type = args.getInt("type");
            }
        }
    }

    /**
     * 视图创建
     */
    private void setupViews() {
        marginTop = (int) context.getResources().getDimension(R.dimen.finishfragment_margintop);
        headerView = createHeaderView();
        groupView = createGroupView();
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, marginTop);
        headerView.setLayoutParams(layoutParams);
        // Header first, then group. Ad views inserted later at index 0 land above both; the others
        // land after the group.
        contentContainer.addView(headerView);
        contentContainer.addView(groupView);

        // The callback is set on the shared builder before addAdViews creates any ad view.
        adViewBuilder = AdViewBuilder.getInstance();
        AdLayoutCallback callback = new AdLayoutCallback(this);
        adViewBuilder.setCallback(callback);
    }

    /**
     * 获取动画
     */
    private Animation getInAnimation() {
        // Stays null while the fragment has no activity.
        if (layoutAnimation == null && getActivity() != null) {
            layoutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layoutin);
        }
        return layoutAnimation;
    }

    private void setupLayoutAnimation() {
        LayoutAnimationController controller = new LayoutAnimationController(
                getInAnimation());
        // ORDER_REVERSE starts the last child first; a delay of 1 means one full animation
        // duration between successive children.
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        controller.setDelay(1);
        contentContainer.setLayoutAnimation(controller);
    }

    /**
     * Types 2 and 100 get the memory speed-up record (target 0); any other type gets the
     * deep-clear record (target 2).
     */
    private AdRecord getItemForType(int type) {
        switch (type) {
            case 2:
                return createSpeedUpItem();
            case 100:
                return createSpeedUpItem();
            default:
                return createDeepClearItem();
        }
    }

    /**
     * 功能单个类型获取
     */
    private List<AdRecord> pickRandomItems(List<AdRecord> items, int current) {
        // Example: type 3 removes the record with target 3, leaving five records; a random start
        // of 4 then yields the records at indexes 4, 0 and 1.
        items = removeItemsOfType(items, current);
        if (ListUtils.isTooSmall(items, 2)) {
            return null;
        }
        Random rand = new Random();
        int startIdx = rand.nextInt(items.size());
        return collectItems(items, startIdx, 3);
    }

    /**
     * Returns no records in list order from start, continuing at index 0 when the tail runs out;
     * returns null when ListUtils.isTooSmall(items, no) holds.
     */
    private List<AdRecord> collectItems(List<AdRecord> items, int start, int no) {
        if (ListUtils.isTooSmall(items, no)) {
            return null;
        }
        List<AdRecord> res = new ArrayList<>();
        // Wrapping is needed only when fewer than no records follow start; otherwise the next no
        // records are copied directly.
        if (items.size() - start < no) {
            // 从末尾回绕到开头继续取
            int i = start;
            while (i < items.size() && res.size() < no) {
                res.add(items.get(i));
                if (res.size() >= no) {
                    break;
                }
                // Setting i to -1 lets the i++ below bring it to 0, so the loop restarts at the
                // head of the list.
                if (i == items.size() - 1) {
                    i = -1;
                }
                i++;
            }
        } else {
            int i = start;
            while (i < items.size() && res.size() < no) {
                res.add(items.get(i));
                i++;
            }
        }
        return res;
    }

    /**
     * Removes only the first record whose target equals type, changing the passed list in place,
     * and returns that same list.
     */
    private List<AdRecord> removeItemsOfType(
            List<AdRecord> items, int type) {
        if (ListUtils.isTooSmall(items, 2)) {
            return null;
        }
        for (AdRecord item : items) {
            if (item.target == type) {
                items.remove(item);
                // Leaving the for-each right after remove keeps its iterator from stepping over
                // the changed list, which can throw ConcurrentModificationException.
                break;
            }
        }
        return items;
    }

    /**
     * 功能列表
     */
    private List<AdRecord> buildFunctionList() {
        // The last argument becomes target, the type passed to openFunction. buildFunctionList
        // returns a new list each call, so removing from it affects nothing else.
        List<AdRecord> result = new ArrayList<>();
        // firstThreeItems takes the first three of these (targets 3, 4 and 5), and collectItems
        // indexes follow this order.
        result.add(createItem(R.drawable.bg_function_icon_cup_cooling, context.getString(R.string.cpu_cooling),
                3));
        result.add(createItem(R.drawable.bg_function_icon_auto_start, context.getString(R.string.auto_launch_manager),
                4));
        result.add(createItem(R.drawable.bg_function_icon_save_power, context.getString(R.string.save_power_title),
                5));
        result.add(createItem(R.drawable.bg_function_cach_junk, context.getString(R.string.junkCach),
                8));
        result.add(createItem(R.drawable.bg_function_icon_apk, context.getString(R.string.junkUnpk),
                6));
        result.add(createItem(R.drawable.bg_function_icon_file_residue, context.getString(R.string.junk_uninstallResidue),
                7));
        return result;
    }

    private AdRecord createDeepClearItem() {
        AdRecord deepClean = createItem(R.drawable.bg_function_advanced_clear, context.getString(R.string.clear_anim_deep_clear),
                2);
        deepClean.description = context.getString(R.string.junkCleanDesc);
        deepClean.actionText = context.getString(R.string.detect);
        return deepClean;
    }

    private AdRecord createSpeedUpItem() {
        AdRecord speedUp = createItem(R.drawable.bg_function_memory_clear, context.getString(R.string.memory_speed_up),
                0);
        speedUp.description = context.getString(R.string.memoryCleanDesc);
        speedUp.actionText = context.getString(R.string.detect);
        return speedUp;
    }

    /**
     * Only title, target and iconRes are set; the header factories add description and actionText
     * themselves.
     */
    private AdRecord createItem(int iconRes, String title, int target) {
        AdRecord info = new AdRecord();
        info.title = title;
        info.target = target;
        info.iconRes = iconRes;
        return info;
    }

    /**
     * 根据功能类型获取集群列表
     *
     * @param type 类型
     */
    private List<AdRecord> getItemsForType(int type) {
        // Type 2 gets the first three records; every other type gets a random three after removing
        // any record whose target equals the type.
        List<AdRecord> items = buildFunctionList();
        if (2 == type) {
            return firstThreeItems(items);
        }
        return pickRandomItems(items, type);
    }

    private List<AdRecord> firstThreeItems(List<AdRecord> items) {
        if (ListUtils.isTooSmall(items, 2)) {
            return null;
        }
        List<AdRecord> res = new ArrayList<>();
        res.add(items.get(0));
        res.add(items.get(1));
        res.add(items.get(2));
        return res;
    }

    /**
     * Only reached from reloadAds, after its getActivity check. Creates the application's
     * adManager if it is still missing, then refreshes it.
     */
    private void initAdApplication() {
        requested = true;
        if (((CleanApplication) getActivity().getApplication()).adManager == null) {
            ((CleanApplication) getActivity().getApplication()).adManager = new NativeAdManager(CleanApplication.getInstance());
        }
        ((CleanApplication) getActivity().getApplication()).adManager.refresh();
    }

    /**
     * An empty bean list triggers a manager refresh instead of views; a non-empty list adds views
     * only while adNotLoaded is true.
     */
    private void loadAds(List<NativeAdItem> ads) {
        if (ListUtils.isEmpty(ads)) {
            ((CleanApplication) getActivity().getApplication()).adManager.refresh();
        } else {
            if (adNotLoaded) {
                adNotLoaded = false;
                addAdViews(ads);
            }
        }
    }

    /**
     * Walks the beans in order and skips nulls. Views inserted at index 0 end up in reverse bean
     * order. Beans whose type is neither "1" nor "3" are ignored.
     */
    private void addAdViews(List<NativeAdItem> ads) {
        for (int i = 0; i < ads.size(); i++) {
            NativeAdItem nativeBean = ads.get(i);
            if (nativeBean != null) {
                // Type "1" views are built with the bean: a blank index puts them at the top,
                // otherwise they go at the end. Type "3" views are built without a bean, go at
                // the top and are kept in adView.
                if (nativeBean.getAdInfo().adType.equals("1")) {
                    if (nativeBean.getAdInfo().index == null || ListUtils.isBlank(nativeBean.getAdInfo().index)) {
                        View view = adViewBuilder.createView(context,
                                nativeBean.getAdInfo(), nativeBean, null, true);
                        view.setLayoutParams(layoutParams);
                        contentContainer.addView(view, 0);
                    } else {
                        View view = adViewBuilder.createView(context,
                                nativeBean.getAdInfo(), nativeBean, null, true);
                        groupView.setLayoutParams(layoutParams);
                        contentContainer.addView(view);
                    }

                } else if (nativeBean.getAdInfo().adType.equals("3")) {
                    // Each type "3" bean replaces adView, so only the last one stays referenced
                    // for AdLayoutCallback.
                    adView = adViewBuilder.createView(context,
                            nativeBean.getAdInfo(), null, null, false);
                    contentContainer.addView(adView, 0);
                }
            }

        }
        Log.d("tomreed", "initAdData");
        ((CleanApplication) getActivity().getApplication()).adManager.refresh();
    }

    /**
     * 根据类型创建fragment
     *
     * @param type 类型
     * @return fragment
     */
    public static AdFragment newInstance(int type) {
        // Stores the type under "type", which readArguments reads during loadData.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        AdFragment fm = new AdFragment();
        fm.setArguments(bundle);
        return fm;
    }


    @Subscribe
    public void onEventMainThread(AdCompletedEvent event) {
        // Acts only on a true event value, while attached, and before any ads were added.
        if (event.getValue() && getContext() != null && adNotLoaded) {
            adNotLoaded = false;
            // For type 100 before reloadAds, the flag is restored so this event is ignored and a
            // later reloadAds or event can still add ads.
            if ((100 == type) && (!requested)) {
                adNotLoaded = true;
            } else {
                // Reads the manager's current beans; the event carries only a boolean value.
                List<NativeAdItem> nativeBeans = ((CleanApplication) getActivity().getApplication()).adManager.getNativeBeans();
                addAdViews(nativeBeans);
            }
        }
    }

}
