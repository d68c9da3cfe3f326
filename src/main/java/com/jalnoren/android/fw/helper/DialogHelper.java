/*
 * Static helpers that build and show Android alert dialogs, custom-styled dialogs and bottom popup
 * menus. Overloads that take string resource ids resolve them with context.getString and delegate
 * to the String versions. The confirm-dialog chain ends in the eleven-argument
 * createDialogBuilder, which fills in platform OK/Cancel labels and dismissing listeners wherever
 * the caller gave none. Custom dialogs are created with a style, given their content view and
 * window attributes, and then shown. Bottom-select methods load a layout, wrap it in a full-width
 * PopupWindow shown at the bottom, and wire each item to run its PopBottomClickListener and then
 * dismiss.
 */
package com.jalnoren.android.fw.helper;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.click.PopBottomClickListener;

/**
 * Description : Dialog帮助类
 **/
public class DialogHelper {

    /**
     * 显示一般的警告提示对话框
     *
     * @param context    上下文
     * @param title      标题
     * @param content    内容
     * @param cancelable 是否可以通过按返回键取消对话框
     */
    public static void showAlertDialog(Context context, String title, String content, boolean cancelable) {
        // Icon 0 is skipped by createDialogBuilder, so this dialog has no icon, and the null
        // listener is replaced by one that only dismisses.
        showAlertDialog(context, 0, title, content, cancelable, null);
    }

    /**
     * 显示一般的警告提示对话框
     *
     * @param context    上下文
     * @param nId        对话框图标
     * @param title      对话框标题
     * @param content    对话框内容
     * @param cancelable 是否可以通过按返回键取消对话框
     * @param check      确认取消点击监听器
     */
    public static void showAlertDialog(Context context, int nId, String title, String content,
                                       boolean cancelable, OnClickListener check) {
        // Only a positive button is added, labelled with the platform OK string. When
        // Helper.isNull reports no listener, an inline listener that just dismisses the dialog is
        // used. Unlike showConfirmDialog there is no try/catch here, so an exception from create()
        // or show() reaches the caller.
        Dialog dialog = createDialogBuilder(context, nId, title, content, cancelable).setPositiveButton(
                android.R.string.ok, Helper.isNull(check) ? new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : check
        ).create();
        dialog.show();
    }

    /**
     * 显示带确认和取消按钮的警告提示对话框
     * [无自定义按钮]
     */
    public static void showConfirmDialog(Context context, int icon, String title, String content,
                                         boolean cancelable, int checkStrId,
                                         DialogInterface.OnClickListener check) {
        // Passes 0 and null for the cancel and custom buttons. The int overload turns these ids
        // into null labels, so the negative button still appears with its fallback label and
        // dismissing listener, while no neutral button is added.
        showConfirmDialog(context, icon, title, content, cancelable,
                checkStrId, check, 0, null, 0, null);
    }

    /**
     * 显示带确认和取消按钮的警告提示对话框
     *
     * @param context      上下文
     * @param title        对话框标题
     * @param content      对话框内容
     * @param cancelable   是否可以通过按返回键取消对话框
     * @param checkStrId   确认按钮文本
     * @param check        确认按钮点击监听器
     * @param unCheckStrId 取消按钮文本
     * @param unCheck      取消按钮点击监听器
     */
    public static void showConfirmDialog(Context context, String title, String content, boolean cancelable,
                                         int checkStrId, OnClickListener check, int unCheckStrId, OnClickListener unCheck) {
        // Icon 0 means no icon, and customStrId 0 becomes a null label, so only the confirm and
        // cancel buttons are shown.
        showConfirmDialog(context, 0, title, content, cancelable,
                checkStrId, check, unCheckStrId, unCheck, 0, null);
    }

    /**
     * 显示带自定义按钮的警告提示对话框
     *
     * @param context       上下文
     * @param icon          对话框图标
     * @param title         对话框标题
     * @param content       对话框内容
     * @param cancelable    是否可以通过按返回键取消对话框
     * @param checkStrId    确认按钮文本
     * @param check         确认按钮点击监听器
     * @param unCheckStrId  取消按钮文本
     * @param unCheck       取消按钮点击监听器
     * @param customStrId   自定义按钮文本
     * @param customOnClick 自定义按钮点击监听器
     */
    public static void showConfirmDialog(Context context, int icon, String title, String content,
                                         boolean cancelable, int checkStrId, DialogInterface.OnClickListener check,
                                         int unCheckStrId, OnClickListener unCheck, int customStrId, OnClickListener customOnClick) {
        // A resource id of 0 is mapped to null instead of calling getString(0), which would fail
        // to resolve. For example, checkStrId 0 and customStrId 0 reach createDialogBuilder as
        // null, so the positive button falls back to the platform OK text and the neutral button
        // is left out.
        showConfirmDialog(context, icon, title, content, cancelable,
                checkStrId == 0 ? null : context.getString(checkStrId), check,
                unCheckStrId == 0 ? null : context.getString(unCheckStrId), unCheck,
                customStrId == 0 ? null : context.getString(customStrId), customOnClick);
    }

    /**
     * 显示带自定义按钮的警告提示对话框
     *
     * @param context         上下文
     * @param icon            对话框图标
     * @param title           对话框标题
     * @param content         对话框内容
     * @param cancelable      是否可以通过按返回键取消对话框
     * @param checkStrId      确认按钮文本
     * @param check           确认按钮点击监听器
     * @param unCheckStrId    取消按钮文本
     * @param unCheck         取消按钮点击监听器
     * @param customStrId     自定义按钮文本
     * @param customOnClick   自定义按钮点击监听器
     */
    public static void showConfirmDialog(Context context, int icon, String title, String content,
                                         boolean cancelable, String checkStrId, DialogInterface.OnClickListener check,
                                         String unCheckStrId, OnClickListener unCheck,
                                         String customStrId, OnClickListener customOnClick) {
        // Any exception thrown while building or showing the dialog is caught and only printed, so
        // the caller gets no signal that the dialog failed to appear.
        try {
            createDialogBuilder(context, icon, title, content, cancelable, checkStrId, check,
                    unCheckStrId, unCheck, customStrId, customOnClick).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建对话框Builder
     *
     * @param context    上下文
     * @param icon       对话框图标
     * @param title      对话框标题
     * @param label      对话框内容
     * @param cancelable 是否可以通过按返回键取消对话框
     * @return 对话框Builder
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, int icon, String title,
                                                          String label, boolean cancelable) {
        // Title and cancelable flag are always applied. The icon is set only for a non-zero id,
        // and the message only when Helper.isNotEmpty accepts the label, so an empty label gives a
        // dialog with just a title.
        Builder builder = new Builder(context).setTitle(title).setCancelable(cancelable);
        if (icon != 0)
            builder.setIcon(icon);
        if (Helper.isNotEmpty(label)) {
            builder.setMessage(label);
        }
        return builder;
    }

    /**
     * Same as the int-icon builder, but takes a Drawable icon that is applied only when
     * Helper.isNotNull accepts it.
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, Drawable icon, String title,
                                                          String label, boolean cancelable) {
        Builder builder = new Builder(context).setTitle(title).setCancelable(cancelable);
        if (Helper.isNotNull(icon)) {
            builder.setIcon(icon);
        }
        if (Helper.isNotEmpty(label)) {
            builder.setMessage(label);
        }
        return builder;
    }

    /**
     * 创建对话框Builder
     *
     * @param context    上下文
     * @param icon       对话框图标
     * @param title      对话框标题
     * @param label      对话框内容
     * @param cancelable 是否可以通过按返回键取消对话框
     * @return 对话框Builder
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, int icon, int title,
                                                          int label, boolean cancelable) {
        // Resource-id variant. The title id is passed to setTitle as given, while an icon or
        // message id of 0 is skipped.
        Builder builder = new Builder(context).setTitle(title).setCancelable(cancelable);
        if (icon != 0)
            builder.setIcon(icon);
        if (label != 0) {
            builder.setMessage(label);
        }
        return builder;
    }

    /**
     * 创建对话框Buider，包含【确认】【取消】按钮，自定义按钮文本不为空时再加【自定义】按钮
     *
     * @param context       上下文
     * @param icon          对话框图标
     * @param title         对话框标题
     * @param label         对话框内容
     * @param cancelable    是否可以通过按返回键取消对话框
     * @param checkStrId    确认按钮文本
     * @param check         确认按钮点击监听器
     * @param unCheckStrId  取消按钮文本
     * @param unCheck       取消按钮点击监听器
     * @param CustomStrId   自定义按钮文本
     * @param customOnClick 自定义按钮点击监听器，如果为null，自定义按钮默认关闭对话框
     * @return 对话框Builder
     */
    public static AlertDialog.Builder createDialogBuilder(Context context, int icon, String title,
                                                          String label, boolean cancelable, String checkStrId,
                                                          OnClickListener check, String unCheckStrId,
                                                          OnClickListener unCheck, String CustomStrId, OnClickListener customOnClick) {
        // Starts from the basic builder, then always adds a positive and a negative button and
        // adds a neutral button only when CustomStrId is non-empty. Each button whose listener is
        // missing gets a listener that just dismisses. Labels fall back to the platform OK and
        // Cancel strings when Helper.isEmpty rejects the given text.
        Builder builder = createDialogBuilder(context, icon, title, label, cancelable);
        builder.setPositiveButton(Helper.isEmpty(checkStrId) ? context.getString(android.R.string.ok) : checkStrId,
                Helper.isNull(check) ? new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : check);
        builder.setNegativeButton(Helper.isEmpty(unCheckStrId) ? context.getString(android.R.string.cancel) : unCheckStrId,
                Helper.isNull(unCheck) ? new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                } : unCheck);
        // The neutral button is the only optional one, so an empty or null CustomStrId gives a
        // two-button dialog.
        if (Helper.isNotEmpty(CustomStrId))
            builder.setNeutralButton(CustomStrId,
                    Helper.isNull(customOnClick) ? new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    } : customOnClick);
        return builder;
    }

    /**
     * 显示自定义样式的对话框，可自定义内容视图
     *
     * @param context 上下文
     * @param view    自定义显示视图
     * @return 自定义样式对话框
     */
    public static Dialog showCustomDialog(Context context, View view) {
        // Defaults to centred placement at 80% of the screen width, for example 864 px on a 1080
        // px wide display.
        return showCustomDialog(context, view, Gravity.CENTER, 0.8f);
    }

    /**
     * 显示自定义样式的对话框，可设置对话框显示位置，宽度百分比，可自定义内容视图
     *
     * @param context  上下文
     * @param view     自定义显示视图
     * @param gravity  对话框显示位置
     * @param fPersent 对话框宽度百分比
     * @return 自定义样式对话框
     */
    public static Dialog showCustomDialog(Context context, View view, int gravity, float fPersent) {
        // Uses the framework style FW_Custom_Dialog and makes the dialog closable both by touching
        // outside and by the back key.
        return showCustomDialog(context, R.style.FW_Custom_Dialog,
                view, gravity, fPersent, true, true);
    }

    /**
     * 显示自定义样式的对话框，可设置对话框y轴位置，宽度绝对值，可自定义内容视图
     *
     * @param context    上下文
     * @param style      对话框样式
     * @param view       自定义显示视图
     * @param y          对话框y轴位置
     * @param width      对话框宽度绝对值
     * @param canceable  对话框在touch外部的时候是否可以关闭
     * @param cancelable 对话框是否可以取消，点击返回键关闭
     * @return 自定义样式对话框
     */
    public static Dialog showCustomDialogHasHeight(Context context, int style, View view, int y,
                                                   int width, boolean canceable, boolean cancelable) {
        // Width here is an absolute pixel value, not a fraction. y is written straight into the
        // window attributes before show(), and no gravity is set, so the dialog keeps the style's
        // default gravity.
        Dialog dialog = new Dialog(context, style); // 创建自定义样式dialog
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setCanceledOnTouchOutside(canceable);
        dialog.setCancelable(cancelable);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The attribute object is changed in place before show(), so the width and vertical offset
        // are in place when the window is displayed.
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = width;
        layout.y = y;
        dialog.show();
        return dialog;
    }

    /**
     * 显示自定义样式的对话框，可设置对话框x、y轴位置，宽度绝对值，可自定义内容视图
     *
     * @param context    上下文
     * @param style      对话框样式
     * @param view       自定义显示视图
     * @param y          对话框y轴位置
     * @param x          对话框x轴位置
     * @param width      对话框宽度绝对值
     * @param canceable  对话框在touch外部的时候是否可以关闭
     * @param cancelable 对话框是否可以取消，点击返回键关闭
     * @return 自定义样式对话框
     */
    public static Dialog showCustomDialogHasHeight(Context context, int style, View view, int y, int x,
                                                   int width, boolean canceable, boolean cancelable) {
        // Same flow as the y-only overload, but also writes a horizontal offset x into the window
        // attributes before showing.
        Dialog dialog = new Dialog(context, style); // 创建自定义样式dialog
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.setCanceledOnTouchOutside(canceable);
        dialog.setCancelable(cancelable);
        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Width, y and x are all raw pixel values copied unchanged into the window attributes.
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = width;
        layout.y = y;
        //设置x轴方向偏移
        layout.x = x;
        dialog.show();
        return dialog;
    }

    /**
     * 显示自定义样式的对话框，可设置对话框显示位置，宽度百分比，可自定义内容视图
     *
     * @param context    上下文
     * @param style      对话框样式
     * @param view       自定义显示视图
     * @param gravity    对话框显示位置
     * @param fPersent   对话框宽度百分比
     * @param canceable  对话框在touch外部的时候是否可以关闭
     * @param cancelable 对话框是否可以取消，点击返回键关闭
     * @return 自定义样式对话框
     */
    public static Dialog showCustomDialog(Context context, int style, View view, int gravity,
                                          float fPersent, boolean canceable, boolean cancelable) {
        // Order matters: the content view, gravity, cancel flags and width are all applied before
        // show(). A null view is allowed and leaves the styled dialog without a content view.
        Dialog dialog = new Dialog(context, style); // 创建自定义样式dialog
        if (view != null) {
            dialog.setContentView(view);
        }
        dialog.getWindow().setGravity(gravity);// 设置对话框显示位置，可以设置成 BOTTOM，表示从底部弹出
        // 屏幕四周空白处触摸对话框是否可以消失
        dialog.setCanceledOnTouchOutside(canceable);
        dialog.setCancelable(cancelable);
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the default display's size so that the width can be computed as a fraction
        // of the screen.
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        // Width is the screen width in pixels times fPersent, truncated to an int. For example,
        // 1080 * 0.8f gives 864. A value above 1 would give a width wider than the screen.
        layout.width = (int) (dm.widthPixels * fPersent);
        dialog.show();
        return dialog;
    }


    /**
     * Resolves the item and title resource ids and delegates to the two-row String variant.
     */
    public static PopupWindow showBottomSelect(final Context context, int first, int title, final PopBottomClickListener firstClick) {
        return showBottomSelect(context, context.getString(first), context.getString(title), firstClick);
    }

    /**
     * 显示红色底部弹出选择框
     */
    public static PopupWindow showRedBottomSelect(final Context context, int first, int title, final PopBottomClickListener firstClick) {
        // Uses the same two-row layout as the String variant. The only difference is that the
        // first item's text is drawn in red.
        View view = ResourceHelper.loadLayout(context, R.layout.dialog_bottom_pop_two);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        TextView first_item = (TextView) view.findViewById(R.id.tv_first_item);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        // The popup spans the full width and wraps its content height. Being focusable lets it
        // take key input such as the back key.
        final PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.update();
        // Setting a non-null background drawable, even one with no bitmap, is what lets
        // PopupWindow respond to outside touches and the back key on older platform versions.
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindowDialog.setOutsideTouchable(true);

        // Hides the soft keyboard when an input method is active, so it does not cover the popup.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (mPopupWindowDialog != null) {
            // Shown anchored to the bottom, centred horizontally with zero offsets. Texts and
            // listeners are set after this call, which still works because the same live views are
            // updated.
            mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Only this variant recolours the first item. Its text is otherwise the same as in
        // showBottomSelect.
        first_item.setTextColor(Color.RED);
        first_item.setText(first);
        tv_title.setText(title);
        // Tapping the title closes the popup without running any callback.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        first_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before dismiss, so it executes while the popup is
                // still showing.
                firstClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        // A tap on the root layout outside the item rows also closes the popup without running a
        // callback.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        return mPopupWindowDialog;
    }

    /**
     * Plain two-row bottom menu: one actionable item plus a title, loaded from
     * dialog_bottom_pop_two.
     */
    public static PopupWindow showBottomSelect(final Context context, String first, String title, final PopBottomClickListener firstClick) {
        View view = ResourceHelper.loadLayout(context, R.layout.dialog_bottom_pop_two);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        TextView first_item = (TextView) view.findViewById(R.id.tv_first_item);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        final PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.update();
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindowDialog.setOutsideTouchable(true);

        // The same keyboard-hiding step as the red variant, run before the popup is shown.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (mPopupWindowDialog != null) {
            mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Text is set after the popup is already visible. The first item keeps the layout's own
        // text colour.
        first_item.setText(first);
        tv_title.setText(title);
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        // Runs the caller's callback first and then dismisses, matching the other item handlers.
        first_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        // A tap on the root background dismisses the popup without running a callback.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        return mPopupWindowDialog;
    }

    /**
     * 显示底部弹出上下选择框
     */
    public static PopupWindow showBottomSelect(final Context context, int first, int second, int title,
                                               final PopBottomClickListener firstClick,
                                               final PopBottomClickListener secondClick) {
        // Resolves all three resource ids and delegates to the two-item String variant.
        return showBottomSelect(context, context.getString(first), context.getString(second), context.getString(title),
                firstClick, secondClick);
    }

    public static PopupWindow showBottomSelect(final Context context, String first, String second, String title,
                                               final PopBottomClickListener firstClick,
                                               final PopBottomClickListener secondClick) {
        // Reuses the three-item layout and hides its third row, so a single layout serves both the
        // two-item and three-item menus.
        View view = ResourceHelper.loadLayout(context, R.layout.dialog_bottom_pop_three);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        TextView first_item = (TextView) view.findViewById(R.id.tv_first_item);
        TextView second_item = (TextView) view.findViewById(R.id.tv_second_item);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        final PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.update();
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindowDialog.setOutsideTouchable(true);

        // Hides the soft keyboard before the popup appears, as in the other bottom menus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if (mPopupWindowDialog != null) {
            mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        first_item.setText(first);
        second_item.setText(second);
        tv_title.setText(title);
        // Hiding the third item and the line_2 view with GONE removes them from the layout, so the
        // popup's wrap-content height shrinks to two rows.
        view.findViewById(R.id.tv_third_item).setVisibility(View.GONE);
        view.findViewById(R.id.line_2).setVisibility(View.GONE);

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        // Each item runs its own callback and then dismisses, so at most one callback fires per
        // popup.
        first_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        // The second row's handler pairs with secondClick in the same callback-then-dismiss order.
        second_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        // A tap on the root layout closes the popup without running any item callback.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        return mPopupWindowDialog;
    }

    /**
     * 显示底部弹出三项选择框
     */
    public static PopupWindow showBottomSelect(final Context context, int first, int second, int third, int title,
                                               final PopBottomClickListener firstClick,
                                               final PopBottomClickListener secondClick,
                                               final PopBottomClickListener thirdClick) {
        // Resolves the three item ids and the title id, then delegates to the three-item String
        // variant.
        return showBottomSelect(context, context.getString(first), context.getString(second), context.getString(third),
                context.getString(title), firstClick, secondClick, thirdClick);
    }

    public static PopupWindow showBottomSelect(final Context context, String first, String second, String third, String title,
                                               final PopBottomClickListener firstClick,
                                               final PopBottomClickListener secondClick,
                                               final PopBottomClickListener thirdClick) {
        // Same layout as the two-item String variant, but here all three rows stay visible,
        // including the line_2 view.
        View view = ResourceHelper.loadLayout(context, R.layout.dialog_bottom_pop_three);
        RelativeLayout rl_root = (RelativeLayout) view.findViewById(R.id.rl_root);
        TextView first_item = (TextView) view.findViewById(R.id.tv_first_item);
        TextView second_item = (TextView) view.findViewById(R.id.tv_second_item);
        TextView third_item = (TextView) view.findViewById(R.id.tv_third_item);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

        final PopupWindow mPopupWindowDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindowDialog.setFocusable(true);
        mPopupWindowDialog.update();
        mPopupWindowDialog.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        mPopupWindowDialog.setOutsideTouchable(true);

        // Dismisses the keyboard when an input method is active, before showing the popup.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // Anchored bottom-centre with zero offsets, like every other bottom menu in this class.
        if (mPopupWindowDialog != null) {
            mPopupWindowDialog.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        first_item.setText(first);
        second_item.setText(second);
        // The third row gets its text here. Unlike the two-item variant, nothing is hidden.
        third_item.setText(third);
        tv_title.setText(title);

        // The title acts as a close control and fires no callback.
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        first_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        second_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        // The third row runs thirdClick and then dismisses, completing the one-callback-per-row
        // mapping.
        third_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdClick.click();
                mPopupWindowDialog.dismiss();
            }
        });
        // A tap on the root background area dismisses the popup with no callback.
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindowDialog.dismiss();
            }
        });
        return mPopupWindowDialog;
    }
}
