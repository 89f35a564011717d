/*
 * Builds a dialog entirely in code. Each setter lazily creates the views for its region (title,
 * content text or single-choice list, input box, check row, tips and link, bottom buttons) through
 * chained init methods that always create the parent first. show then attaches only the views that
 * exist to the root, in a fixed order. The root becomes the window content when it is first
 * created, and its one-shot layout listener caps the height and picks the window animation from
 * the measured height. Cancel flags are stored and applied only in show, and button clicks run
 * replaceable listeners that default to dismissing.
 */
package com.zenlenix.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ScaleXSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlenix.AppResourceIds;
import com.zenlenix.inject.DefaultDialogAnim;
import com.zenlenix.inject.IDialogAnim;
import com.zenlenix.utils.Tools;
import com.netease.lede.bytecode.monitor.Monitor;
import com.netease.lede.bytecode.rewriter.TransformedDCSDK;

/**
 * 用代码构建的dialog。 <br/>
 * <br/>
 * 包含标题区域、内容区域（文字、单选列表、输入框、check按钮、tips和link）以及底部按钮区域，
 * 各区域按需创建，在show时组合成dialog显示。<br/>
 * 也可以通过setView设置自定义view代替内容区域。
 */
@Keep
public class CustomDialog extends Dialog {

	/**
	 * Shared by every instance. The root's layout listener reads the big and small card animation
	 * ids from it at first layout, so a replacement also affects dialogs already built but not yet
	 * laid out.
	 */
	private static IDialogAnim dialogAnim=new DefaultDialogAnim();

	/**
	 * A non-positive id returned by the injected source leaves the window animation unchanged.
	 */
	public static void injectDialogAnim(@NonNull IDialogAnim anim) {
		dialogAnim = anim;
	}

	/**
	 * 背景颜色
	 */
	private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
	/**
	 * 分割线颜色
	 */
	private static final int DIVIDER_COLOR = 0xFF979797;

	/**
	 * 边距A（dp）
	 */
	private static final int MARGIN_A = 10;
	/**
	 * 边距B（dp）
	 */
	private static final int MARGIN_B = 15;
	/**
	 * 边距C（dp）
	 */
	private static final int MARGIN_C = 20;

	/**
	 * dialog高度阈值（dp），超过时使用大卡片动画，否则使用小卡片动画
	 */
	private static final int CARD_SIZE_THD = 500;

	/**
	 * 标题的字体大小
	 */
	private static final int TITLE_FONT_SIZE = 19;
	/**
	 * 标题的字体颜色
	 */
	private static final int TITLE_COLOR = 0xFF333333;

	/**
	 * icon的大小
	 */
	private static final int ICON_SIZE = 35;

	/**
	 * 内容的字体大小
	 */
	private static final int CONTENT_FONT_SIZE = 16;
	/**
	 * 内容的字体颜色
	 */
	private static final int CONTENT_COLOR = 0xFF666666;
	/**
	 * 内容之间的行间距大小
	 */
	private static final int CONTENT_LINE_SPACE = 2;

	/**
	 * 输入框的字体大小
	 */
	private static final int INPUT_FONT_SIZE = 13;
	/**
	 * 输入框的字体颜色
	 */
	private static final int INPUT_COLOR = 0xFF15171B;
	/**
	 * 输入区域的高亮颜色
	 */
	private static final int INPUT_HIGH_LIGHT_COLOR = 0xFFC8DCED;
	/**
	 * 输入框的边框颜色
	 */
	private static final int INPUT_BORDER_COLOR = 0xFF979797;

	/**
	 * checkbox的大小
	 */
	private static final int CHECK_BTN_SIZE = 15;
	/**
	 * tips的字体大小
	 */
	private static final int TIPS_FONT_SIZE = 12;
	/**
	 * tips的字体颜色
	 */
	private static final int TIPS_COLOR = 0xFF8E8E8E;
	/**
	 * link字体的大小
	 */
	private static final int LINK_FONT_SIZE = 12;
	/**
	 * link字体的颜色
	 */
	private static final int LINK_COLOR = 0xFF0076FF;
	/**
	 * button的字体大小
	 */
	private static final int BUTTON_FONT_SIZE = 14;
	/**
	 * button的字体颜色
	 */
	private static final int BUTTON_COLOR = 0xFF5B95FF;

	/**
	 * 副标题的字体大小
	 */
	private static final int SUB_TITLE_SIZE = 15;
	/**
	 *	副标题 text区域高度
	 */
	private static final int SUB_TITLE_HEIGHT = MARGIN_B;
	/**
	 * 内容段落之间空行的字体大小
	 */
	private static final int CENTENT_TEXT_HEIGHT = MARGIN_A;


	/**
	 * 段落之间空行的x缩放大小
	 */
	private static final float SCALE_X = 0.001f;
	/**
	 * button区域的高度
	 */
	private static final int BUTTON_HEIGHT = MARGIN_C + MARGIN_C + 12;
	/**
	 * 左侧按钮的右边距
	 */
	private static final int BUTTOM_MARGIN = 30;
	/**
	 * button的padding 大小
	 */
	private static final int BUTTOM_PADDING = 10;

	/**
	 * 分割线的粗细
	 */
	private static final int DIVIDER_SIZE = 1;

	/**
	 * checkBtn旁文字的大小
	 */
	private static final int BTN_TEXT_FONT_SIZE = 12;
	/**
	 * checkBtn旁文字的颜色
	 */
	private static final int BTN_TEXT_COLOR = 0xFF8E8E8E;

	/**
	 * dialog的宽度
	 */
	private static final int DIALOG_WIDTH = 280;
	/**
	 * dialog默认的最大高度（有内容文字且超过该高度时生效）
	 */
	private static final int DIALOG_HEIGHT = 325;


	/**
	 * Used to create every child view, to inflate list rows, and for the Activity check in show.
	 */
	private Context context;
	/**
	 * 总的 视图布局
	 */
	private LinearLayout root;
	/**
	 * 大标题的布局
	 */
	private LinearLayout titleLayout;
	/**
	 * 内容区域的布局
	 */
	private LinearLayout contentLayout;
	/**
	 * 标题文字
	 */
	private TextView titleTextView;
	/**
	 * 标题icon
	 */
	private ImageView iconImageView;

	/**
	 * 文字区域 的ScrollView
	 */
	private ScrollView contentScrollView;
	/**
	 * content 文字区域
	 */
	private TextView contentTextView;
	/**
	 * contentList的选项区域
	 */
	private ListView contentListView;
	/**
	 * 选项数组
	 */
	private CharSequence[] items;
	/**
	 * Index of the highlighted row in the single-choice list. The adapter reads it when binding
	 * rows, and it is passed to singleClickListener when the right button is pressed. A value of
	 * -1 skips the delayed scroll to the selection.
	 */
	private int singleCheckedItem;

	/**
	 * btn区域的布局，包括左右按钮
	 */
	private LinearLayout btnLayout;
	/**
	 * checkBtn和checkTextView的布局，点击时切换checkBtn的状态
	 */
	private LinearLayout checkLayout;
	/**
	 * check按钮
	 */
	private CheckMarkView checkBotton;
	/**
	 * checkBtn 侧边的文字
	 */
	private TextView checkTextView;

	/**
	 * 输入框布局
	 */
	private LinearLayout inputLayout;
	/**
	 * 输入框 EditView
	 */
	private EditText inputEditText;

	/**
	 * tips 和linkTextView的布局
	 */
	private LinearLayout tipsLayout;
	/**
	 * tips textview
	 */
	private TextView tipsTextView;

	/**
	 * 底部的左侧文字按钮
	 */
	private TextView leftBtnView;
	/**
	 * 底部的右侧文字按钮
	 */
	private TextView rightBtnView;
	/**
	 * 底部的linkTextView
	 */
	private TextView linkTextView;

	/**
	 * 底部 左右按钮之间的分割线
	 */
	private View vertDivider;
	/**
	 * 底部和上部之间的分割线
	 */
	private View horiDivider;

	/**
	 * 自定义view，设置后代替内容区域显示
	 */
	private View view;

	/**
	 * 是否已经调用过show
	 */
	private boolean showing = false;

	/**
	 * 设置dialog是否可以由于点击到自身之外的 界面 而dismiss
	 */
	private boolean closeOnTouchOutside = false;

	/**
	 * 控制该dialog是否可以取消，在show时生效
	 */
	private Boolean cancelable = true;

	/**
	 * dialog最终的 宽度,默认为DIALOG_WIDTH,调用setDialogWidth可以修改该值
	 */
	private int dialogWidth;
	/**
	 * dialog最终的 高度,默认为DIALOG_HEIGHT,调用setDialogHeight可以修改该值
	 */
	private int dialogHeight;



	//--------------------------------默认属性--------------------------------
	private final int iconSize;
	/**
	 * Pixel values converted once in the constructor from the dp constants. dialogWidth and
	 * dialogHeight are converted there too but stay changeable through their setters.
	 */
	private final int cardSizeThd;
	private final int checkBtnSize;
	private final int buttonHeight;
	private final int marginA,marginB,marginC;
	//------------------------------------------------------------------------

	public CustomDialog(@NonNull Context context) {
		// The conversions must happen here because the final fields can only be assigned in a
		// constructor. Nothing is placed in the window until the first setter reaches initRoot.
		super(context);
		this.context = context;

		iconSize = Tools.getPixelByDip(ICON_SIZE);
		cardSizeThd = Tools.getPixelByDip(CARD_SIZE_THD);
		checkBtnSize = Tools.getPixelByDip(CHECK_BTN_SIZE);
		dialogWidth = Tools.getPixelByDip(DIALOG_WIDTH);
		dialogHeight = Tools.getPixelByDip(DIALOG_HEIGHT);

		buttonHeight = Tools.getPixelByDip(BUTTON_HEIGHT);
		marginA = Tools.getPixelByDip(MARGIN_A);
		marginB = Tools.getPixelByDip(MARGIN_B);
		marginC = Tools.getPixelByDip(MARGIN_C);

		// requestWindowFeature has to run before any content is set on the window, which initRoot
		// does later through setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window win = this.getWindow();
		if (win != null) {
			// 四周阴影
			win.setDimAmount(0.5f);

			//黑色背景去除
			ColorDrawable drawable = new ColorDrawable();
			drawable.setColor(Color.TRANSPARENT);
			// The transparent window background lets the rounded white drawable from
			// initDialogBackground show its corners instead of a rectangular frame.
			win.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 增加一个子view到布局中
	 * @param container 容器View
	 * @param element 需要加入到容器view 中的子view
	 */
	private boolean addView(ViewGroup container, View element){
		boolean addResult = false;
		// Adds the element only when both views exist and the element has no parent yet. This lets
		// show pass views that were never created, and a view already attached elsewhere is
		// skipped rather than added twice. The returned flag lets show attach children only under
		// containers that were added by this call.
		if (container != null && element != null && element.getParent() == null){
			container.addView(element);
			addResult = true;
		}

		return addResult;
	}

	/**
	 * 按钮按下时的背景
	 */
	private Drawable initBtnDrawable(){
		StateListDrawable drawable = new StateListDrawable();

		// Only the pressed state has a drawable, so in every other state the button shows the
		// white dialog background through it. Each button gets its own instance because drawable
		// state is tracked per view.
		drawable.addState(
				new int[]{android.R.attr.state_pressed},
				new ColorDrawable(0xFFE3E3E3));
		return drawable;
	}


	/**
	 * 初始化底部按钮布局 btnLayout
	 */
	private boolean initBtnLayout() {
		//创建根布局
		if (initRoot() && btnLayout == null){
			// Built once; later calls just return true. initRoot runs first so the root exists
			// before any region. The fixed height is BUTTON_HEIGHT, 20 + 20 + 12 = 52 dp, and
			// right gravity pushes the buttons to the right edge.
			btnLayout = new LinearLayout(context);
			btnLayout.setGravity(Gravity.RIGHT);
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
		}

		return btnLayout != null;
	}

	/**
	 * 初始化中部的CHECK 布局 checkLayout(包含checkBtn和checkTextView)
	 */
	private boolean initCheckedLayout(){
		//创建内容布局
		if (initContentLayout() && checkLayout == null){
			checkLayout = new LinearLayout(context);
			checkLayout.setGravity(Gravity.CENTER_VERTICAL);
			checkLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			checkLayout.setPadding(0, marginB, 0, marginB);
			checkLayout.setLayoutParams(params);
			// The listener sits on the whole row, so tapping either the box or its label runs
			// mCheckBtnListener.
			checkLayout.setOnClickListener(mCheckBtnListener);
		}

		return checkLayout != null;
	}

	/**
	 * 初始化checkBtn以及checkTextView
	 */
	private boolean initCheckTextView(){
		//checked btn的边框和内部打钩的线 创建
		if (initCheckedLayout() && checkBotton == null){
			// The mark and its label are created in the same call the first time any check-related
			// method runs. initCheckedLayout is called before each so the row exists.
			checkBotton = new CheckMarkView(context);

			//checkBtn 的布局
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(checkBtnSize, checkBtnSize);
			params.setMargins(0, 0, marginA, 0);
			checkBotton.setLayoutParams(params);
		}

		//checkBtn侧边的text view
		if (initCheckedLayout() && checkTextView == null){
			checkTextView = new TextView(context);
			checkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BTN_TEXT_FONT_SIZE);
			checkTextView.setTextColor(BTN_TEXT_COLOR);
			checkTextView.setSingleLine();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			checkTextView.setLayoutParams(params);
		}

		// The result is based on checkTextView alone, but checkBotton is created in the same pass.
		// Callers that go on to use checkBotton rely on both being set together.
		return checkTextView!=null;
	}

	/**
	 * 初始化内容区域 布局 contentLayout
	 */
	private boolean initContentLayout(){
		//创建根布局
		if (initRoot() && contentLayout == null){
			// Shared parent of every content region. Its marginC side padding insets all content
			// children, and initContentBorder later merges the vertical margins between them.
			contentLayout = new LinearLayout(context);
			contentLayout.setGravity(Gravity.CENTER);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setPadding(marginC,0, marginC,0);
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return contentLayout != null;
	}

	/**
	 * 输入框样式
	 */
	private Drawable initInputDrawble() {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.TRANSPARENT);
		// The corner radius is converted from 2 dp, while the stroke width below is a raw value of
		// 1.
		drawable.setCornerRadius(Tools.getPixelByDip(2));

		drawable.setStroke(1, INPUT_BORDER_COLOR);
		return drawable;
	}

	/**
	 * 初始化输入框相关 inputLayout 以及 inputEditText
	 */
	private boolean initInputEditText() {
		//初始化输入框
		if (initContentLayout() && inputLayout == null){
			// A horizontal wrapper whose edit text has weight 1, so the text fills the row. Its
			// marginC margins above and below take part in the merging done by initContentBorder.
			inputLayout = new LinearLayout(context);
			inputLayout.setGravity(Gravity.CENTER);
			inputLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, marginC, 0, marginC);
			inputLayout.setLayoutParams(params);
		}

		if (initContentLayout() && inputEditText == null){
			inputEditText = new EditText(context);
			inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, INPUT_FONT_SIZE);
			inputEditText.setTextColor(INPUT_COLOR);
			inputEditText.setHighlightColor(INPUT_HIGH_LIGHT_COLOR);
			inputEditText.setBackgroundDrawable(initInputDrawble());
			inputEditText.setSingleLine();
			inputEditText.setPadding(marginA, marginA, marginA, marginA);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			inputEditText.setLayoutParams(params);
			// Asks the soft keyboard to appear whenever the dialog has an input box.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}

		return inputEditText != null;
	}

	/**
	 * left btn view 初始化结合LeftBtnText以及CustomLeftBtnListener
	 */
	private boolean initLeftBtnView(){
		//左侧的btn
		if (initBtnLayout() && leftBtnView == null){
			leftBtnView = new TextView(this.context);
			leftBtnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE);
			leftBtnView.setTextColor(BUTTON_COLOR);
			leftBtnView.setGravity(Gravity.CENTER);
			leftBtnView.setSingleLine();
			// Forwards to customLeftBtnListener, which starts as DEFAULT_CLICK_LISTENER, so the
			// button dismisses the dialog unless the listener is replaced.
			leftBtnView.setOnClickListener(mLeftBtnListener);
			leftBtnView.setBackgroundDrawable(initBtnDrawable());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A BUTTOM_MARGIN (30 dp) right margin spaces this button from the divider and right
			// button. The 10 dp padding repeats BUTTOM_PADDING's value as a literal.
			params.setMargins(0, 0, Tools.getPixelByDip(BUTTOM_MARGIN), 0);
			leftBtnView.setPadding(Tools.getPixelByDip(10), Tools.getPixelByDip(10),
					Tools.getPixelByDip(10), Tools.getPixelByDip(10));
			leftBtnView.setLayoutParams(params);
		}

		return leftBtnView!=null;
	}

	/**
	 * 初始化right btn view 结合RightBtnText以及CustomRightBtnListener
	 */
	private boolean initRightBtnView(){
		//右侧的btn
		if (initBtnLayout() && rightBtnView == null){
			rightBtnView = new TextView(this.context);
			rightBtnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, BUTTON_FONT_SIZE);
			rightBtnView.setTextColor(BUTTON_COLOR);
			rightBtnView.setGravity(Gravity.CENTER);
			rightBtnView.setSingleLine();
			rightBtnView.setOnClickListener(mRightBtnListener);
			rightBtnView.setBackgroundDrawable(initBtnDrawable());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// A right margin of marginC keeps the rightmost button off the dialog edge.
			params.setMargins(0, 0, marginC, 0);
			rightBtnView.setPadding(Tools.getPixelByDip(10), Tools.getPixelByDip(10),
					Tools.getPixelByDip(10), Tools.getPixelByDip(10));
			rightBtnView.setLayoutParams(params);
		}

		return rightBtnView!=null;
	}


	/**
	 * 合并内容区域中相邻子view之间的边距，只保留其中一个。
	 */
	private void initContentBorder(){
		// Runs once in show after all children are attached. It walks contentLayout's children in
		// order and, for each neighbouring pair, zeroes the smaller of the two facing margins so
		// only the larger gap remains. Example: the scroll view's bottom margin is 20 dp and the
		// input layout's top margin is 20 dp. Since 20 >= 20, the scroll view's bottom margin
		// becomes 0 and the gap is 20 dp instead of 40.
		LinearLayout.LayoutParams currParams = null,prevParams = null;

		if (contentLayout != null){
			//有标题时缩小内容文字区域的上边距
			if (titleLayout != null && contentScrollView != null){
				// With a title present, the text area's top margin drops from marginC to marginA
				// (10 dp). This must happen before the loop, because the loop compares these
				// margins.
				currParams = (LinearLayout.LayoutParams) contentScrollView.getLayoutParams();
				currParams.setMargins(0, marginA, 0,marginC);
			}

			for(int index=0;index < contentLayout.getChildCount();index++){
				ViewGroup.LayoutParams layoutParams = contentLayout.getChildAt(index).getLayoutParams();
				// A child whose params are not LinearLayout.LayoutParams reuses the previous
				// child's params object for the comparison.
				currParams = layoutParams instanceof LinearLayout.LayoutParams ?
						(LinearLayout.LayoutParams)layoutParams : currParams;

				//处理相邻两个子view的边距
				if (prevParams != null){
					//上一个的下边距不小于当前的上边距，去掉上一个的下边距
					if (prevParams.bottomMargin >= currParams.topMargin){
						prevParams.setMargins(
								prevParams.leftMargin,   prevParams.topMargin,
								prevParams.rightMargin, 0);
					}else{//否则去掉当前的上边距
						currParams.setMargins(
								currParams.leftMargin,   0,
								currParams.rightMargin, currParams.bottomMargin);
					}
				}

				prevParams = currParams;
			}
		}

	}

	/**
	 * 内容区域的content 初始化。
	 */
	private boolean initContentTextView(){
		//创建内容布局
		if (initContentLayout() && contentScrollView == null){
			// The scroll view, list view and text view are created together. As a result, show
			// adds both the scroll view and the list view whenever content text or single-choice
			// items were set.
			contentScrollView = new ScrollView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, marginC, 0, marginC);
			contentScrollView.setLayoutParams(params);
		}
		if (initContentLayout() && contentListView == null){
			contentListView = new ListView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, marginC, 0, marginC);
			contentListView.setLayoutParams(params);
		}
		if (initContentLayout() && contentTextView == null){
			contentTextView = new TextView(context);
			contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, CONTENT_FONT_SIZE);
			contentTextView.setTextColor(CONTENT_COLOR);
			// Adds CONTENT_LINE_SPACE (2 dp) of extra spacing between lines, with a multiplier of
			// 1.
			contentTextView.setLineSpacing(Tools.getPixelByDip(CONTENT_LINE_SPACE), 1);
			contentTextView.setGravity(Gravity.LEFT);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			contentTextView.setLayoutParams(params);
		}

		return contentTextView!=null;
	}

	/**
	 * 底部tips sub content
	 */
	private boolean initTipsTextView() {
		//创建底部布局
		if (initTipsLayout() && tipsTextView == null){
			tipsTextView = new TextView(context);
			tipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TIPS_FONT_SIZE);
			tipsTextView.setTextColor(TIPS_COLOR);
			tipsTextView.setSingleLine();

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
			// Tips and link both have weight 1, so they split the row's leftover width equally,
			// and the link text is end-aligned within its share.
			tipsTextView.setLayoutParams(params);
		}

		return tipsTextView != null;
	}

	/**
	 * 底部linkTextView
	 */
	private boolean initLinkTextView() {
		//创建底部布局
		if (initTipsLayout() && linkTextView == null){
			linkTextView = new TextView(context);
			linkTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, LINK_FONT_SIZE);
			linkTextView.setTextColor(LINK_COLOR);
			linkTextView.setGravity(Gravity.END);
			linkTextView.setSingleLine();
			// mLinkBtnListener does nothing beyond its Monitor calls unless setLinkBtnListener
			// supplied a listener.
			linkTextView.setOnClickListener(mLinkBtnListener);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
			linkTextView.setLayoutParams(params);
		}

		return linkTextView != null;
	}

	private boolean initTipsLayout(){
		//创建底部布局
		if (initContentLayout() && tipsLayout == null){
			// Shared parent of tips and link. Calling either setter creates it, and show adds
			// whichever of the two exist, tips first.
			tipsLayout = new LinearLayout(context);
			tipsLayout.setGravity(Gravity.CENTER);
			tipsLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tipsLayout.setPadding(0, marginA, 0,marginA);
			tipsLayout.setLayoutParams(params);
		}

		return tipsLayout != null;
	}

	/**
	 * init icon
	 */
	private boolean initIconImageView(){
		if (initTitleLayout() && iconImageView == null){
			// The icon sits to the left of the title with marginA spacing, because show adds the
			// icon before the title text.
			iconImageView = new ImageView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
			params.setMargins(0, 0, marginA, 0);
			iconImageView.setLayoutParams(params);
		}

		return iconImageView != null;
	}

	/**
	 * init title
	 */
	private boolean initTitleText(){
		if (initTitleLayout() && titleTextView == null){
			titleTextView = new TextView(context);
			titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_FONT_SIZE);
			titleTextView.setTextColor(TITLE_COLOR);
			titleTextView.setSingleLine();

			titleTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		return titleTextView!=null;
	}

	/**
	 * init title layout
	 */
	private boolean initTitleLayout(){
		if (initRoot() && titleLayout == null){
			titleLayout = new LinearLayout(context);
			titleLayout.setGravity(Gravity.LEFT);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// There is no bottom margin; spacing below the title comes from the content area's
			// margins, which initContentBorder shrinks to marginA when a title exists.
			params.setMargins(marginC, marginC, marginC, 0);
			titleLayout.setLayoutParams(params);
		}

		return titleLayout!=null;
	}

	/**
	 * Dialog背景样式
	 */
	private Drawable initDialogBackground(){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(BACKGROUND_COLOR);
		drawable.setCornerRadius(Tools.getPixelByDip(2));
		return drawable;
	}

	/**
	 * 初始化分割线
	 */
	private void initDivider(){
		// The horizontal divider is created only when there is a content area or custom view above
		// a button row. The vertical divider is created only when both buttons exist. Both are
		// decided when show runs.
		if (horiDivider == null && (contentLayout!=null || view !=null) && btnLayout != null){
			horiDivider = new View(context);
			horiDivider.setBackgroundColor(DIVIDER_COLOR);
			horiDivider.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DIVIDER_SIZE));
		}

		if (vertDivider == null && leftBtnView!=null&& rightBtnView!=null){
			vertDivider = new View(context);
			vertDivider.setBackgroundColor(DIVIDER_COLOR);
			vertDivider.setLayoutParams(new LinearLayout.LayoutParams(
					DIVIDER_SIZE, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 初始化 根布局
	 */
	private boolean initRoot() {
		// Every init chain bottoms out here, so the first setter for any region installs the root
		// as window content with the current dialogWidth. Calling setDialogWidth after that point
		// has no effect on the layout.
		if (root == null) {
			root = new LinearLayout(context);
			root.setGravity(Gravity.LEFT);
			root.setOrientation(LinearLayout.VERTICAL);

			root.setBackgroundDrawable(initDialogBackground());

			root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					//删除Listener
					root.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					int height = root.getHeight();
					// Only dialogs with content text that grew taller than dialogHeight (325 dp by
					// default) are capped. The height is fixed, and weight 1 on contentLayout, the
					// scroll view and the list view makes the content area absorb the difference,
					// so the text scrolls inside the capped dialog.
					if (contentLayout != null && contentTextView != null && height > dialogHeight){
						ViewGroup.LayoutParams params = root.getLayoutParams();
						params.height = dialogHeight;
						root.setLayoutParams(params);

						LinearLayout.LayoutParams btnParams;
						btnParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
						btnParams.weight = 1.0f;
						contentLayout.setLayoutParams(btnParams);

						btnParams = (LinearLayout.LayoutParams) contentScrollView.getLayoutParams();
						btnParams.weight = 1.0f;
						contentScrollView.setLayoutParams(btnParams);

						btnParams = (LinearLayout.LayoutParams) contentListView.getLayoutParams();
						btnParams.weight = 1.0f;
						contentListView.setLayoutParams(btnParams);
					}

					//根据dialog高度选择窗口动画
					Window win = getWindow();
					if (win!=null){
						int animId = 0;
						// height is the root's height measured before any cap. So a dialog taller
						// than cardSizeThd (500 dp) still gets the big card animation even after
						// being capped.
						if (height > cardSizeThd) {
							animId = dialogAnim.getDialogBigCardAnim();
						}else{
							animId = dialogAnim.getDialogSmallCardAnim();
						}

						// An id of 0 or less keeps the window's current animation.
						if (animId > 0){
							win.setWindowAnimations(animId);
						}
					}
				}
			});

			Window win = getWindow();
			if (win!=null){
				win.setContentView(root, new ViewGroup.LayoutParams(
						dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}

		return root != null;
	}

	/**
	 * 设置Dialog Title的显示文字
	 */
	@Override
	public void setTitle(@StringRes int titleId) {
		// Resolves the resource with context.getText so styled string spans survive, then uses the
		// CharSequence overload.
		setTitle(context.getText(titleId));
	}

	/**
	 * 设置Dialog Title的显示文字
	 */
	@Override
	public void setTitle(CharSequence title) {
		// The text goes into the custom title row; the platform title bar was removed by
		// FEATURE_NO_TITLE in the constructor.
		if (initTitleText()){
			titleTextView.setText(title);
		}
	}

	/**
	 * 设置Dialog中的icon
	 */
	public void setIcon(@DrawableRes int drawableId) {
		if (initIconImageView()){
			iconImageView.setImageResource(drawableId);
		}
	}

	/**
	 * 设置Dialog中的icon
	 * @param drawable
	 */
	public void setIcon(Drawable drawable) {
		if (initIconImageView()){
			iconImageView.setImageDrawable(drawable);
		}
	}

	/**
	 * 设置dialog的宽度。默认DIALOG_WIDTH
	 * @param widthDp 支持dp宽度设置
	 */
	public void setDialogWidth(int widthDp) {
		// Takes effect only if called before any setter creates the root, because the width is
		// passed to setContentView at that moment.
		this.dialogWidth = Tools.getPixelByDip(widthDp);
	}

	/**
	 * 设置dialog的高度。默认DIALOG_HEIGHT
	 * @param heightDp 支持dp高度设置
	 */
	public void setDialogHeight(int heightDp) {
		// The value is read in the first layout pass, so it applies whenever it is set before the
		// dialog is laid out.
		this.dialogHeight = Tools.getPixelByDip(heightDp);
	}

	/**
	 * 设置自定义View，show时代替内容区域显示。
	 * @param view 自定义view
	 */
	public void setView(View view) {
		// When set, show adds this view in place of contentLayout. Any content, input, check or
		// tips views configured earlier are still built but never shown.
		this.view = view;
	}

	/**
	 * 在content area 添加text。 多次调用 可以在原先的text后面追加文案。
	 * @param title 标题文字
	 * @param content 内容文字
	 */
	public void addContentText(CharSequence title, CharSequence content) {
		if (initContentTextView()){
			// Each non-empty part is appended, with a "\n\n" separator placed in front only when
			// text already exists. The separator's second newline gets an absolute size
			// (SUB_TITLE_SIZE before a title, CENTENT_TEXT_HEIGHT before content) and a near-zero
			// x scale, so the blank line's height follows that size. Example: on empty text, ("A",
			// "b") gives "A" at 15 sp, then a 10 sp blank line, then "b".
			contentTextView.setGravity(Gravity.START);
			if(Tools.isEmpty(title)==false){
				if(contentTextView.getText().length() >0){
					SpannableString sp =new SpannableString("\n\n");
					sp.setSpan(new AbsoluteSizeSpan(Tools.getPixelBySp(SUB_TITLE_SIZE)), 1,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new ScaleXSpan(SCALE_X), 1,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentTextView.append(sp);
				}

				SpannableString sp =new SpannableString(title);
				sp.setSpan(new AbsoluteSizeSpan(Tools.getPixelBySp(SUB_TITLE_SIZE)), 0,title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				contentTextView.append(sp);
			}

			if(Tools.isEmpty(content)==false){
				if(contentTextView.getText().length() >0){
					SpannableString sp =new SpannableString("\n\n");
					sp.setSpan(new ScaleXSpan(SCALE_X), 1,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new AbsoluteSizeSpan(Tools.getPixelBySp(CENTENT_TEXT_HEIGHT)), 1,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					contentTextView.append(sp);
				}

				contentTextView.append(content);
			}
		}
	}

	/**
	 * 设置内容区域的文字，会覆盖之前的文字。
	 */
	public void setContentText(CharSequence contentText) {
		if (initContentTextView()){
			// Replaces everything appended by addContentText, including its spans.
			contentTextView.setText(contentText);
		}
	}

	/**
	 * 设置checkBtn旁边的文字。点击该区域会切换checkBtn的状态并调用CheckBtnListener
	 * 该文字只显示一行
	 * 可以调用多次，会覆盖
	 */
	public void setBtnText(CharSequence btnText) {
		if (initCheckTextView()){
			checkTextView.setText(btnText);
		}
	}

	/**
	 * 返回checkBtn的选择状态
	 */
	public boolean isChecked() {
		boolean checked = false;
		if (initCheckTextView()){
			// Calling this before any check setter still builds the check row, so the row then
			// appears in show with an empty label.
			checked = checkBotton.isChecked();
		}

		return checked;
	}

	/**
	 * 设置checkBtn的选择状态。
	 */
	public void setBtnChecked(boolean checked) {
		if (initCheckTextView()){
			checkBotton.setChecked(checked);
		}
	}

	/**
	 * 用于CheckBtn的点击监听器。
	 */
	public void setCheckBtnListener(@Nullable final com.zenlenix.widget.CustomDialog.OnClickListener listener) {
		// The listener runs after the row has toggled the mark, so isChecked already reports the
		// new state inside it.
		this.customCheckBtnListener = listener;
	}

	/**
	 * 设置输入框可供编辑文本的Hint
	 */
	public void setInputTextHint(CharSequence hint) {
		if (initInputEditText()){
			inputEditText.setHint(hint);
		}
	}

	/**
	 * 设置输入框可供编辑文本的Text（初始默认值）
	 * 注意，设置了文字同时选中文字
	 */
	public void setInputText(CharSequence input) {
		if (initInputEditText()){
			inputEditText.setText(input);
			// Selects the whole text so typing replaces the default value. input is read for its
			// length, so it must be non-null.
			inputEditText.setSelection(0, input.length());//全选选中
		}
	}

	/**
	 * 设置tips的内容。同时，可以在右侧设置link超链接。
	 */
	public void setTips(CharSequence tips) {
		if (initTipsTextView()){
			tipsTextView.setText(tips);
		}
	}

	/**
	 * 设置link超链接内容
	 */
	public void setLinkText(CharSequence linkText) {
		if (initLinkTextView()){
			linkTextView.setText(linkText);
		}
	}

	/**
	 * 用于设置LinkText 的点击监听器。
	 */
	public void setLinkBtnListener(@Nullable final com.zenlenix.widget.CustomDialog.OnClickListener listener) {
		// Passing null leaves the link with no action.
		this.customLinkBtnListener = listener;
	}



	/**
	 * 设置底部左侧按钮Text区
	 */
	public void setLeftBtnText(@StringRes int leftBtnTextId) {
		if (initLeftBtnView()){
			leftBtnView.setText(leftBtnTextId);
		}
	}

	/**
	 * 设置底部左侧按钮Text区
	 */
	public void setLeftBtnText(CharSequence leftBtnText) {
		if (initLeftBtnView()){
			leftBtnView.setText(leftBtnText);
		}
	}

	/**
	 * 设置左侧Btn的点击监听器。
	 */
	public void setLeftBtnListener(@Nullable final com.zenlenix.widget.CustomDialog.OnClickListener listener) {
		// Replaces DEFAULT_CLICK_LISTENER. Passing null leaves the left button doing nothing, not
		// even dismissing.
		this.customLeftBtnListener = listener;
	}

	/**
	 * 设置底部右侧按钮Text区
	 */
	public void setRightBtnText(@StringRes int rightBtnTextId) {
		if (initRightBtnView()){
			rightBtnView.setText(rightBtnTextId);
		}
	}

	/**
	 * 设置底部右侧按钮Text区
	 */
	public void setRightBtnText(CharSequence rightBtnText) {
		if (initRightBtnView()){
			rightBtnView.setText(rightBtnText);
		}
	}

	/**
	 * 设置右侧Btn的点击监听器。
 	 */
	public void setRightBtnListener(@Nullable final com.zenlenix.widget.CustomDialog.OnClickListener listener) {
		// Replaces DEFAULT_CLICK_LISTENER, and null stops the right button from dismissing. The
		// single-choice listener is a separate field and still fires.
		this.customRightBtnListener = listener;
	}

	/**
	 * 设置右侧Btn的单选监听器，点击时回调当前选中的选项。
	 */
	public void setRightBtnListener(@Nullable final OnSingleClickListener listener) {
		// Shares its field with setSingleChoiceItems, so whichever is called last wins. It is
		// invoked after customRightBtnListener, with singleCheckedItem.
		this.singleClickListener = listener;
	}

	/**
	 * Cached child views stored as a row's tag, so recycled rows skip findViewById.
	 */
	private static class ItemViewHolder{
		ImageView iconView;
		TextView textView;
	}

	/**
	 * Non-static so getView can read the dialog's context and current singleCheckedItem.
	 */
	private class ItemListAdapter extends BaseAdapter{
		private CharSequence[] items;

		ItemListAdapter(CharSequence[] items){
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ItemViewHolder viewHolder;
			// A recycled view is reused only if its tag holds our holder. Otherwise the row layout
			// is inflated without attaching it to parent, as a ListView requires.
			if (view != null && view.getTag() instanceof ItemViewHolder){
				viewHolder = (ItemViewHolder) view.getTag();
			}else{
				view = LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.single_select_item, parent,false);

				viewHolder = new ItemViewHolder();
				viewHolder.iconView = (ImageView) view.findViewById(AppResourceIds.IdRes.image);
				viewHolder.textView = (TextView) view.findViewById(AppResourceIds.IdRes.text);

				view.setTag(viewHolder);
			}

			//更新数据
			viewHolder.textView.setText(items[position]);
			// The icon is recomputed on every bind, so notifyDataSetChanged after a click moves
			// the selected icon to the new row.
			if(singleCheckedItem ==position){
				viewHolder.iconView.setImageResource(AppResourceIds.DrawableRes.icon_single_selected);
			}else{
				viewHolder.iconView.setImageResource(AppResourceIds.DrawableRes.icon_single_normal);
			}

			return view;
		}
	}

	/**
	 * 设置单选效果
	 * @param items 内容
	 * @param singleChoiceItem 默认选中的单选
	 * @param listener dialog的单选点击回调，点击右侧按钮时会被回调
	 */
	@SuppressWarnings("AccessStaticViaInstance")
	public void setSingleChoiceItems(CharSequence[] items, int singleChoiceItem, OnSingleClickListener listener){
		// Stores the items, listener and initial index before building views. This replaces any
		// single-choice listener set earlier through setRightBtnListener.
		this.items = items;
		this.singleClickListener = listener;
		this.singleCheckedItem = singleChoiceItem;

		if (initContentTextView()){
			final ItemListAdapter adapter = new ItemListAdapter(items);

			contentListView.setAdapter(adapter);
			contentListView.setDivider(null);
			contentListView.setOverScrollMode(contentListView.OVER_SCROLL_NEVER);
			contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				@TransformedDCSDK
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// When Monitor.onItemClick returns true, the click is treated as handled and
					// the selection does not change. Both paths end with onItemClickEnd.
					if (Monitor.onItemClick(parent, itemView, position, id)) {
						Monitor.onItemClickEnd(null, null, 0, 0L);
						return;
					}

					// Only moves the highlight. The chosen index is delivered later, when the
					// right button is pressed.
					singleCheckedItem = position;

					adapter.notifyDataSetChanged();

					Monitor.onItemClickEnd(null, null, 0, 0L);
				}
			});

			//延迟定位到选中项
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 50 ms later on the main looper rather than immediately. An index of -1
					// skips marking and scrolling.
					if(singleCheckedItem!= -1) {
						contentListView.setItemChecked(singleCheckedItem, true);
						contentListView.setSelection(singleCheckedItem);
					}
				}
			},50);
		}
	}

	/**
	 * 设置 Dialog show
	 */
	@Override
	public void show() {
		// The showing flag makes the assembly run once. A later show() call does nothing, even
		// after a dismiss, because the flag is never cleared.
		if (!showing){
			showing = true;
			initDivider();

			boolean added;
			//添加Title布局
			added = addView(root, titleLayout);
			if (added){
				addView(titleLayout, iconImageView);
				addView(titleLayout, titleTextView);
			}

			//添加内容布局
			added = addView(root, view);
			if (!added){
				added = addView(root, contentLayout);
				if (added){
					added = addView(contentLayout, contentScrollView);
					if (added){
						addView(contentScrollView, contentTextView);
					}

					added = addView(contentLayout, contentListView);
					if (added){
						// contentTextView was already placed inside contentScrollView above, so
						// addView's parent check skips this call.
						addView(contentListView, contentTextView);
					}

					added = addView(contentLayout, inputLayout);
					if (added){
						addView(inputLayout, inputEditText);
					}

					added = addView(contentLayout, checkLayout);
					if (added){
						addView(checkLayout, checkBotton);
						addView(checkLayout, checkTextView);
					}

					added = addView(contentLayout, tipsLayout);
					if (added){
						addView(tipsLayout, tipsTextView);
						addView(tipsLayout, linkTextView);
					}
				}
			}

			//添加底部按钮
			addView(root, horiDivider);
			added = addView(root, btnLayout);
			if (added){
				addView(btnLayout, leftBtnView);
				// vertDivider exists only when both buttons do. With a single button it is null
				// and addView skips it.
				addView(btnLayout, vertDivider);
				addView(btnLayout, rightBtnView);
			}

			// Must run after every child is attached, because it compares neighbours in their
			// final order.
			initContentBorder();

			//设置dialog的相关属性
			super.setCancelable(cancelable);
			super.setCanceledOnTouchOutside(closeOnTouchOutside);

			// The real show happens only for a non-finishing Activity context. In every other case
			// nothing appears, yet showing stays true.
			if (context!=null && context instanceof Activity && !((Activity)context).isFinishing()){
				super.show();
			}
		}
	}

	/**
	 * 记录dialog是否可以取消，在show时生效
	 */
	@Override
	public void setCancelable(boolean flag) {
		// The value is only recorded and is applied in show, so calls made after show do not
		// change Dialog's behaviour.
		this.cancelable = flag;
	}

	/**
	 * 记录dialog是否可以点击外部取消，在show时生效
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		// The value is only recorded and is passed to Dialog in show.
		this.closeOnTouchOutside = cancel;
	}

	/**
	 * 获取 titleLayout
	 */
	public LinearLayout getTitleLayout() {
		// Returns null until the region's setter has run; this getter never creates views.
		return titleLayout;
	}

	/**
	 * 获取 iconImageView
	 */
	public ImageView getIconImageView() {
		return iconImageView;
	}

	/**
	 * 获取 titleTextView
	 */
	public TextView getTitleTextView() {
		return titleTextView;
	}

	/**
	 * 获取 contentLayout
	 */
	public LinearLayout getContentLayout() {
		return contentLayout;
	}

	/**
	 * 获取 contentTextView
	 */
	public TextView getContentTextView() {
		return contentTextView;
	}

	/**
	 * 获取 tipsTextView
	 */
	public TextView getTipsTextView() {
		return tipsTextView;
	}

	/**
	 * 获取 checkLayout
	 */
	public LinearLayout getCheckLayout() {
		return checkLayout;
	}

	/**
	 * 获取 checkTextView
	 */
	public TextView getCheckTextView() {
		return checkTextView;
	}

	/**
	 * 获取 contentInputEditText
	 */
	public EditText getInputEditText() {
		return inputEditText;
	}

	/**
	 * 获取 tipsLayout
	 */
	public LinearLayout getTipsLayout() {
		return tipsLayout;
	}

	/**
	 * 获取 btnLayout
	 */
	public LinearLayout getBtnLayout() {
		return btnLayout;
	}

	/**
	 * 获取 leftBtnView
	 */
	public TextView getLeftBtnView() {
		return leftBtnView;
	}

	/**
	 * 获取 rightBtnView
	 */
	public TextView getRightBtnView() {
		return rightBtnView;
	}

	/**
	 * 获取 linkTextView
	 */
	public TextView getLinkTextView() {
		return linkTextView;
	}

	/**
	 * 获取自定义view
	 */
	public View getView() {
		// Returns whatever setView stored, including null.
		return view;
	}

	/**
	 * 点击事件监听
	 */
	@Keep
	public interface OnClickListener {
		/**
		 * 点击事件
		 *
		 * @param customDialog 触发该点击事件的 Dialog
		 * @param view 触发该点击事件的 view
		 */
		void onClick(com.zenlenix.widget.CustomDialog customDialog, View view);
	}

	/**
	 * 用于单选选项框监听
	 */
	@Keep
	public interface OnSingleClickListener {
		/**
		 * 点击右侧按钮
		 * @param singleCheckedItem 选中的选项
		 */
		void onClick(com.zenlenix.widget.CustomDialog customDialog, int singleCheckedItem);
	}

	/**
	 * CheckBtn单选钩（有边框）
	 */
	private static class CheckMarkView extends View {
		/**
		 * Two line segments as fractions of the view size, four values each (x1, y1, x2, y2),
		 * sharing a middle point. onSizeChanged scales them into linePoints for drawLines.
		 */
		private static final float[] checkPoints = {
				0.3F, 0.53333336F,
				0.43333334F, 0.6333333F,
				0.43333334F, 0.6333333F,
				0.73333335F, 0.33333334F
		};


		private boolean checked = false;
		private int strokeWidth = 0;

		private float[] linePoints;
		private Paint paint;

		public CheckMarkView(Context context) {
			super(context);
			this.paint = new Paint();
			this.linePoints = new float[checkPoints.length];
			// The border and the check stroke share strokeWidth and TIPS_COLOR.
			this.strokeWidth = Tools.getPixelByDip(1);

			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.TRANSPARENT);
			drawable.setCornerRadius(Tools.getPixelByDip(strokeWidth));
			drawable.setStroke(strokeWidth, TIPS_COLOR);
			this.setBackgroundDrawable(drawable);

			paint.setColor(TIPS_COLOR);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(strokeWidth);
		}

		public void setChecked(boolean checked) {
			if (this.checked != checked){
				this.checked = checked;
				// Redraws only when the state actually changes.
				invalidate();
			}
		}

		public boolean isChecked() {
			return checked;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			if (checked){
				// When unchecked, only the bordered background is drawn.
				canvas.drawLines(linePoints, paint);
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			if (w != oldw){
				for(int index=0;index < checkPoints.length;index+=2){
					// Even indices are x values, recomputed from the width only when the width
					// changes. linePoints starts at all zeros until the first size change.
					linePoints[index] = w * checkPoints[index];
				}
			}

			if (h!=oldh){
				for(int index=1;index < checkPoints.length;index+=2){
					linePoints[index] = w * checkPoints[index];
				}
			}
		}
	}

	/**
	 * 默认的按钮点击监听器，点击后关闭dialog
	 */
	private final com.zenlenix.widget.CustomDialog.OnClickListener DEFAULT_CLICK_LISTENER = new com.zenlenix.widget.CustomDialog.OnClickListener() {
		@Override
		public void onClick(com.zenlenix.widget.CustomDialog CustomDialog, View view) {
			// Dismisses the dialog it is given, which is the one whose button was clicked.
			CustomDialog.dismiss();
		}
	};

	/**
	 * checkBtn 区域触发时的监听事件
	 */
	private com.zenlenix.widget.CustomDialog.OnClickListener customCheckBtnListener;
	//checkBtn的点击监听器
	private View.OnClickListener mCheckBtnListener = new View.OnClickListener() {
		@Override
		@SuppressWarnings("AccessStaticViaInstance")
		@TransformedDCSDK
		public void onClick(View view) {
			// When Monitor.onViewClick returns true, the click is treated as handled and nothing
			// else runs. Every path ends with onViewClickEnd.
			if (Monitor.onViewClick(view)) {
				Monitor.onViewClickEnd(null);
				return;
			}

			//初始化CheckText，同时触发checkBtn状态取反
			if (initCheckTextView()) {
				// The toggle happens before the user listener is called, so that listener sees the
				// new state.
				checkBotton.setChecked(!checkBotton.isChecked());
			}

			if (customCheckBtnListener != null) {
				customCheckBtnListener.onClick(com.zenlenix.widget.CustomDialog.this, view);
			}

			Monitor.onViewClickEnd(null);
		}
	};


	/**
	 * linkTextView 触发时的监听事件
	 */
	private com.zenlenix.widget.CustomDialog.OnClickListener customLinkBtnListener;
	//linkTextView的点击监听器
	private View.OnClickListener mLinkBtnListener = new View.OnClickListener() {
		@Override
		@TransformedDCSDK
		public void onClick(View view) {
			if (Monitor.onViewClick(view)) {
				Monitor.onViewClickEnd(null);
				return;
			}

			if (customLinkBtnListener != null) {
				customLinkBtnListener.onClick(com.zenlenix.widget.CustomDialog.this, view);
			}

			Monitor.onViewClickEnd(null);
		}
	};

	/**
	 * leftBtn 触发时的监听事件
	 */
	private com.zenlenix.widget.CustomDialog.OnClickListener customLeftBtnListener = DEFAULT_CLICK_LISTENER;
	//leftBtn的点击监听器
	private View.OnClickListener mLeftBtnListener = new View.OnClickListener() {
		@Override
		@SuppressWarnings("AccessStaticViaInstance")
		@TransformedDCSDK
		public void onClick(View view) {
			if (Monitor.onViewClick(view)) {
				Monitor.onViewClickEnd(null);
				return;
			}

			// customLeftBtnListener is initialised from DEFAULT_CLICK_LISTENER. Field initialisers
			// run in textual order, so that constant must stay declared above it.
			if (customLeftBtnListener != null) {
				customLeftBtnListener.onClick(com.zenlenix.widget.CustomDialog.this, view);
			}

			Monitor.onViewClickEnd(null);
		}
	};

	/**
	 * rightBtn 触发时的监听事件
	 * 若设置了单选监听器，点击时也会回调单选监听器
	 */
	private com.zenlenix.widget.CustomDialog.OnClickListener customRightBtnListener = DEFAULT_CLICK_LISTENER;
	/**
	 * Set by setSingleChoiceItems or the OnSingleClickListener overload of setRightBtnListener. It
	 * is read only when the right button is clicked.
	 */
	private OnSingleClickListener singleClickListener;
	//rightBtn的点击监听器
	private View.OnClickListener mRightBtnListener = new View.OnClickListener() {
		@Override
		@SuppressWarnings("AccessStaticViaInstance")
		@TransformedDCSDK
		public void onClick(View view) {
			if (Monitor.onViewClick(view)) {
				Monitor.onViewClickEnd(null);
				return;
			}

			if (customRightBtnListener != null) {
				// The default dismiss runs first. So with both listeners present, the
				// single-choice callback below fires on an already dismissed dialog.
				customRightBtnListener.onClick(com.zenlenix.widget.CustomDialog.this, view);
			}

			//同时回调单选监听器
			if (singleClickListener != null){
				// Passes the index last set by the initial value or a row click, regardless of
				// whether any row was tapped.
				singleClickListener.onClick(com.zenlenix.widget.CustomDialog.this, singleCheckedItem);
			}

			Monitor.onViewClickEnd(null);
		}
	};

}
