/*
 * Shows toasts, snackbars and alert dialogs, passing the text of every toast and dialog through
 * parseMsg first. The overloads that take a resource id resolve the string through the Activity,
 * then hand it to the matching String overload. Each alert overload skips activities that are
 * finishing and shows the builder from build, which returns null when there is no activity or no
 * message. parseMsg runs MessageFormat only when arguments are given, turns br tags into newlines,
 * strips any other tags, and replaces ##key## markers with text from Profile.getLocDs.
 */
package it.zalrotia.mylib.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

import it.zalrotia.andlib.util.Strings;
import it.zalrotia.mylib.R;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Utility class to show alerts, toasts and so on.<br>
 * MessageFormat for messages is used in all this methods with few exceptions
 */
public class Talk {

	/**
	 * Matches two hashes around five or more word characters and captures the key, so "##abcde##"
	 * yields "abcde", while "##abc##" is too short and is left in place.
	 */
	static final Pattern libPattern = Pattern.compile("##(\\w{5,})##");

	public static void lToast(Activity act,int resource){
		lToast(act,act.getString(resource));
	}

	public static void lToast(Activity act,int resource,Object ... args){
		lToast(act,act.getString(resource),args);
	}

	public static void lToast(Activity act,String msg){
		// The empty array makes parseMsg skip MessageFormat, so braces and quotes in msg are shown
		// as written.
		lToast(act,msg,new Object[0]);
	}

	public static void lToast(Activity act,String msg,Object ... args){
		Toast.makeText(act,parseMsg(msg, args),Toast.LENGTH_LONG).show();
	}

	public static void sToast(Activity act,int resource) {
		sToast(act,act.getString(resource));
	}

	public static void sToast(Activity act,int resource,Object ... args){
		sToast(act,act.getString(resource),args);
	}

	public static void sToast(Activity act,String msg){
		sToast(act,msg,new Object[0]);
	}

	public static void sToast(Activity act,String msg,Object ... args){
		Toast.makeText(act,parseMsg(msg, args),Toast.LENGTH_SHORT).show();
	}

	public static void alert(Activity activity, @StringRes int resMessage) {
		alert(activity, null, resMessage,
				null,
				null);
	}

	public static void alert(Activity activity, @StringRes Integer resTitle, @StringRes int resMessage) {
		alert(activity, resTitle, resMessage,
				null,
				null);
	}

	public static void alert(Activity activity, @StringRes Integer resTitle, @StringRes int resMessage, final Runnable okCallback) {
		alert(activity, resTitle, resMessage,
				okCallback,
				null);
	}

	/**
	 * A dialog is shown only while the activity is not finishing, and an IllegalArgumentException
	 * from showing it is printed rather than thrown.
	 */
	public static void alert(Activity activity, @StringRes Integer resTitle, @StringRes int resMessage,
							 final Runnable okCallback, final Runnable cancelCallback) {
		try {
			if (!activity.isFinishing()) {
				AlertDialog.Builder builder = build(activity, resTitle, resMessage,
						okCallback,
						cancelCallback);
				if (builder != null)
					builder.show();
			}
		} catch (IllegalArgumentException ignore) {
			ignore.printStackTrace();
		}
	}

	public static AlertDialog.Builder build(Activity activity, @StringRes Integer resTitle, @StringRes int resMessage,
											final Runnable okCallback, final Runnable cancelCallback) {
		// A resource id of 0 means there is no message, so null is returned and the callers show
		// nothing.
		if (activity == null || resMessage == 0)
			return null;
		return build(activity,
				(resTitle != null ? activity.getString(resTitle) : null),
				activity.getString(resMessage),
				okCallback,
				cancelCallback);
	}


	public static void alert(Activity activity, String message) {
		// The cast is needed because a bare null would match both the Integer and the String title
		// overloads.
		alert(activity, (String) null, message, null, null);
	}

	public static void alert(Activity activity, String title, String message) {
		alert(activity, title, message, null, null);
	}

	public static void alert(Activity activity, String title, String message,
							 final Runnable okCallback) {
		alert(activity, title, message, okCallback, null);
	}

	public static void alert(Activity activity, String title, String message,
							 final Runnable okCallback, final Runnable cancelCallback) {
		try {
			if (!activity.isFinishing()) {
				AlertDialog.Builder builder = build(activity, title, message,
						okCallback,
						cancelCallback);
				if (builder != null)
					builder.show();
			}
		} catch (IllegalArgumentException ignore) {
			ignore.printStackTrace();
		}
	}



	/**
	 * Snackbar text is not passed through parseMsg, so tags and ##key## markers appear unchanged.
	 */
	public static void lSnackbar(View view, String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
	}

	public static void sSnackbar(View view, String message) {
		Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
	}

	public static AlertDialog.Builder build(Activity activity, String title, String message,
											final Runnable okCallback, final Runnable cancelCallback) {
		if ((activity == null) || (Strings.isBlank(message)))
			return null;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if(Strings.isNotBlank(title)) {
			builder.setTitle(title);
		}
		// With null args MessageFormat is skipped, so only tag handling and marker substitution
		// apply to the message.
		builder.setMessage(parseMsg(message, null));
		builder.setCancelable(true);
		// Back or an outside touch also runs cancelCallback, even when no negative button is
		// added.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				if (cancelCallback != null)
					cancelCallback.run();
			}
		});
		// The Cancel button is added only when there is a cancel callback, while OK is always
		// added.
		if (cancelCallback != null) {
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					if (cancelCallback != null)
						cancelCallback.run();
					}
			});
		}
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				if (okCallback != null)
					okCallback.run();
			}
		});
		return builder;
	}

	public static String format(int id, Object ... args){
		// Uses the application context from Profile, so no Activity is needed.
		Context context = Profile.getApp();
		return parseMsg(context.getString(id),args);
	}

	public static String format(String message, Object ... args){
		return parseMsg(message,args);
	}

	private static String parseMsg(String message,Object [] args){
		// Formats only when there are arguments, for example "Hi {0}" with "Ann" gives "Hi Ann".
		if((args!=null)&&(args.length>0))
			message=MessageFormat.format(message,args);

		// Must run before the general tag removal, which would otherwise delete the line breaks,
		// so "a<br/>b" becomes "a", a newline, "b".
		Pattern brPattern=Pattern.compile("<[Bb][Rr]/?>");
		message=brPattern.matcher(message).replaceAll("\n");

		// The lazy match removes each tag on its own, also across newlines, so "<b>x</b>" becomes
		// "x".
		Pattern tagPattern=Pattern.compile("<(.|\n)*?>");
		message=tagPattern.matcher(message).replaceAll("");

		Matcher matcher=libPattern.matcher(message);
		StringBuffer buffer=new StringBuffer(message.length());
		while(matcher.find()){
			String ds=Profile.getLocDs(matcher.group(1));
			// An unknown key is replaced by the empty string, so the marker disappears.
			if(ds==null)
				ds="";
			// quoteReplacement keeps a $ or backslash in the looked-up text literal.
			matcher.appendReplacement(buffer,Matcher.quoteReplacement(ds));
		}

		// Copies the text after the last marker, or the whole message when no marker matched.
		matcher.appendTail(buffer);
		message=buffer.toString();

		return message;
	}

}
