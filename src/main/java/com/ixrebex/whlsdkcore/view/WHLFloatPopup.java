/*
 * A draggable floating ball shown in a PopupWindow and shared through one static instance. Its
 * layout holds the ball button and, when expanded, three menu buttons separated by divider lines.
 * Touches on the ball reach touch_action: a drag moves the popup, a release snaps it to the left
 * or right edge, and a release within the touch slop toggles the menu. Each release schedules a
 * message 5 seconds later that shrinks the popup back to ball size unless the menu is open. Both
 * update overloads record the last position in original_x/original_y, which a tap reuses as the
 * resting height.
 */
package com.ixrebex.whlsdkcore.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixrebex.whlsdkcore.R;
import com.ixrebex.whlsdkcore.WHLSDKPlatform;
import com.ixrebex.whlsdkcore.constants.SDKConstants;
import com.ixrebex.whlsdkcore.controller.WHLGiftCenterActivity;
import com.ixrebex.whlsdkcore.controller.WHLUserCenterActivity;
import com.ixrebex.whlsdkcore.manager.WHLPayManager;
import com.ixrebex.whlsdkcore.model.UserModel;
import com.ixrebex.whlsdkcore.tools.NSUserDefault;
import com.ixrebex.whlsdkcore.tools.WHLTool;
import com.ixrebex.whlsdkcore.tools.WHLUtil;

public class WHLFloatPopup extends PopupWindow {
    /**
     * A release closer to the press point than this on both axes counts as a tap.
     */
    private int touchSlop;
    /**
     * Created by getInstance. show and hidden act on this instance rather than on this, and
     * release sets it back to null.
     */
    private static WHLFloatPopup floatPopup = null;

    /**
     * Read once at construction from the system display metrics and used for edge snapping and
     * vertical clamping.
     */
    private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Side length in pixels of the ball (50dp). Each menu button is also size by size.
     */
    private int size = WHLUtil.dp2px(50);
    /**
     * Set once a move changes both coordinates, and cleared at release.
     */
    private boolean isMove;
    /**
     * showX/showY hold the snapped resting point, lastX/lastY the press point, curX/curY the
     * latest raw touch, and original_x/original_y the last point passed to update.
     */
    private float showX, showY, lastX, lastY, curX, curY, original_x, original_y;

    private ImageButton suspension_btn;

    //菜单是否展开
    private boolean showMenu = false;
    //移动时隐藏
    private boolean moveHiddenMenu = false;
    /**
     * Tells which edge the ball rests on, which decides the menu order and what each button index
     * does.
     */
    private boolean showLeft = true;
    private Activity context;
    private LinearLayout layout;

    private Handler handler;
    private Message message;

    public WHLFloatPopup(final Context context) {
        super();

        // The context must be an Activity, or this cast throws ClassCastException.
        this.context = (Activity) context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // A new instance has no layout yet, so this always builds one.
        if (layout == null) {
            layout = new LinearLayout(context);
        }

        // 去处内边距
        layout.setPadding(0, 0, 0, 0);
        layout.setBackground(context.getDrawable(R.drawable.pop_window_shape));
        layout.setGravity(Gravity.CENTER);

        setContentView(layout);
        add_max_button();
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 颜色透明
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);

        // 延时收起为小图标
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Shrinks when the menu is closed, or when a touch hid it (moveHiddenMenu). An
                // open menu left alone stays expanded.
                if (!showMenu || moveHiddenMenu) {
                    toSmallIcon(msg.arg1, msg.arg2);
                    showMenu = false;
                }
            }
        };
        // This first message is never sent. Each release replaces it with a new one.
        message = handler.obtainMessage();
        message.what = 0;

        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(false);
        layout.setAlpha(0.2f);
    }

    /**
     * Lazily builds the shared popup from WHLUtil.getContext(). The same instance is returned
     * until release clears it.
     */
    public static WHLFloatPopup getInstance() {
        if (floatPopup == null){
            floatPopup = new WHLFloatPopup(WHLUtil.getContext());
        }
        return floatPopup;
    }

    /**
     * Shows the shared popup at the top-left of the current window's decor view, and does nothing
     * if it is already showing.
     */
    public void show(){
        if (!floatPopup.isShowing()) {
            Window window = WHLUtil.getContext().getWindow();
            floatPopup.showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Collapses an open menu, dismisses the popup and rebuilds the layout with only the ball.
     */
    public void hidden(){
        if (showMenu) {
            hideMenu();
            showMenu = false;
        }
        if (floatPopup.isShowing()){
            dismiss();
            layout.removeAllViews();
            // The ball goes back in, so a later show() has something to show.
            add_max_button();
        }
    }

    /**
     * Resizes the popup to a single ball at the given point and fades it back to the idle alpha.
     */
    private void toSmallIcon(int x, int y) {
        if (showLeft) {
            update(x, y, size, size);
        } else {
            update(x, y, size, size);
        }
        layout.setAlpha(0.2f);
    }

    /**
     * Puts the popup back to ball size at the remembered edge and height. It does not reset
     * showMenu, so callers must do that.
     */
    private void hideMenu() {
        layout.setAlpha(0.2f);
        layout.removeAllViews();
        if (showLeft) {
            update(0, (int) showY, size, size);
        } else {
            update(screenWidth - size, (int) showY, size, size);
        }
        add_max_button();
    }

    /**
     * On the left the ball is added first, so the buttons extend to its right. On the right the
     * buttons are added first, so the ball ends up at the right end. For example, if size is 150
     * px, add_button_views returns 3 × 152 = 456 and the popup becomes 606 px wide.
     */
    private void showMenu() {
        layout.setAlpha(1);
        if (showLeft) {
            layout.removeAllViews();
            add_max_button();
            update((int) showX, (int) showY, add_button_views() + size, size);
        } else {
            layout.removeAllViews();
            int button_wh = add_button_views();
            add_max_button();
            update((int) showX, (int) showY, button_wh + size, size);
        }
    }

    /**
     * Adds three buttons with a line after each of the first two and returns 3 × (size + 2) as
     * their width. Each button's tag is its index, and on the right the tag order is reversed: tag
     * 0 is user centre on the left but account switch on the right, tag 2 is the opposite, and tag
     * 1 is always the gift centre.
     */
    private int add_button_views() {
        String[] buttonTags;
        String[] buttonTitles;
        String[] buttonsTag_l = new String[]{"sdk_me","sdk_package", "sdk_exchange"};
        String[] buttonsTitle_l = new String[]{"我的","礼包", "切换"};

        String[] buttonsTag_r = new String[]{"sdk_exchange", "sdk_package", "sdk_me"};
        String[] buttonsTitle_r = new String[]{"切换", "礼包", "我的"};
        if (showLeft) {
            buttonTags = buttonsTag_l;
            buttonTitles = buttonsTitle_l;
        } else {
            buttonTags = buttonsTag_r;
            buttonTitles = buttonsTitle_r;
        }
        int dy_width= 0;
        for (int i = 0; i < 3; i++) {
            Button button = new Button(context);
            button.setMinimumWidth(size/2);
            button.setMinimumHeight(size);
            button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // getIdentifier returns 0 for an unknown mipmap name, and getDrawable then throws
            // Resources.NotFoundException.
            Drawable top_img = context.getResources().getDrawable(getResource(buttonTags[i]));
            top_img.setBounds( 0,  0, WHLUtil.dp2px(15), WHLUtil.dp2px(15));

            button.setCompoundDrawables(null, top_img, null, null);
            button.setBackgroundColor(0x00000000);
            button.setTag(i);

            button.setTextSize(10);
            button.setText(buttonTitles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tags were set as Integer, so comparing their toString with "0", "1" and "2"
                    // matches the loop index.
                    if (v.getTag().toString().equals("0")) {
                        if (showLeft) {
                            Activity activity = WHLSDKPlatform.getInstance().config.activity;
                            Intent intent = new Intent(activity, WHLUserCenterActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        } else {
                            // Collapses and hides the ball, then after one second marks the stored
                            // user as logged out, saves it and reports the account switch through
                            // loginCompleteHandle.
                            toSmallIcon((int) showX, (int) showY);
                            dismiss();
                            getInstance().hidden();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserModel userModel = NSUserDefault.getLoginUser();
                                    userModel.isLogin = false;
                                    NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER, userModel);
                                    WHLSDKPlatform.getInstance().loginCompleteHandle.OnSwitchAccount("切换账号成功",0);
                                }
                            },1000);
                        }
                    } else if (v.getTag().toString().equals("1")) {
                        Activity activity = WHLSDKPlatform.getInstance().config.activity;
                        Intent intent = new Intent(activity, WHLGiftCenterActivity.class);
                        activity.startActivity(intent);
                    } else if (v.getTag().toString().equals("2")) {
                        if (showLeft) {
                            toSmallIcon((int) showX, (int) showY);
                            dismiss();
                            getInstance().hidden();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UserModel userModel = NSUserDefault.getLoginUser();
                                    userModel.isLogin = false;
                                    NSUserDefault.saveObject(WHLSDKPlatform.getInstance().config.activity, SDKConstants.FILENAME_KEY_USER, userModel);
                                    WHLSDKPlatform.getInstance().loginCompleteHandle.OnSwitchAccount("切换成功",0);
                                }
                            },1000);
                        } else {
                            Activity activity = WHLSDKPlatform.getInstance().config.activity;
                            Intent intent = new Intent(activity, WHLUserCenterActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                    }
                }
            });
            // A button created in this pass is never a child yet, so it is always added.
            if (layout.indexOfChild(button) < 0) {
                layout.addView(button);
                WHLTool.NSLog("未添加了按钮","");
            }else {
                WHLTool.NSLog("已经添加了按钮","");
            }
            dy_width += size+2;
            if (i < 2) {
                View line = new View(context);
                // The divider is size - size/2 tall, for example 75 px when size is 150.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, size - size / 2);

                line.setLayoutParams(layoutParams);
                line.setBackgroundColor(Color.parseColor("#D9B34C"));
                if (layout.indexOfChild(line) < 0) {
                    layout.addView(line);
                    WHLTool.NSLog("未添加了线条","");
                }else {
                    WHLTool.NSLog("已经添加了线条","");
                }
            }
        }
        return dy_width;

    }

    public int getResource(String imageName) {
       Context ctx = WHLPayManager.getInstance().context;
       return WHLPayManager.getInstance().context.getResources().getIdentifier(imageName, "mipmap", ctx.getPackageName());
    }
    /**
     * Creates a new ImageButton on each call, so suspension_btn always refers to the ball in the
     * current layout.
     */
    private void add_max_button() {
        suspension_btn = new ImageButton(context);
        suspension_btn.setMinimumWidth(size);
        suspension_btn.setMinimumHeight(size);
        suspension_btn.setBackgroundColor(0x00000000);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(size, size);
        suspension_btn.setLayoutParams(layoutParams);

        suspension_btn.setImageDrawable(context.getResources().getDrawable(R.mipmap.sdk_levitated_sphere));

        if (layout.indexOfChild(suspension_btn) < 0) {
            layout.addView(suspension_btn);
        }
        suspension_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch_action(event);
                // Returning true consumes the press, so the ball receives the whole gesture up to
                // ACTION_UP.
                return true;
            }
        });
    }

    private void touch_action(MotionEvent event) {
        curX = event.getRawX();
        curY = event.getRawY();
        switch (event.getAction()) {
            // DOWN falls through into MOVE. At that point cur equals last, so nothing moves, but
            // an open menu is collapsed and moveHiddenMenu is set.
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                // 按下时同样走移动处理
            case MotionEvent.ACTION_MOVE:
                if (showMenu) {
                    hideMenu();
                    moveHiddenMenu = true;
                }
                // The ball moves only when both coordinates differ from the press point
                // (lastX/lastY are not updated during a move). A purely horizontal or vertical
                // drag leaves it in place.
                if (!(Math.abs(curX - lastX) == 0) && !(Math.abs(curY - lastY) == 0)) {
                    //移动button
                    isMove = true;

                    layout.setAlpha(1);
                    // Clamps vertically by the finger position. For example, with size 150 and
                    // height 2000, curY 40 places it at y 0, curY 1950 places it at 1850, and x is
                    // always the finger minus 75.
                    if (curY < size/2) {
                        update((int) event.getRawX() - size / 2, 0);
                    } else if (curY > screenHeight - size / 2) {
                        update((int) event.getRawX() - size / 2, screenHeight - size);
                    } else {
                        //更新悬浮球控件的显示位置
                        update((int) event.getRawX() - size / 2, (int) event.getRawY() - size / 2);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer half. For example, with width 1080 and size 150, curX 600
                // snaps right with showX 930.
                if (curX < screenWidth / 2) {
                    showLeft = true;
                    showX = 0;
                    // Without a drag the ball keeps the last y passed to update.
                    if (!isMove){
                        showY= original_y;
                    }else {
                        showY = event.getRawY() - size / 2;
                    }

                } else {
                    showLeft = false;
                    showX = screenWidth - size;

                    if (!isMove){
                        showY= original_y;
                    }else {
                        showY = event.getRawY() - size / 2;
                    }

                }
                update((int) showX, (int) showY);

                float dx = lastX - curX;
                float dy = lastY - curY;
                // A tap toggles the menu. When DOWN has already hidden the menu, showMenu is still
                // true, so this hides it again and flips the flag to false.
                if (Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    if (!showMenu) {
                        showMenu();
                    } else {
                        hideMenu();
                    }
                    showMenu = !showMenu;
                    moveHiddenMenu = false;
                }

                if (isMove){
                    isMove = false;
                }

                // 移除待处理的收起消息
                handler.removeMessages(0);
                // 重新获取Message
                message = handler.obtainMessage();
                // A message that has already been sent cannot be reused, so a new one carries the
                // snapped point to toSmallIcon 5 seconds later.
                message.what = 0;
                message.arg1= (int) showX;
                message.arg2= (int) showY;

                handler.sendMessageDelayed(message, 5000);
                break;
        }
    }

    /**
     * 更新浮动窗口的位置
     *
     * @param x
     * @param y
     */
    @Override
    public void update(int x, int y) {
        // Both overloads record the position so that a later tap can reuse original_y.
        original_x = x;
        original_y = y;
        update(x, y, size, size);
    }

    @Override
    public void update(int x, int y, int width, int height) {
        original_x = x;
        original_y = y;
        super.update(x, y, width, height);
    }

    private OnClickListener mListener;

    public interface OnClickListener {
        public void onClick(int index);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Cancels the pending shrink, dismisses the popup and clears the shared instance, so the next
     * getInstance builds a new popup.
     */
    public void release() {
        handler.removeMessages(0);
        message = null;
        handler = null;
        dismiss();
        floatPopup = null;
    }
}
