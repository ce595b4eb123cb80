/*
 * Builds a title bar in code with three tap areas: a left icon box pinned to the parent's left
 * edge, a right icon box pinned to the right edge, and a centered text box. Sizes, font size and
 * text color come from resources looked up by name through ResIdUtil, and all three constructors
 * run the same setup. One shared click handler tells the boxes apart by identity and passes the
 * tapped box and its child view to whichever OnTitleClickListener is set at that moment.
 */
package com.sj.pay.sdk.app.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.pay.sdk.app.util.ResIdUtil;

public class Title extends RelativeLayout {
  /**
   * Pixel height read from a dimension resource. It also serves as the minimum width of both side
   * boxes, so each side box keeps that width even when its icon has no image.
   */
  private int titleHeight;
  private int accentColor = Color.parseColor("#0f88eb");
  private int iconPadding;
  private float fontSize;
  private LinearLayout leftContainer;
  private LinearLayout centerContainer;
  private LinearLayout rightContainer;
  private ImageView leftIcon;
  private ImageView rightIcon;
  private TextView titleText;
  private OnTitleClickListener clickListener;

  public Title(Context context) {
    super(context);
    initViews();
  }

  public Title(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public Title(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * Order matters here. titleHeight must be read before the side boxes are built because they use
   * it as their minimum width. fontSize must be read before the center box sizes its text. The
   * listeners are wired last because they dereference all three containers.
   */
  private void initViews() {
    // 14 dp converted to pixels; at density 2.0 this gives 28 px of padding on every side of both
    // icons.
    iconPadding = dpToPx(14);
    titleHeight = (int) getResources().getDimension(ResIdUtil.getDimenId(getContext(), "pay_header_title_height"));
    initLeftView();
    fontSize = getResources().getDimension(ResIdUtil.getDimenId(getContext(), "pay_commnon_font_big"));
    initRightView();
    initCenterView();
    setupClickListeners();
  }

  private void initLeftView() {
    this.leftContainer = new LinearLayout(getContext());
    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
    leftContainer.setMinimumWidth(titleHeight);
    addView(leftContainer, params);
    leftIcon = new ImageView(getContext());
    leftIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    leftContainer.addView(leftIcon, createIconParams());
  }

  /**
   * Built after the side boxes, so it is the last child: where a long title overlaps them it is
   * drawn on top and receives touches first.
   */
  private void initCenterView() {
    centerContainer = new LinearLayout(getContext());
    LayoutParams params = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(CENTER_IN_PARENT);
    addView(centerContainer, params);
    titleText = new TextView(getContext());
    titleText.setGravity(Gravity.CENTER);
    titleText.setTextColor(getResources().getColor(ResIdUtil.getColorId(getContext(), "pay_common_title_text_color_black")));
    // getDimension already returns pixels, so the size is applied in px to avoid scaling for
    // density a second time.
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    centerContainer.addView(titleText, createIconParams());
  }

  private void initRightView() {
    rightContainer = new LinearLayout(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
    rightContainer.setMinimumWidth(titleHeight);
    addView(rightContainer, params);
    rightIcon = new ImageView(getContext());
    rightIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    rightContainer.addView(rightIcon, createIconParams());
  }

  private void setupClickListeners() {
    OnClickListener containerClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is read at click time, so one set or cleared after construction takes
        // effect; with none set, taps are ignored.
        if (clickListener == null)
          return;
        if (view == leftContainer) {
          clickListener.onLeftClick(leftContainer, leftIcon);
        } else if (view == rightContainer) {
          clickListener.onRightClick(rightContainer, rightIcon);
        } else if (view == centerContainer) {
          clickListener.onCenterClick(centerContainer, titleText);
        }
      }
    };
    this.leftContainer.setOnClickListener(containerClickListener);
    this.centerContainer.setOnClickListener(containerClickListener);
    this.rightContainer.setOnClickListener(containerClickListener);
  }

  /**
   * Shared by both icons and the title text: the child wraps its width, fills the box's height and
   * is centered in it.
   */
  private LinearLayout.LayoutParams createIconParams() {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    params.gravity = Gravity.CENTER;
    return params;
  }

  public int dpToPx(int dp) {
    // applyDimension returns a float and the cast truncates, e.g. 3 dp at density 1.5 is 4.5 and
    // becomes 4.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        getResources().getDisplayMetrics());
  }

  public void setOnTitleClickListener(OnTitleClickListener listener) {
    this.clickListener = listener;
  }

  public static abstract interface OnTitleClickListener {
    public abstract void onLeftClick(ViewGroup container, ImageView iconView);

    public abstract void onRightClick(ViewGroup containerView, ImageView iconView);

    public abstract void onCenterClick(ViewGroup container, TextView titleView);
  }
}
