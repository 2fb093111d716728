/*
 * Builds a full-screen overlay that shows a memory button at the left or right screen edge and
 * fans five shortcut buttons (home, cleaning, mobile data, Wi-Fi, flashlight) out around it.
 * onDraw works out a circular area around the memory button, paints it, stores its bounding box as
 * the touch area and posts memoryLayoutMsgId to the handler. showFloatWindow moves the memory
 * button to match the sector onDraw chose, then posts sysFunctionMsgId. arrangeButtons starts the
 * opening translate animations and records each button's deltas so resetButtonAnimations can play
 * them in reverse. Back or menu keys, a tap outside the touch area and taps on the memory button
 * all go through closeWithAnimation, which reverses the buttons and then posts BigFloatStartTask
 * 200 ms later.
 */
package com.dalneno.clean.ui.view.floatView;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalneno.clean.floatwindow.FloatWindowManager;
import com.dalneno.clean.main.activity.MainActivity;
import com.dalneno.clean.ui.activity.GarbageClearActivity;
import com.dalneno.clean.utils.AppStateUtils;
import com.dalneno.clean.utils.HandlerUtils;
import com.dalneno.clean.utils.TrackerUtils;
import com.dalneno.common.clean.util.DeviceInfo;
import com.dalneno.common.clean.util.DisplayUtils;
import com.dalneno.common.clean.util.SettingsStore;
import com.dalneno.clean2.pro.R;

/**
 * Implements OnClickListener so that this one instance handles clicks from all five shortcut
 * buttons and from the memory button, dispatching on the view id.
 */
public class BigFloatWindowlView extends FrameLayout implements View.OnClickListener {

	/**
	 * Written at the end of every initViews call from the root view's layout params. Because it is
	 * static, the most recently constructed instance decides its value.
	 */
	public static int windowHeight;

	public static int windowWidth;

	public static int floatWindowMode;

	/**
	 * Set in the constructor to the runtime class name and used only as the log tag in
	 * closeWithAnimation.
	 */
	private String logTag;
	/* 边距，单位dp */
	private float marginDp = 8.0F;
	/* 是否使用大半径扇叶 */
	boolean useBigRadius = false;

	/**
	 * Inflated without a parent in initViews and then added as this frame's only child.
	 */
	private View rootView; // 根布局
	/**
	 * Sized in initViews to screen width by screen height minus status bar. Its height is the
	 * reference for every menuOffset clamp and every centre calculation.
	 */
	private RelativeLayout bigLayout;
	/**
	 * Aligned to the parent's bottom and to one side, so its bottom margin (menuOffset) alone sets
	 * its vertical position.
	 */
	private RelativeLayout memoryLayout;
	private RelativeLayout sysFunctionLayout;

	/**
	 * Each shortcut button's tag holds a drawable id. createTranslateAnimation uses it to choose
	 * which delta array to fill, and the net and Wi-Fi handlers read it as the on/off state.
	 */
	private ImageButton homeButton;
	private ImageButton clearButton;
	private ImageButton netButton;
	private ImageButton wifiButton;
	private ImageButton flashLightButton;

	/* 内存按钮布局的底部边距 */
	private int menuOffset = 0;

	/**
	 * View ids reused as message codes for the handler. This one is sent at the end of every
	 * onDraw, and sysFunctionMsgId is sent once from showFloatWindow.
	 */
	private final int memoryLayoutMsgId = R.id.rl_memory_layout;
	private final int sysFunctionMsgId = R.id.rl_sys_function;

	/* 菜单位置，1:左侧顶部；2:左侧底部；3:右侧顶部；4:右侧底部 */
	private int sectorPosition = 0;
	/**
	 * Holds {fromX, toX, fromY, toY} of the button's last opening animation. It stays null until
	 * arrangeButtons animates that button, and startViewAnimation skips null arrays.
	 */
	private float[] homeAnimValues;
	private float[] clearAnimValues;
	private float[] netAnimValues;
	private float[] wifiAnimValues;
	private float[] flashAnimValues;

	/**
	 * Set by showFloatWindow and never cleared in this class, so the show logic runs at most once
	 * per instance.
	 */
	private boolean menuShown = false;
	private boolean animating = false;
	/* 扇叶布局里的按钮是否排列好位置 */
	private boolean hasArranged = false;

	/**
	 * Opening animation length in ms. The reverse animations use a fixed 200 ms instead.
	 */
	private long animDuration = 280;
	private long touchDownTime = 0;
	private boolean unusedFlag = false;

	/* 触摸事件范围，即扇叶范围 */
	private int touchLeft = 0, touchTop = 0, touchRight = 0, touchBottom = 0;
	/* 上次处理返回键或菜单键的时间，用于防止重复关闭 */
	private long lastBackPressTime = -1;

	Handler handler;
	Context context;

	/**
	 * context must be assigned before initViews, because initViews and everything it calls read
	 * the field, not the constructor argument. The handler is created first as well.
	 */
	public BigFloatWindowlView(Context context) {
		super(context);
		this.logTag = getClass().getName();

		handler = new BigFloatWindowHandler(this);

		this.context = context;

		initViews();
	}

	/**
	 * The view is dereferenced for its layout params before the null check, so callers must pass a
	 * non-null view inside a RelativeLayout. The target margins and those params go to
	 * MarginAnimationListener, which receives the animation's callbacks.
	 */
	private Animation createTranslateAnimation(float fromXDelta,
			float toXDelta, float fromYDelta, float toYDelta, int leftMargin,
			int topMargin, int rightMargin, int bottomMargin, View view,
			long animDuration) {
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta,
				fromYDelta, toYDelta);

		RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();

		animation.setAnimationListener(new MarginAnimationListener(this,
				lparams, leftMargin, topMargin, rightMargin, bottomMargin, view));
		animation.setDuration(animDuration);

		// The tag is cast to Integer, so it must be one of the drawable ids set in initSysButtons.
		// Both the on and off drawables of net, Wi-Fi and flashlight map to the same array, and
		// unknown tags record nothing.
		if (view != null) {
			Object tag = view.getTag();
			if (tag != null) {
				switch ((Integer) tag) {
				case R.drawable.float_view_home:
					this.homeAnimValues = new float[] { fromXDelta, toXDelta,
							fromYDelta, toYDelta };
					break;
				case R.drawable.float_view_net:
				case R.drawable.float_view_net_open:
					this.netAnimValues = new float[] { fromXDelta, toXDelta,
							fromYDelta, toYDelta };
					break;
				case R.drawable.float_view_wifi_open:
				case R.drawable.float_view_wifi:
					this.wifiAnimValues = new float[] { fromXDelta, toXDelta,
							fromYDelta, toYDelta };
					break;
				case R.drawable.float_view_flash_light_open:
				case R.drawable.float_view_flash_light:
					this.flashAnimValues = new float[] { fromXDelta, toXDelta,
							fromYDelta, toYDelta };
					break;
				case R.drawable.float_view_wind:
					this.clearAnimValues = new float[] { fromXDelta, toXDelta,
							fromYDelta, toYDelta };
					break;
				default:
					break;
				}
			}
		}

		return animation;
	}

	/**
	 * 根据当前菜单布局显示情况排列按钮位置
	 * 
	 * @param firstShow
	 *            为true时按钮沿屏幕角落的扇形排列，否则围绕内存按钮排列
	 */
	final void arrangeButtons(boolean firstShow) {
		// Runs at most once per instance: the flag is set at the end whatever branch ran, and
		// nothing here clears it.
		if (this.hasArranged) {
			return;
		}

		// Corner layout. The radius is two fifths of the screen width, or of the height in
		// landscape; integer division runs first, e.g. 1080 / 5 = 216, times 2 = 432.
		if (firstShow) {
			int radius = DisplayUtils.getScreenWidth(context) / 5 * 2;
			if (AppStateUtils.isLandscape(context)) {
				radius = DisplayUtils.getScreenHeight(context) / 5 * 2;
			}

			// 按钮间隔22度，起始角度1度
			double angle;
			int offsetX;
			int offsetY;
			RelativeLayout.LayoutParams params;

			// homeButton
			params = (RelativeLayout.LayoutParams) homeButton.getLayoutParams();
			// Per the note above, button i sits at i·22° + 1° in radians: home 1°, clear 23°, net
			// 45°, Wi-Fi 67°, flashlight 89°.
			angle = 0.0 * 0.3839724354387525 + 0.017453292519943295;
			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				// Matches only when initViews or showFloatWindow clamped menuOffset to its top
				// limit, so the memory button is in the top corner. The button is reset to the top
				// corner with zero margins and moves right and down by (cos·r, sin·r). For r = 432
				// at 45° that is about (305, 305). If menuOffset equals neither clamp value, this
				// button is not shown or animated.
				if (menuOffset == bigLayout.getLayoutParams().height
						- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.cos(angle) * radius);
					offsetY = (int) (Math.sin(angle) * radius);
					homeButton.setLayoutParams(params);
					homeButton.setVisibility(View.VISIBLE);
					homeButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.cos(angle) * radius),
							0.0F, (float) (Math.sin(angle) * radius), offsetX, offsetY, 0, 0, homeButton,
							animDuration));
				} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
					// Bottom-left corner. The x and y roles of sin and cos swap, so the button
					// moves right by sin·r and up by cos·r, and its end position goes into the
					// left and bottom margins instead of left and top.
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.sin(angle) * radius);
					offsetY = (int) (Math.cos(angle) * radius);
					homeButton.setLayoutParams(params);
					homeButton.setVisibility(View.VISIBLE);
					homeButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.sin(angle) * radius),
							0.0F, -(float) (Math.cos(angle) * radius), offsetX, 0, 0, offsetY, homeButton,
							animDuration));
				}
			} else if (menuOffset == bigLayout.getLayoutParams().height
					- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
				// Right side, top corner. The x delta is negated so the button moves left, and
				// offsetX becomes the right margin because the button is aligned to the parent's
				// right in initSysButtons.
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.cos(angle) * radius);
				offsetY = (int) (Math.sin(angle) * radius);
				homeButton.setLayoutParams(params);
				homeButton.setVisibility(View.VISIBLE);
				homeButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.cos(angle) * radius),
						0.0F, (float) (Math.sin(angle) * radius), 0, offsetY, offsetX, 0, homeButton,
						animDuration));
			} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
				// Right side, bottom corner. Both deltas are negative (left and up), and the end
				// offsets land in the right and bottom margins.
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.sin(angle) * radius);
				offsetY = (int) (Math.cos(angle) * radius);
				homeButton.setLayoutParams(params);
				homeButton.setVisibility(View.VISIBLE);
				homeButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.sin(angle) * radius),
						0.0F, -(float) (Math.cos(angle) * radius), 0, 0, offsetX, offsetY, homeButton,
						animDuration));
			}

			// clearButton
			params = (RelativeLayout.LayoutParams) clearButton.getLayoutParams();
			// Same four corner cases as the home button, one 22° step further round.
			angle = 1.0 * 0.3839724354387525 + 0.017453292519943295;
			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				if (menuOffset == bigLayout.getLayoutParams().height
						- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.cos(angle) * radius);
					offsetY = (int) (Math.sin(angle) * radius);
					clearButton.setLayoutParams(params);
					clearButton.setVisibility(View.VISIBLE);
					clearButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.cos(angle) * radius),
							0.0F, (float) (Math.sin(angle) * radius), offsetX, offsetY, 0, 0, clearButton,
							animDuration));
				} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.sin(angle) * radius);
					offsetY = (int) (Math.cos(angle) * radius);
					clearButton.setLayoutParams(params);
					clearButton.setVisibility(View.VISIBLE);
					clearButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.sin(angle) * radius),
							0.0F, -(float) (Math.cos(angle) * radius), offsetX, 0, 0, offsetY, clearButton,
							animDuration));
				}
			} else if (menuOffset == bigLayout.getLayoutParams().height
					- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.cos(angle) * radius);
				offsetY = (int) (Math.sin(angle) * radius);
				clearButton.setLayoutParams(params);
				clearButton.setVisibility(View.VISIBLE);
				clearButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.cos(angle) * radius),
						0.0F, (float) (Math.sin(angle) * radius), 0, offsetY, offsetX, 0, clearButton,
						animDuration));
			} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.sin(angle) * radius);
				offsetY = (int) (Math.cos(angle) * radius);
				clearButton.setLayoutParams(params);
				clearButton.setVisibility(View.VISIBLE);
				clearButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.sin(angle) * radius),
						0.0F, -(float) (Math.cos(angle) * radius), 0, 0, offsetX, offsetY, clearButton,
						animDuration));
			}

			// netButton
			params = (RelativeLayout.LayoutParams) netButton.getLayoutParams();
			angle = 2.0 * 0.3839724354387525 + 0.017453292519943295;
			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				if (menuOffset == bigLayout.getLayoutParams().height
						- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.cos(angle) * radius);
					offsetY = (int) (Math.sin(angle) * radius);
					netButton.setLayoutParams(params);
					netButton.setVisibility(View.VISIBLE);
					netButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.cos(angle) * radius),
							0.0F, (float) (Math.sin(angle) * radius), offsetX, offsetY, 0, 0, netButton,
							animDuration));
				} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.sin(angle) * radius);
					offsetY = (int) (Math.cos(angle) * radius);
					netButton.setLayoutParams(params);
					netButton.setVisibility(View.VISIBLE);
					netButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.sin(angle) * radius),
							0.0F, -(float) (Math.cos(angle) * radius), offsetX, 0, 0, offsetY, netButton,
							animDuration));
				}
			} else if (menuOffset == bigLayout.getLayoutParams().height
					- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.cos(angle) * radius);
				offsetY = (int) (Math.sin(angle) * radius);
				netButton.setLayoutParams(params);
				netButton.setVisibility(View.VISIBLE);
				netButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.cos(angle) * radius),
						0.0F, (float) (Math.sin(angle) * radius), 0, offsetY, offsetX, 0, netButton,
						animDuration));
			} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.sin(angle) * radius);
				offsetY = (int) (Math.cos(angle) * radius);
				netButton.setLayoutParams(params);
				netButton.setVisibility(View.VISIBLE);
				netButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.sin(angle) * radius),
						0.0F, -(float) (Math.cos(angle) * radius), 0, 0, offsetX, offsetY, netButton,
						animDuration));
			}

			// wifiButton
			params = (RelativeLayout.LayoutParams) wifiButton.getLayoutParams();
			angle = 3.0 * 0.3839724354387525 + 0.017453292519943295;
			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				if (menuOffset == bigLayout.getLayoutParams().height
						- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.cos(angle) * radius);
					offsetY = (int) (Math.sin(angle) * radius);
					wifiButton.setLayoutParams(params);
					wifiButton.setVisibility(View.VISIBLE);
					wifiButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.cos(angle) * radius),
							0.0F, (float) (Math.sin(angle) * radius), offsetX, offsetY, 0, 0, wifiButton,
							animDuration));
				} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.sin(angle) * radius);
					offsetY = (int) (Math.cos(angle) * radius);
					wifiButton.setLayoutParams(params);
					wifiButton.setVisibility(View.VISIBLE);
					wifiButton.startAnimation(createTranslateAnimation(0.0F, (float) (Math.sin(angle) * radius),
							0.0F, -(float) (Math.cos(angle) * radius), offsetX, 0, 0, offsetY, wifiButton,
							animDuration));
				}
			} else if (menuOffset == bigLayout.getLayoutParams().height
					- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.cos(angle) * radius);
				offsetY = (int) (Math.sin(angle) * radius);
				wifiButton.setLayoutParams(params);
				wifiButton.setVisibility(View.VISIBLE);
				wifiButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.cos(angle) * radius),
						0.0F, (float) (Math.sin(angle) * radius), 0, offsetY, offsetX, 0, wifiButton,
						animDuration));
			} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.sin(angle) * radius);
				offsetY = (int) (Math.cos(angle) * radius);
				wifiButton.setLayoutParams(params);
				wifiButton.setVisibility(View.VISIBLE);
				wifiButton.startAnimation(createTranslateAnimation(0.0F, -(float) (Math.sin(angle) * radius),
						0.0F, -(float) (Math.cos(angle) * radius), 0, 0, offsetX, offsetY, wifiButton,
						animDuration));
			}

			// flashLightButton
			params = (RelativeLayout.LayoutParams) flashLightButton.getLayoutParams();
			angle = 4.0 * 0.3839724354387525 + 0.017453292519943295;
			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				if (menuOffset == bigLayout.getLayoutParams().height
						- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.cos(angle) * radius);
					offsetY = (int) (Math.sin(angle) * radius);
					flashLightButton.setLayoutParams(params);
					flashLightButton.setVisibility(View.VISIBLE);
					flashLightButton.startAnimation(createTranslateAnimation(0.0F,
							(float) (Math.cos(angle) * radius), 0.0F, (float) (Math.sin(angle) * radius), offsetX,
							offsetY, 0, 0, flashLightButton, animDuration));
				} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
					params.setMargins(0, 0, 0, 0);
					offsetX = (int) (Math.sin(angle) * radius);
					offsetY = (int) (Math.cos(angle) * radius);
					flashLightButton.setLayoutParams(params);
					flashLightButton.setVisibility(View.VISIBLE);
					flashLightButton.startAnimation(createTranslateAnimation(0.0F,
							(float) (Math.sin(angle) * radius), 0.0F, -(float) (Math.cos(angle) * radius), offsetX,
							0, 0, offsetY, flashLightButton, animDuration));
				}
			} else if (menuOffset == bigLayout.getLayoutParams().height
					- (memoryLayout.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp))) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.cos(angle) * radius);
				offsetY = (int) (Math.sin(angle) * radius);
				flashLightButton.setLayoutParams(params);
				flashLightButton.setVisibility(View.VISIBLE);
				flashLightButton.startAnimation(createTranslateAnimation(0.0F,
						-(float) (Math.cos(angle) * radius), 0.0F, (float) (Math.sin(angle) * radius), 0, offsetY,
						offsetX, 0, flashLightButton, animDuration));
			} else if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
				params.setMargins(0, 0, 0, 0);
				offsetX = (int) (Math.sin(angle) * radius);
				offsetY = (int) (Math.cos(angle) * radius);
				flashLightButton.setLayoutParams(params);
				flashLightButton.setVisibility(View.VISIBLE);
				flashLightButton.startAnimation(createTranslateAnimation(0.0F,
						-(float) (Math.sin(angle) * radius), 0.0F, -(float) (Math.cos(angle) * radius), 0, 0,
						offsetX, offsetY, flashLightButton, animDuration));
			}
		} else {
			// Layout around the memory button. The radius is the screen width / 4.5 (height in
			// landscape), e.g. 1080 / 4.5 = 240.
			int radius = (int) (DisplayUtils.getScreenWidth(context) / 4.5);
			if (AppStateUtils.isLandscape(context)) {
				radius = (int) (DisplayUtils.getScreenHeight(context) / 4.5);
			}

			// 按钮起始位置：与内存按钮中心对齐
			int startX = (this.memoryLayout.getLayoutParams().width / 2 + DisplayUtils
					.dpToPx(context, marginDp))
					- this.homeButton.getLayoutParams().width / 2;
			// Top margin that puts the button's centre on the memory button's vertical centre,
			// measured from the top of bigLayout. It assumes the memory button's bottom margin is
			// menuOffset.
			int startY = this.bigLayout.getLayoutParams().height
					- this.menuOffset
					- (this.memoryLayout.getLayoutParams().height + DisplayUtils
							.dpToPx(context, marginDp)) / 2
					- this.homeButton.getLayoutParams().height / 2;

			int endX;
			int endY;
			double angle;
			RelativeLayout.LayoutParams params;

			// homeButton
			params = (RelativeLayout.LayoutParams) this.homeButton.getLayoutParams();
			// Angles run clockwise from straight up in 45° steps: home 0° (up), clear 45°, net 90°
			// (sideways), Wi-Fi 135°, flashlight 180° (down).
			angle = 0.0 * (Math.PI / 4);

			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(startX, startY, 0, 0);
				// End position = start + (sin·r, −cos·r). For r = 240 at 45° that is about (+169,
				// −169). At 180° sin is about 0 and cos is −1, so endY = startY + 240.
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.homeButton.setLayoutParams(params);
				this.homeButton.setVisibility(View.VISIBLE);
				this.homeButton
						.startAnimation(createTranslateAnimation(0.0F,
								(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), endX,
								endY, 0, 0, this.homeButton,
								animDuration));
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				// Right side: startX goes into the right margin, and the x delta below is negated
				// so the fan opens toward the screen's centre.
				params.setMargins(0, startY, startX, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.homeButton.setLayoutParams(params);
				this.homeButton.setVisibility(View.VISIBLE);
				this.homeButton
						.startAnimation(createTranslateAnimation(0.0F,
								-(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), 0,
								endY, endX, 0, this.homeButton,
								animDuration));
			}

			// clearButton
			params = (RelativeLayout.LayoutParams) this.clearButton.getLayoutParams();
			angle = 1.0 * (Math.PI / 4);

			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(startX, startY, 0, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.clearButton.setLayoutParams(params);
				this.clearButton.setVisibility(View.VISIBLE);
				this.clearButton
						.startAnimation(createTranslateAnimation(0.0F,
								(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), endX,
								endY, 0, 0, this.clearButton, animDuration));
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, startY, startX, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.clearButton.setLayoutParams(params);
				this.clearButton.setVisibility(View.VISIBLE);
				this.clearButton
						.startAnimation(createTranslateAnimation(0.0F,
								-(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), 0, endY,
								endX, 0, this.clearButton, animDuration));
			}

			// netButton
			params = (RelativeLayout.LayoutParams) this.netButton.getLayoutParams();
			angle = 2.0 * (Math.PI / 4);

			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(startX, startY, 0, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.netButton.setLayoutParams(params);
				this.netButton.setVisibility(View.VISIBLE);
				this.netButton
						.startAnimation(createTranslateAnimation(0.0F,
								(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), endX,
								endY, 0, 0, this.netButton, animDuration));
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, startY, startX, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.netButton.setLayoutParams(params);
				this.netButton.setVisibility(View.VISIBLE);
				this.netButton
						.startAnimation(createTranslateAnimation(0.0F,
								-(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), 0, endY,
								endX, 0, this.netButton, animDuration));
			}

			// wifiButton
			params = (RelativeLayout.LayoutParams) this.wifiButton.getLayoutParams();
			angle = 3.0 * (Math.PI / 4);

			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(startX, startY, 0, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.wifiButton.setLayoutParams(params);
				this.wifiButton.setVisibility(View.VISIBLE);
				this.wifiButton
						.startAnimation(createTranslateAnimation(0.0F,
								(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), endX,
								endY, 0, 0, this.wifiButton, animDuration));
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, startY, startX, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.wifiButton.setLayoutParams(params);
				this.wifiButton.setVisibility(View.VISIBLE);
				this.wifiButton
						.startAnimation(createTranslateAnimation(0.0F,
								-(float) (Math.sin(angle) * radius), 0.0F,
								-(float) (Math.cos(angle) * radius), 0, endY,
								endX, 0, this.wifiButton, animDuration));
			}

			// flashLightButton
			params = (RelativeLayout.LayoutParams) this.flashLightButton.getLayoutParams();
			angle = 4.0 * (Math.PI / 4);

			if (FloatWindowManager.isSmallViewOnLeft(context)) {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(startX, startY, 0, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.flashLightButton.setLayoutParams(params);
				this.flashLightButton.setVisibility(View.VISIBLE);
				this.flashLightButton.startAnimation(createTranslateAnimation(
						0.0F, (float) (Math.sin(angle) * radius), 0.0F,
						-(float) (Math.cos(angle) * radius), endX, endY, 0, 0,
						this.flashLightButton, animDuration));
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
				params.setMargins(0, startY, startX, 0);
				endX = (int) (Math.sin(angle) * radius) + startX;
				endY = startY - (int) (Math.cos(angle) * radius);

				this.flashLightButton.setLayoutParams(params);
				this.flashLightButton.setVisibility(View.VISIBLE);
				this.flashLightButton.startAnimation(createTranslateAnimation(
						0.0F, -(float) (Math.sin(angle) * radius), 0.0F,
						-(float) (Math.cos(angle) * radius), 0, endY, endX, 0,
						this.flashLightButton, animDuration));
			}
		}
		// Set even when the corner branch matched no case and no button was shown.
		this.hasArranged = true;
	}

	/*
	 * 设置点击事件范围
	 */
	private void setTouchBounds(int left, int top, int right, int bottom) {
		this.touchLeft = left;
		this.touchTop = top;
		this.touchRight = right;
		this.touchBottom = bottom;
	}

	/*
	 * 判断触摸事件范围是否在扇叶里
	 */
	private boolean isInsideTouchBounds(int x, int y) {
		// Inclusive test against the rectangle stored by onDraw. That rectangle bounds the painted
		// circle, so its corners outside the disk still count as inside.
		return x >= this.touchLeft && x <= this.touchRight
				&& y >= this.touchTop && y <= this.touchBottom;
	}

	/**
	 * The root view and the layouts are found by id in a fixed order, and initSysButtons must run
	 * before any draw because onDraw reads homeButton's params.
	 */
	private void initViews() {
		// A FrameLayout otherwise skips onDraw, and onDraw is where the sector background and the
		// touch area come from.
		this.setWillNotDraw(false);

		this.rootView = LayoutInflater.from(context).inflate(
				R.layout.view_big_float_window, null);
		this.bigLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.rl_big_layout);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				DisplayUtils.getScreenWidth(context),
				DisplayUtils.getScreenHeight(context)
						- AppStateUtils.getStatusBarHeight(context));

		this.bigLayout.setLayoutParams(params);
		this.bigLayout.setVisibility(View.GONE);

		this.memoryLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.rl_memory_layout);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) this.memoryLayout
				.getLayoutParams();

		// Docks the memory button on the same side as the small floating view, matching the side
		// rules initSysButtons gives the shortcut buttons.
		if (FloatWindowManager.isSmallViewOnLeft(context)) {
			param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

		} else {

			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		}

		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		// Without small-window params, the offset comes from the stored "FLOAT_ICON_Y" value,
		// defaulting to half the usable height. A value beyond the usable height is reset to that
		// half. Otherwise it is the usable height minus the small window's y minus 40 dp.
		if (FloatWindowManager.smallLayoutParams == null) {

			int topOffset = SettingsStore
					.getInt(
							context,
							"FLOAT_ICON_Y",
							(DisplayUtils.getScreenHeight(context) - AppStateUtils
									.getStatusBarHeight(context)) / 2);

			if (topOffset > DisplayUtils.getScreenHeight(context)
					- AppStateUtils.getStatusBarHeight(context)) {
				topOffset = (DisplayUtils.getScreenHeight(context) - AppStateUtils
						.getStatusBarHeight(context)) / 2;
			}

			this.menuOffset = topOffset;
		} else {
			this.menuOffset = (DisplayUtils.getScreenHeight(context)
					- AppStateUtils.getStatusBarHeight(context)
					- FloatWindowManager.smallLayoutParams.y - DisplayUtils
						.dpToPx(context, 40.0F));
		}

		// Clamps menuOffset to exactly one of two values at the extremes, which later code tests
		// for equality. Example: usable height 1800, memory height 150, margin 24 px. Below 174 it
		// becomes 24 (bottom); above 1800 − 174 = 1626 it becomes 1626 (top). params and
		// bigLayout's params are the same object here.
		if (this.menuOffset < (this.memoryLayout.getLayoutParams().height + DisplayUtils
				.dpToPx(context, marginDp))) {
			this.menuOffset = DisplayUtils.dpToPx(context, marginDp);

		} else if (this.menuOffset > (params.height - (this.memoryLayout
				.getLayoutParams().height + DisplayUtils
				.dpToPx(context, marginDp)))) {
			this.menuOffset = (this.bigLayout.getLayoutParams().height - (this.memoryLayout
					.getLayoutParams().height + DisplayUtils
					.dpToPx(context, marginDp)));
		}

		// Left, top and right margins are the fixed margin; the bottom margin is menuOffset, which
		// sets the vertical position.
		param.setMargins(DisplayUtils.dpToPx(context, marginDp),
				DisplayUtils.dpToPx(context, marginDp),
				DisplayUtils.dpToPx(context, marginDp), this.menuOffset);

		this.memoryLayout.setLayoutParams(param);

		// Hidden until showFloatWindow; bigLayout is also hidden until then.
		this.memoryLayout.setVisibility(View.GONE);
		this.memoryLayout.setOnClickListener(this);

		this.initSysButtons();
		this.addView(this.rootView);

		BigFloatWindowlView.windowHeight = this.rootView
				.getLayoutParams().height;
		BigFloatWindowlView.windowWidth = this.rootView
				.getLayoutParams().width;
	}

	/**
	 * sectorPosition is set only by onDraw when it picks the large radius. Cases 1 and 3 move the
	 * memory button to the top clamp value, cases 2 and 4 to the bottom one, and 0 leaves it where
	 * initViews put it. This keeps menuOffset equal to a value that arrangeButtons' corner cases
	 * compare against.
	 */
	final void showFloatWindow() {
		if (!this.menuShown) {
			RelativeLayout.LayoutParams memoryLayoutParams;
			switch (sectorPosition) {
			case 1: // 左侧，移到顶部
				memoryLayoutParams = (RelativeLayout.LayoutParams) this.memoryLayout
						.getLayoutParams();
				this.menuOffset = ((this.bigLayout.getLayoutParams().height - (this.memoryLayout
						.getLayoutParams().height + DisplayUtils
						.dpToPx(context, this.marginDp))));

				memoryLayoutParams.setMargins(
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						this.menuOffset);
				this.memoryLayout.setLayoutParams(memoryLayoutParams);
				break;
			case 2: // 左侧，移到底部
				memoryLayoutParams = (RelativeLayout.LayoutParams) this.memoryLayout
						.getLayoutParams();
				this.menuOffset = DisplayUtils.dpToPx(context,
						this.marginDp);

				memoryLayoutParams.setMargins(
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						this.menuOffset);
				this.memoryLayout.setLayoutParams(memoryLayoutParams);
				break;
			case 3: // 右侧，移到顶部
				memoryLayoutParams = (RelativeLayout.LayoutParams) this.memoryLayout
						.getLayoutParams();
				this.menuOffset = (this.bigLayout.getLayoutParams().height - (this.memoryLayout
						.getLayoutParams().height + DisplayUtils
						.dpToPx(context, this.marginDp)));

				memoryLayoutParams.setMargins(
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						this.menuOffset);
				this.memoryLayout.setLayoutParams(memoryLayoutParams);
				break;
			case 4: // 右侧，移到底部
				memoryLayoutParams = (RelativeLayout.LayoutParams) this.memoryLayout
						.getLayoutParams();
				this.menuOffset = DisplayUtils.dpToPx(context,
						this.marginDp);

				memoryLayoutParams.setMargins(
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						DisplayUtils.dpToPx(context, this.marginDp),
						this.menuOffset);
				this.memoryLayout.setLayoutParams(memoryLayoutParams);
				break;
			default:
				break;
			}
			this.bigLayout.setVisibility(View.VISIBLE);
			this.memoryLayout.setVisibility(View.VISIBLE);
			this.menuShown = true;
			// Sent once, after the layouts are visible.
			handler.sendEmptyMessage(this.sysFunctionMsgId);
		}
	}

	/**
	 * Net and Wi-Fi tags and icons show the state at construction time; the flashlight always
	 * starts with its off drawable. All buttons stay GONE until arrangeButtons makes them visible.
	 */
	private void initSysButtons() {
		RelativeLayout.LayoutParams flashParams;
		RelativeLayout.LayoutParams wifiParams;
		RelativeLayout.LayoutParams netParams;
		RelativeLayout.LayoutParams clearParams;
		RelativeLayout.LayoutParams homeParams;

		this.sysFunctionLayout = (RelativeLayout) this.rootView
				.findViewById(R.id.rl_sys_function);

		this.homeButton = (ImageButton) this.sysFunctionLayout
				.findViewById(R.id.btn_float_home);
		this.homeButton.setTag(R.drawable.float_view_home);

		homeParams = (RelativeLayout.LayoutParams) this.homeButton.getLayoutParams();

		this.clearButton = (ImageButton) this.sysFunctionLayout
				.findViewById(R.id.btn_float_clear);
		this.clearButton.setTag(R.drawable.float_view_wind);

		clearParams = (RelativeLayout.LayoutParams) this.clearButton.getLayoutParams();

		this.netButton = (ImageButton) this.sysFunctionLayout
				.findViewById(R.id.btn_float_net);
		netParams = (RelativeLayout.LayoutParams) this.netButton.getLayoutParams();

		if (DeviceInfo.isMobileDataEnabled(context)) {
			this.netButton.setImageResource(R.drawable.float_view_net_open);
			this.netButton.setTag(R.drawable.float_view_net_open);
		} else {
			this.netButton.setImageResource(R.drawable.float_view_net);
			this.netButton.setTag(R.drawable.float_view_net);
		}
		this.wifiButton = (ImageButton) this.sysFunctionLayout
				.findViewById(R.id.btn_float_wifi);
		wifiParams = (RelativeLayout.LayoutParams) this.wifiButton.getLayoutParams();

		if (DeviceInfo.isWifiEnabled(context)) {
			this.wifiButton.setImageResource(R.drawable.float_view_wifi_open);
			this.wifiButton.setTag(R.drawable.float_view_wifi_open);
		} else {
			this.wifiButton.setImageResource(R.drawable.float_view_wifi);
			this.wifiButton.setTag(R.drawable.float_view_wifi);
		}
		this.flashLightButton = (ImageButton) this.sysFunctionLayout
				.findViewById(R.id.btn_float_flash_light);
		this.flashLightButton.setTag(R.drawable.float_view_flash_light);

		flashParams = (RelativeLayout.LayoutParams) this.flashLightButton
				.getLayoutParams();

		// The side rule mirrors the memory button's, so a button's start margins (zero, or startX)
		// are measured from the same edge as the memory button.
		if (FloatWindowManager.isSmallViewOnLeft(context)) {
			homeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

			clearParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

			netParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

			wifiParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);

			flashParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
		} else {
			homeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

			clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

			netParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

			wifiParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

			flashParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		}

		this.homeButton.setLayoutParams(homeParams);
		this.homeButton.setVisibility(View.GONE);
		this.homeButton.setOnClickListener(this);
		this.clearButton.setLayoutParams(clearParams);
		this.clearButton.setVisibility(View.GONE);
		this.clearButton.setOnClickListener(this);
		this.netButton.setLayoutParams(netParams);
		this.netButton.setVisibility(View.GONE);
		this.netButton.setOnClickListener(this);
		this.wifiButton.setLayoutParams(wifiParams);
		this.wifiButton.setVisibility(View.GONE);
		this.wifiButton.setOnClickListener(this);
		this.flashLightButton.setLayoutParams(flashParams);
		this.flashLightButton.setVisibility(View.GONE);
		this.flashLightButton.setOnClickListener(this);
	}

	/**
	 * The big window is removed first, then the reverse animations are started on its buttons.
	 * BigFloatRefreshTask runs 200 ms later, the same as the reverse duration. NEW_TASK is needed
	 * when the context is not an Activity, and the activity gets the extra type = 2.
	 */
	private void clearMemory() {
		FloatWindowManager.removeBigFloatWindow(context);
		resetButtonAnimations();
		HandlerUtils.postToMainDelayed(new BigFloatRefreshTask(this), 200);
		Intent intent = new Intent(context, GarbageClearActivity.class);
		intent.setPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", 2);
		context.startActivity(intent);
	}

	/**
	 * The close animation starts before the activity launch. A cancelled PendingIntent is only
	 * printed, and the window still closes.
	 */
	private void openMainActivity() {
		closeWithAnimation();

		try {
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends a broadcast limited to this app's package, with the "flash" item extra, through a
	 * PendingIntent with request code 1. The overlay stays open.
	 */
	private void sendFlashlightBroadcast() {
		try {
			Intent intent = new Intent("TOOLBAR_INTENT_FILTER");
			intent.setPackage(context.getPackageName());
			intent.putExtra("TOOLBAR_ITEM_CLICK", "flash");
			PendingIntent.getBroadcast(context, 1, intent,
					PendingIntent.FLAG_UPDATE_CURRENT).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the configured version code is above 20, the button is dimmed to half alpha and nothing
	 * else happens; nothing here restores the alpha. Without a SIM card only a toast is shown and
	 * the window stays open. Otherwise the tag picks enable or disable, and the window closes in
	 * both cases.
	 */
	private void toggleNet() {
		// 版本号大于20时该开关不可用，按钮置灰
		if (com.dalneno.common.clean.config.DeviceInfo.versionCode > 20) {
			netButton.setAlpha(0.5f);
			return;
		}
		if (DeviceInfo.hasSimCard(context)) {

			int tag = (Integer) netButton.getTag();
			if (tag == R.drawable.float_view_net) {
				// For one device model, matched by Build.MODEL, enabling is not called directly;
				// BigFloatShowTask is posted to this view 300 ms later instead.
				if (Build.MODEL.equals("Lenovo P780")) { // 该机型延迟处理
					postDelayed(new BigFloatShowTask(this), 300);
				} else {
					DeviceInfo.setMobileDataEnabled(context, true);
				}
			} else if (tag == R.drawable.float_view_net_open) {
				DeviceInfo.setMobileDataEnabled(context, false);
			}
			closeWithAnimation();
		} else {
			Toast.makeText(context, R.string.float_view_sim_unenable,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turning Wi-Fi on leaves the overlay open, except for the one model that instead closes it
	 * and posts BigFloatHideTask after 300 ms. Turning it off always closes it.
	 */
	private void toggleWifi() {
		// WiFi正在开启或关闭时不处理
		if (DeviceInfo.getWifiState(context) != WifiManager.WIFI_STATE_DISABLING
				&& DeviceInfo.getWifiState(context) != WifiManager.WIFI_STATE_ENABLING) {
			// The tag is read as the current wifi state. It is not refreshed after setWifiEnabled
			// in the shown code.
			int tag = (Integer) wifiButton.getTag();
			if (tag == R.drawable.float_view_wifi) {
				if (Build.MODEL.equals("Lenovo P780")) { // 该机型延迟处理
					closeWithAnimation();
					postDelayed(new BigFloatHideTask(this), 300);
				} else {
					DeviceInfo.setWifiEnabled(context, true);
				}
			} else if (tag == R.drawable.float_view_wifi_open) {
				DeviceInfo.setWifiEnabled(context, false);
				closeWithAnimation();
			}
		}
	}

	/**
	 * Reverses every button that has a recorded opening animation, each over 200 ms.
	 */
	private void resetButtonAnimations() {
		startViewAnimation(homeButton, homeAnimValues, 200);
		startViewAnimation(clearButton, clearAnimValues, 200);
		startViewAnimation(netButton, netAnimValues, 200);
		startViewAnimation(wifiButton, wifiAnimValues, 200);
		startViewAnimation(flashLightButton, flashAnimValues, 200);
	}

	/**
	 * Plays the recorded deltas backwards: fromX stays and toX is negated. For a recorded {0, 305,
	 * 0, 305} the button moves from 0 to −305 on both axes, back toward where the opening
	 * animation began. Arrays not exactly four long are ignored.
	 */
	private void startViewAnimation(View view, float animValues[], int duration) {
		if (view == null || animValues == null || animValues.length != 4) {
			return;
		}

		Animation animation = new TranslateAnimation(animValues[0],
				-animValues[1], animValues[2], -animValues[3]);
		animation.setDuration(duration);
		animation.setInterpolator(new DecelerateInterpolator());
		view.startAnimation(animation);
	}

	/**
	 * The 200 ms delay matches the reverse animation length, so BigFloatStartTask runs once the
	 * buttons have moved back.
	 */
	public void closeWithAnimation() {
		Log.e(this.logTag, "openSmallFloatWindow: animTranslateClose");
		resetButtonAnimations();
		HandlerUtils.postToMainDelayed(new BigFloatStartTask(this), 200);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			long timeCurrent = System.currentTimeMillis();
			if (this.lastBackPressTime == -1L
					|| timeCurrent - this.lastBackPressTime > 500L) {
				closeWithAnimation();
				this.lastBackPressTime = timeCurrent;
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			long timeCurrentBack = System.currentTimeMillis();
			if (this.lastBackPressTime == -1L
					|| timeCurrentBack - this.lastBackPressTime > 500L) {
				closeWithAnimation();
				this.lastBackPressTime = timeCurrentBack;
			}
			break;
		default:
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 打开主界面
		case R.id.btn_float_home:
			openMainActivity();
			TrackerUtils.trackEvent("悬浮窗", "点击", "悬浮窗-主页");
			break;
		case R.id.btn_float_clear:
			clearMemory();
			TrackerUtils.trackEvent("悬浮窗", "点击", "悬浮窗-一键内存加速");
			break;
		case R.id.btn_float_net:
			toggleNet();
			TrackerUtils.trackEvent("悬浮窗", "点击", "悬浮窗-流量开关");
			break;
		case R.id.btn_float_wifi:
			toggleWifi();
			TrackerUtils.trackEvent("悬浮窗", "点击", "悬浮窗-wifi开关");
			break;
		case R.id.btn_float_flash_light:
			sendFlashlightBroadcast();
			TrackerUtils.trackEvent("悬浮窗", "点击", "悬浮窗-手电筒");
			break;
		case R.id.rl_memory_layout:
			closeWithAnimation();
			break;
		default:
			break;
		}
	}

	/*
	 * 配置变化时移除所有悬浮窗
	 */
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// The sizes built in the constructor come from the screen's width and height, which a
		// rotation changes.
		super.onConfigurationChanged(newConfig);
		FloatWindowManager.removeAllFloatWindows(context);
	}

	/**
	 * Runs on every draw and picks the sector from the memory button's centre (menuLeft, menuTop).
	 * At the bottom clamp, menuTop is bigLayout height − (memory height + margin) / 2; at the top
	 * clamp it is (memory height + margin) / 2. A normal circle of radius width / 2.8 is used when
	 * there is room for it plus one button height on the open side. Otherwise a two-fifths-width
	 * circle is used and sectorPosition is set.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int leftX, rightX, topY, bottomY;

		// 内存按钮中心位置
		int menuTop, menuLeft;
		menuLeft = memoryLayout.getLayoutParams().width / 2
				+ DisplayUtils.dpToPx(context, marginDp);
		menuTop = bigLayout.getLayoutParams().height - menuOffset
				- (memoryLayout.getLayoutParams().height + DisplayUtils
						.dpToPx(context, marginDp)) / 2;

		if (menuOffset == DisplayUtils.dpToPx(context, marginDp)) {
			menuTop = bigLayout.getLayoutParams().height
					- (memoryLayout.getLayoutParams().height + DisplayUtils
							.dpToPx(context, marginDp)) / 2;
		}

		else if (menuOffset == (bigLayout.getLayoutParams().height - (memoryLayout
				.getLayoutParams().height + DisplayUtils.dpToPx(context, marginDp)))) {
			menuTop = (memoryLayout.getLayoutParams().height + DisplayUtils
					.dpToPx(context, marginDp)) / 2;
		}

		if (FloatWindowManager.isSmallViewOnLeft(context)) {
			// 普通扇叶半径
			int floatMenuRadius = (int) (DisplayUtils.getScreenWidth(context) / 2.8);
			if (AppStateUtils.isLandscape(context)) {
				floatMenuRadius = (int) (DisplayUtils
						.getScreenHeight(context) / 2.8);
			}

			if (menuTop <= (DisplayUtils.getScreenHeight(context) / 2)) {

				// Room check above the button. With menuTop 300, button height 150 and radius 385,
				// 300 > 535 fails and the large radius is chosen.
				if (menuTop > (homeButton.getLayoutParams().height + floatMenuRadius)) {
					bottomY = menuTop + floatMenuRadius;
					useBigRadius = false;
					rightX = floatMenuRadius + menuLeft;
					topY = menuTop - floatMenuRadius;
					leftX = -(floatMenuRadius - menuLeft);
				} else {
					// 空间不足时使用大半径扇叶
					int bigRadius = DisplayUtils.getScreenWidth(context) / 5 * 2;
					if (AppStateUtils.isLandscape(context)) {
						bigRadius = DisplayUtils.getScreenHeight(context) / 5 * 2;
					}
					leftX = -(bigRadius - menuLeft);
					// In this top case the vertical extent uses menuLeft rather than menuTop, so
					// the circle's centre is placed menuLeft pixels from the top.
					topY = -(bigRadius - menuLeft);
					rightX = bigRadius + menuLeft;
					bottomY = bigRadius + menuLeft;

					sectorPosition = 1;
					useBigRadius = true;
				}
			} else if ((bigLayout.getLayoutParams().height - menuTop) > homeButton
					.getLayoutParams().height + floatMenuRadius) {
				bottomY = menuTop + floatMenuRadius;
				useBigRadius = false;
				rightX = floatMenuRadius + menuLeft;
				topY = menuTop - floatMenuRadius;
				leftX = -(floatMenuRadius - menuLeft);
			} else {
				// 空间不足时使用大半径扇叶
				int bigRadius_down = DisplayUtils.getScreenWidth(context) / 5 * 2;
				if (AppStateUtils.isLandscape(context)) {
					bigRadius_down = DisplayUtils.getScreenHeight(context) / 5 * 2;
				}

				leftX = -(bigRadius_down - menuLeft);
				topY = menuTop - bigRadius_down;
				rightX = bigRadius_down + menuLeft;
				bottomY = menuTop + bigRadius_down;

				sectorPosition = 2;
				useBigRadius = true;
			}
		} else {
			// 普通扇叶半径
			int floatMenuRadius = (int) (DisplayUtils.getScreenWidth(context) / 2.8);
			if (AppStateUtils.isLandscape(context)) {
				floatMenuRadius = (int) (DisplayUtils
						.getScreenHeight(context) / 2.8);
			}

			if (menuTop <= (DisplayUtils.getScreenHeight(context) / 2)) {

				if (menuTop > homeButton.getLayoutParams().height
						+ floatMenuRadius) {
					// Right side mirrors the x coordinates, so the circle is centred at width −
					// menuLeft. bigLayout's width equals the screen width, so this matches the
					// screen-width form used below.
					leftX = bigLayout.getLayoutParams().width
							- (floatMenuRadius + menuLeft);
					rightX = bigLayout.getLayoutParams().width
							+ (floatMenuRadius - menuLeft);
					useBigRadius = false;
					bottomY = menuTop + floatMenuRadius;
					topY = menuTop - floatMenuRadius;

				} else {

					// 空间不足时使用大半径扇叶
					int bigRadius = DisplayUtils.getScreenWidth(context) / 5 * 2;
					if (AppStateUtils.isLandscape(context)) {
						bigRadius = DisplayUtils.getScreenHeight(context) / 5 * 2;
					}

					leftX = DisplayUtils.getScreenWidth(context)
							- (bigRadius + menuLeft);
					rightX = DisplayUtils.getScreenWidth(context)
							+ (bigRadius - menuLeft);

					sectorPosition = 3;

					useBigRadius = true;
					bottomY = bigRadius + menuLeft;
					topY = -(bigRadius - menuLeft);
				}
			} else {
				bigLayout.getLayoutParams();
				if ((bigLayout.getLayoutParams().height - menuTop) > homeButton
						.getLayoutParams().height + floatMenuRadius) {
					leftX = DisplayUtils.getScreenWidth(context)
							- (floatMenuRadius + menuLeft);
					rightX = DisplayUtils.getScreenWidth(context)
							+ (floatMenuRadius - menuLeft);
					useBigRadius = false;
					bottomY = menuTop + floatMenuRadius;
					topY = menuTop - floatMenuRadius;

				} else {
					// 空间不足时使用大半径扇叶
					int bigRadius_down = DisplayUtils.getScreenWidth(context) / 5 * 2;
					if (AppStateUtils.isLandscape(context)) {
						bigRadius_down = DisplayUtils.getScreenHeight(context) / 5 * 2;
					}

					leftX = DisplayUtils.getScreenWidth(context)
							- (bigRadius_down + menuLeft);
					rightX = DisplayUtils.getScreenWidth(context)
							+ (bigRadius_down - menuLeft);

					sectorPosition = 4;
					useBigRadius = true;
					bottomY = menuTop + bigRadius_down;
					topY = menuTop - bigRadius_down;
				}
			}

		}

		// 背景
		Paint paint = new Paint();
		int menuBgColor = context.getResources().getColor(
				R.color.flow_window_sector_menu_bg);
		paint.setColor(menuBgColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		canvas.drawRect(0, 0, DisplayUtils.getScreenWidth(context),
				DisplayUtils.getScreenHeight(context), paint);

		// 绘制扇形菜单背景
		paint.setColor(context.getResources().getColor(
				R.color.flow_window_sector_menu_bg));
		// A 360° sweep with the centre included fills the whole disk.
		canvas.drawArc(new RectF(leftX, topY, rightX, bottomY), 0, 360, true,
				paint);
		// The stored bounds are in this view's drawing coordinates, and the handler message
		// follows every draw.
		setTouchBounds(leftX, topY, rightX, bottomY);
		handler.sendEmptyMessage(this.memoryLayoutMsgId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isInsideTouchBounds((int) event.getRawX(), (int) event.getRawY())) {
				closeWithAnimation();
			}
			break;
		default:
			break;
		}
		return true;
	}
}
