/*
 * Static helpers that build and immediately show the app's dialogs, in two families. The PopDialog
 * methods wrap a content view in a PopDialog and show it through a platform FragmentTransaction
 * under the shared tag dialogTag. dismissDialog and hidePopDialog later remove the fragment found
 * under that same tag. The create methods configure an AlertDialogBuilder or ActionSheetBuilder
 * with chained calls, show it, and return the builder so callers can close it. Their cancel
 * buttons close the dialog through the package's small dismiss listeners.
 */
package com.cp.app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cp.app.R;
import com.cp.app.widget.view.ActionSheetBuilder;
import com.cp.app.widget.view.AlertDialogBuilder;
import com.cp.app.widget.view.OnItemClickListener;
import com.cp.app.widget.view.PopDialog;
import com.cp.app.widget.view.abwheel.AbWheelDialogs;
import com.cp.app.widget.view.abwheel.AbWheelView;

import java.util.List;

public class DialogHelper {

	private static LayoutInflater inflater;

	private static Dialog currentDialog;

	private static View contentView;

	private static Button positiveButton;

	private static Button negativeButton;

	/**
	 * 显示和移除Dialog时使用的tag
	 */
	private static String dialogTag = "dialog";

	static PopDialog popDialog = null;

	static OnItemClickListener itemListener;

	DialogInterface.OnClickListener positiveListener;

	DialogInterface.OnClickListener negativeListener;

	/**
	 * Returns the parent activity when this activity is embedded in another one (getParent() is
	 * non-null); otherwise it returns the activity itself.
	 */
	public static Context getDialogContext(Activity activity) {
		return activity.getParent() != null ? activity.getParent() : activity;
	}

	/**
	 * Removes the fragment registered under dialogTag in a close-transition transaction. The
	 * commit runs even when no such fragment exists, which commits an empty transaction. The cast
	 * needs a FragmentActivity, and a ClassCastException or any other failure is caught and only
	 * printed, so callers never see an error.
	 */
	@SuppressLint("NewApi")
	public static void dismissDialog(Context context) {
		try {

			FragmentActivity fa = (FragmentActivity) context;
			FragmentTransaction transaction = fa.getFragmentManager().
					beginTransaction();
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			Fragment prev = fa.getFragmentManager().findFragmentByTag(dialogTag);
			if (prev != null) {
				transaction.remove(prev);
			}
			transaction.commit();//事务提交 
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a centred pop dialog with the right_slide and left_slide animation resources. The
	 * created PopDialog is not returned, so callers close it later with dismissDialog or
	 * hidePopDialog.
	 */
	public static void showDefaultPopDialog(View contentView) {
		showCenterPopDialog(contentView, R.anim.right_slide_in,
				R.anim.right_slide_out, R.anim.left_slide_in,
				R.anim.left_slide_out);
	}

	/**
	 * 中间出现
	 * @param contentView
	 * @param enterAni
	 * @param exitAni
	 * @param popEnterAni
	 * @param popExitAni
	 * @return
	 */
	public static PopDialog showCenterPopDialog(View contentView, int enterAni,
			int exitAni, int popEnterAni, int popExitAni) {
		return showPopDialog(contentView, enterAni, exitAni, popEnterAni,
				popExitAni, Gravity.CENTER);
	}
	/**
	 * 在底部显示Dialog
	 * @param contentView
	 * @param enterAni
	 * @param exitAni
	 * @param popEnterAni
	 * @param popExitAni
	 * @return
	 */
	public static PopDialog showBottomPopDialog(View contentView, int enterAni,
			int exitAni, int popEnterAni, int popExitAni) {
		return showPopDialog(contentView, enterAni, exitAni, popEnterAni,
				popExitAni, Gravity.BOTTOM);
	}
	/**
	 * 在指定位置展示Dialog
	 * @param contentView
	 * @param enterAni
	 * @param exitAni
	 * @param popEnterAni
	 * @param popExitAni
	 * @param position
	 * @return
	 */
	public static PopDialog showPopDialog(View contentView, int enterAni,
			int exitAni, int popEnterAni, int popExitAni, int position) {
		FragmentManager manager = null;
		// The view's context is cast to FragmentActivity with no catch, so a view inflated under
		// any other context throws ClassCastException here.
		FragmentActivity fa = (FragmentActivity) contentView.
		//获取关于View的当前Context的信息
		getContext();
		PopDialog mostfocusDialog = PopDialog.newInstanceWithGravity(1,
				android.R.style.Theme_Holo_Light_Dialog, position);
		mostfocusDialog.setContentView(contentView);
		manager = fa.getFragmentManager();
		FragmentTransaction transaction2 = manager.beginTransaction();
		// setCustomAnimations takes enter, exit, pop-enter and pop-exit in that order, which
		// matches this method's parameters. They must be set on the transaction before show()
		// receives it.
		transaction2.setCustomAnimations(enterAni, exitAni, popEnterAni,
				popExitAni);
		// Showing under the shared dialogTag is what lets dismissDialog find this dialog later.
		mostfocusDialog.show(transaction2, dialogTag);
		return mostfocusDialog;
	}

	public static PopDialog showPopDialogWithTransition(View contentView,
			int gravity) {
		FragmentManager manager = null;
		FragmentActivity fa = (FragmentActivity) contentView.getContext();
		PopDialog mostfocusDialog = PopDialog.newInstanceWithGravity(
				1,
				android.R.style.Theme_Holo_Light_Dialog,
				gravity);
		mostfocusDialog.setContentView(contentView);
		manager = fa.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Uses the standard open transition instead of custom animation resources; otherwise this
		// follows the same flow as showPopDialog.
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

		mostfocusDialog.show(transaction, dialogTag);
		return mostfocusDialog;
	}

	public static void hidePopDialog(View contentView) {
		dismissDialog(contentView.getContext());

		// The tagged dialog is removed first, and only then is the same view reported to
		// AppInfoProvider.
		AppInfoProvider.onDialogHidden(contentView);
	}

	public static AlertDialogBuilder createCustomConfirmDialog(Context context,
			View view, String title, View.OnClickListener l) {
		// The builder is created before the chain so that the cancel listener can hold a reference
		// to it. The caller's view becomes the dialog body.
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.build().addCustomView(view).setTitle(title)
				.setPositiveButton("确认", l)
				.setNegativeButton("取消", new DialogDismissListener(builder))
				.show();

		return builder;

	}

	public static AlertDialogBuilder createConfirmCancelDialog(Context context,
			String title, String message, View.OnClickListener l) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		// Same chain as createConfirmDialog, plus a cancel button that closes the dialog through
		// DialogCancelListener.
		builder.build().setCancelable(true).setTitle(title)
				.setMessage(message).setCancelable(true)
				.setPositiveButton("确认", l)
				.setNegativeButton("取消", new DialogCancelListener(builder))
				.show();

		return builder;

	}

	public static AlertDialogBuilder createConfirmDialog(Context context,
			String title, String message, View.OnClickListener l) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		// Has only a positive button, so closing the dialog is left to l or to the cancelable
		// setting.
		builder.build().setCancelable(true).setTitle(title)
				.setMessage(message).setCancelable(true)
				.setPositiveButton("确认", l).show();

		return builder;

	}

	public static AlertDialogBuilder createMessageCancelDialog(Context context,
			String message, View.OnClickListener l) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		// Message-only dialog with no title; its negative button closes it through
		// DialogConfirmDismissListener.
		builder.build().setCancelable(true).setMessage(message)
				.setCancelable(true).setPositiveButton("确认", l)
				.setNegativeButton("取消", new DialogConfirmDismissListener(builder))
				.show();

		return builder;

	}

	public static AlertDialogBuilder createMessageDialog(Context context,
			String message, View.OnClickListener l) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.build().setCancelable(true).setMessage(message)
				.setCancelable(true).setPositiveButton("确认", l).show();

		return builder;

	}

	/**
	 * 
	 * @param context
	 * @param title
	 * @param options
	 * @param l
	 *            每一项的点击事件
	 * @return
	 */
	public static ActionSheetBuilder createOptionsDialogWithTitle(
			Context context, int title, int[] options,
			OnItemClickListener[] l) {
		// The title is a string resource id, resolved with context.getString.
		ActionSheetBuilder builder = new ActionSheetBuilder(context)
				.build()
				.setCancelable(true)
				.setTitle(context.getString(title));

		// Options and listeners are paired by index, so l needs at least options.length entries or
		// an ArrayIndexOutOfBoundsException is thrown. For example, 3 options with 2 listeners
		// fail on index 2.
		for (int index = 0; index < options.length; index++) {
			builder.addItem(options[index], null, l[index]);
		}
		builder.show();

		return builder;

	}

	public static ActionSheetBuilder createOptionsDialog(Context context,
			int[] options, OnItemClickListener l) {
		//创建Builder对象
		ActionSheetBuilder builder = new ActionSheetBuilder(context).build()
				.setCancelable(true);

		for (int index = 0; index < options.length; index++) {
			// Every item gets the same listener l.
			builder.addItem(options[index], null, l);
			
		}
		builder.show();

		return builder;

	}

	public static AlertDialogBuilder createShareDialog(Context context,
			View view) {
		AlertDialogBuilder builder = new AlertDialogBuilder(context);
		builder.build()
				.addCustomView(view)
				.setTitle("分享到")
				.setNegativeButton("取消",
						new DialogShareDismissListener(builder));
		// Gravity, animation style and full width are all applied before show(), so the first
		// display already uses them.
		builder.setGravity(Gravity.BOTTOM);
		builder.setAnimationStyle();
		builder.setFullWidth();

		builder.show();
		return builder;
	}

	public static PopDialog showWheelPickerDialog(Activity activity,
			TextView textView, List<String> texts) {
		View view0 = LayoutInflater.from(activity).inflate(
				R.layout.dialog_pickview, null);
		AbWheelView abwheelView = (AbWheelView) view0
				.findViewById(R.id.abwheelview);
		Button btn_confirm = (Button) view0.findViewById(R.id.btn_confirm);

		// The wheel starts at textView's current text, or at a fixed placeholder string when that
		// text is empty.
		AbWheelDialogs.setupSimpleList(
				activity,
				textView,
				abwheelView,
				btn_confirm,
				textView.getText().toString().equals("") ? "未定" : textView
						.getText().toString(), texts);
		// view0 was inflated from the activity, so its context is the activity itself.
		// showPopDialogWithTransition casts that context to FragmentActivity.
		PopDialog dialog = DialogHelper
				.showPopDialogWithTransition(view0, Gravity.BOTTOM);
		return dialog;
	}

}
