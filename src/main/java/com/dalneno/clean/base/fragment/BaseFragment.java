/*
 * Fragment base whose view is a FrameLayout container made in onCreate. Subclasses fill it through
 * inflateContent or setContentView, then set up in initViews, setListeners, loadData and
 * initOther, run in order from onViewCreated. onDestroy detaches the container from its parent.
 */
package com.dalneno.clean.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalneno.clean.CleanApplication;

/**
 * Framgent基类
 * 
 * Fragment基本写法: 1.initViews(View rootView, Bundle savedInstanceState); 2.setListeners();
 * 3.loadData(); 4.initOther();
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * Always "BaseFragment" for every subclass, because the class literal does not follow the
	 * runtime type.
	 */
	public static final String TAG = BaseFragment.class.getSimpleName();

	private View rootView;
	protected ViewGroup container;
	public Context context;

	public BaseFragment() {
		context = CleanApplication.getInstance();
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initViews(View rootView, Bundle savedInstanceState);

	/**
	 * 设置监听
	 */
	protected abstract void setListeners();

	/**
	 * 加载数据
	 */
	protected abstract void loadData();

	protected abstract void initOther();

	public void inflateContent(Context ctx, int layoutResID) {
		// Inflating with a null parent drops the layout root's own layout params.
		View contentView = LayoutInflater.from(ctx).inflate(layoutResID, null);
		setContentView(contentView);
	}

	/**
	 * 设置请求布局
	 */
	public void setContentView(View view) {
		// The container exists only after onCreate, so call this from then on, such as in
		// initViews. Adding the same view twice throws, since it already has a parent.
		this.rootView = view;
		attachView();
	}

	/**
	 * 找控件
	 */
	public <T extends View> T findView(int viewId) {
		// Returns null until content has been set.
		return rootView == null ? null : (T) rootView.findViewById(viewId);
	}

	public void attachView() {
		if (rootView != null) {
			container.addView(rootView);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container = new FrameLayout(this.context);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// This container, not rootView, is the view that onViewCreated receives.
		return this.container;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if ( this.container != null ){
				ViewGroup parent =((ViewGroup ) (this.container.getParent()));
				if ( parent != null ){
					parent.removeView(this.container);
				}
			}
		} catch (Exception e) {

		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view, savedInstanceState);
		setListeners();
		loadData();
		initOther();
	}
}
