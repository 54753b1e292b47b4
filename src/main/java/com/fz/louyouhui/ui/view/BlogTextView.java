/*
 * Renders blog posts and comments as styled, clickable text and handles link taps itself. setBlog
 * turns the post's markup and emoticon codes into spans. The three setCommemt variants build an
 * optional "回复" reply prefix with a clickable name, followed by the comment body, and record which
 * comment is shown for later copying. Every text then passes through the setText override, which
 * adds links and keeps the buffer Spannable. onTouchEvent sends single-finger touches through
 * handledLinkTouch, which clicks the touched span, highlights it and runs a long-press timer,
 * falling back to normal TextView handling otherwise.
 */
package com.fz.louyouhui.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;
import android.widget.Toast;

import com.fz.louyouhui.elements.CommentAct;
import com.fz.louyouhui.elements.CommentMsg;
import com.fz.louyouhui.elements.elements2.CommentElement;
import com.fz.louyouhui.utils.CateClickSpan;
import com.fz.louyouhui.utils.CateTagHandler;
import com.fz.louyouhui.utils.CommonUtils;
import com.fz.louyouhui.utils.FaceUtil;
import com.fz.louyouhui.utils.MyLinkify;

public class BlogTextView extends TextView {

	/**
	 * 0 after setBlog and 1 after any setCommemt variant; MenuHandler uses it to choose between
	 * copying the whole text and copying the current comment's content.
	 */
	private int type = 0;
	/**
	 * At most one of these three is non-null: each setCommemt variant sets its own and clears the
	 * other two, and the copy menu item reads whichever is set.
	 */
	private CommentMsg currentComment;
	private CommentAct currentMineComment;
	private CommentElement currentCommentEl;
	/**
	 * Single shared highlight span that is moved onto the pressed link; while null, links get no
	 * pressed highlight.
	 */
	private BackgroundColorSpan mBackgroundColorSpan;
	/**
	 * Link under the finger from ACTION_DOWN until ACTION_UP; null when the touch started outside
	 * every link.
	 */
	private ClickableSpan mSelectedLink;
	/**
	 * Set by CheckForLongPress when a long click was handled, so the following ACTION_UP skips the
	 * link's click.
	 */
	private boolean mHasPerformedLongPress;
	private UnsetLinkPressedState mUnsetLinkPressedState;
	private CheckForLongPress mPendingCheckForLongPress;

	public BlogTextView(Context context) {
		super(context);
	}

	public BlogTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BlogTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setDPTextSize(int dp) {
		setTextSize(TypedValue.COMPLEX_UNIT_DIP,dp);
	}

	public void setLinkSelectedBackground(int color) {
		mBackgroundColorSpan = new BackgroundColorSpan(color);
	}

	public void setBlog(String des) {
		setMovementMethod(LinkMovementMethod.getInstance());
		type = 0;
		// The cast requires convert() to return a SpannableStringBuilder, and that builder is what
		// FaceUtil receives as its last argument.
		SpannableStringBuilder spanned = (SpannableStringBuilder) new CateTagHandler(
				getContext(), des).convert(); // 使用自定义的转化器，将html代码转为android支持的textview格式
		spanned = FaceUtil.getInstance().convertNormalStringToSpannable(
				getContext(), des, 20, spanned); // 使用自定义的表情转化器，将预定义的字符转为图片
		setText(spanned);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		// Wrapping every incoming text keeps getText() Spannable, which handledLinkTouch and
		// setLinkPressed depend on; the SpannableString copy carries over existing spans, and
		// MyLinkify then adds its links on top.
		SpannableString span = new SpannableString(text);
		MyLinkify.addLinks(span, 0X0F);
		super.setText(span, type);
	}

	public void setCommemt(CommentMsg comment, String userid) {
		setMovementMethod(LinkMovementMethod.getInstance());
		type = 1;
		currentComment = comment;
		currentMineComment = null;
		currentCommentEl = null;
		SpannableStringBuilder style = new SpannableStringBuilder();

		if (comment != null) {
			// The reply prefix is built only when to_user is non-empty and not "0"; otherwise just
			// the comment body is appended.
			if (!TextUtils.isEmpty(comment.getTo_user())
					&& !comment.getTo_user().equals("0")) {
				StringBuilder stringBuilder = new StringBuilder();
				stringBuilder.append("回复");
				// The clickable span covers offsets 2 to name length + 2, the name right after the
				// two-character "回复"; for name "abcd" it spans 2..6. With an empty to_username
				// nothing is appended here, so the text starts at ": ".
				if (!TextUtils.isEmpty(comment.getTo_username())) {
					stringBuilder.append(comment.getTo_username());
					style.append(stringBuilder.toString());
					style.setSpan(
							new CateClickSpan(getContext(),
									1, ""
											+ comment.getTo_user(),
									comment.getTo_username()), 2,
							comment.getTo_username().length() + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				style.append(FaceUtil.getInstance()
						.convertNormalStringToSpannableString(getContext(),
								": " + comment.getComment_content(), 18));
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				style.append(stringBuilder.toString());
				style.append(FaceUtil.getInstance()
						.convertNormalStringToSpannableString(getContext(),
								comment.getComment_content(), 18));
			}

			setText(style);
		}
	}
	
	public void setCommemt2(CommentAct comment, String userid) {
		setMovementMethod(LinkMovementMethod.getInstance());
		type = 1;
		currentMineComment = comment;
		currentComment = null;
		currentCommentEl = null;
		SpannableStringBuilder style = new SpannableStringBuilder();
		
		if (comment != null) {
			if (!TextUtils.isEmpty(comment.getTo_user())
					&& !comment.getTo_user().equals("0")) {
				// When the commenter is also the recipient, the prefix is left out and only the
				// body is shown; in this variant the span label is the to_user value itself.
				if (!TextUtils.equals(comment.getComment_user(), comment.getTo_user())) {
					style.append("回复" + comment.getTo_user());
					style.setSpan(
							new CateClickSpan(getContext(),
									1, ""
											+ comment.getTo_user(),
									comment.getTo_user()), 2,
							comment.getTo_user().length() + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.append(FaceUtil.getInstance()
							.convertNormalStringToSpannableString(
									getContext(),
									": " + comment.getComment_content(), 18));
				}else {
					StringBuilder stringBuilder = new StringBuilder();
					style.append(stringBuilder.toString());
					style.append(FaceUtil.getInstance()
							.convertNormalStringToSpannableString(getContext(),
									comment.getComment_content(), 18));
				}
					
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				style.append(stringBuilder.toString());
				style.append(FaceUtil.getInstance()
						.convertNormalStringToSpannableString(getContext(),
								comment.getComment_content(), 18));
			}

			setText(style);
		}
	}
	
	public void setCommemt3(CommentElement comment, String userid) {
		setMovementMethod(LinkMovementMethod.getInstance());
		type = 1;
		currentCommentEl = comment;
		currentComment = null;
		currentMineComment = null;
		SpannableStringBuilder style = new SpannableStringBuilder();
		
		if (comment != null) {
			if (!TextUtils.isEmpty(comment.getComment_user())
					&& !comment.getComment_user().equals("0")) {
				if (comment.getComment_user() != comment.getComment_user()) {
					style.append("回复" + comment.getComment_user());
					style.setSpan(
							new CateClickSpan(getContext(),
									1, ""
											+ comment.getComment_user(),
									comment.getComment_user()), 2,
							comment.getComment_user().length() + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.append(FaceUtil.getInstance()
							.convertNormalStringToSpannableString(
									getContext(),
									": " + comment.getComment_content(), 18));
				}else {
					StringBuilder stringBuilder = new StringBuilder();
					style.append(stringBuilder.toString());
					style.append(FaceUtil.getInstance()
							.convertNormalStringToSpannableString(getContext(),
									comment.getComment_content(), 18));
				}
					
			} else {
				StringBuilder stringBuilder = new StringBuilder();
				style.append(stringBuilder.toString());
				style.append(FaceUtil.getInstance()
						.convertNormalStringToSpannableString(getContext(),
								comment.getComment_content(), 18));
			}

			setText(style);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Link handling runs first, and only events it did not claim reach the normal TextView
		// path and its LinkMovementMethod, so a link is not clicked by both.
		boolean result = handledLinkTouch(event);
		if (!result) {
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void cancelLongPress() {
		// Pending long-press checks are removed here and on detach so the runnable cannot fire a
		// long click for a touch that no longer applies.
		removeLongPressCallback();
		super.cancelLongPress();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeLongPressCallback();
		super.onDetachedFromWindow();
	}

	private boolean handledLinkTouch(MotionEvent event) {
		CharSequence text = getText();
		boolean preHandled = false;
		int pointerCount = event.getPointerCount();
		// Multi-finger events and non-Spannable text are left entirely to the default handling.
		if (text instanceof Spannable && pointerCount <= 1) {
			int action = event.getAction();
			Spannable buffer = (Spannable) text;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// Converts the touch point to layout coordinates by subtracting padding and adding
				// scroll, then maps it to a line and a character offset.
				x -= getTotalPaddingLeft();
				y -= getTotalPaddingTop();
				x += getScrollX();
				y += getScrollY();

				Layout layout = getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				ClickableSpan[] links = buffer.getSpans(off, off,
						ClickableSpan.class);
				// Only the first span at the offset is used; a hit starts the long-press timer,
				// highlights the link and claims the event.
				if (links.length != 0) {
					checkForLongClick(0);
					mSelectedLink = links[0];
					setLinkPressed(true);
					preHandled = true;
				} else {
					mSelectedLink = null;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mSelectedLink != null) {
					// A long press that already fired replaces the click. The highlight is removed
					// after the system pressed-state duration, so the press stays briefly visible.
					if (!mHasPerformedLongPress) {
						removeLongPressCallback();
						mSelectedLink.onClick(this);
					}
					if (mUnsetLinkPressedState == null) {
						mUnsetLinkPressedState = new UnsetLinkPressedState();
					}
					postDelayed(mUnsetLinkPressedState,
							ViewConfiguration.getPressedStateDuration());

					mSelectedLink = null;
					preHandled = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mSelectedLink != null) {
					Layout moveLayout = getLayout();
					int moveLine = moveLayout.getLineForVertical(
							(int) event.getY() - getTotalPaddingTop() + getScrollY());
					int moveOff = moveLayout.getOffsetForHorizontal(moveLine,
							(int) event.getX() - getTotalPaddingLeft() + getScrollX());
					// Sliding off the link's range only cancels the long press; the link stays
					// selected, so lifting the finger elsewhere still clicks it.
					if (moveOff < buffer.getSpanStart(mSelectedLink)
							|| moveOff > buffer.getSpanEnd(mSelectedLink)) {
						removeLongPressCallback();
					}
					preHandled = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// Cancel drops the highlight but returns false, so the default handling also sees
				// the cancel; mSelectedLink is left as it was.
				removeLongPressCallback();
				if (mSelectedLink != null) {
					setLinkPressed(false);
				}
				break;
			}
		}
		return preHandled;
	}

	private void checkForLongClick(int delayOffset) {
		// Nothing is scheduled unless the view is long-clickable; the delay is the system
		// long-press timeout minus delayOffset.
		if (isLongClickable()) {
			mHasPerformedLongPress = false;
			if (mPendingCheckForLongPress == null) {
				mPendingCheckForLongPress = new CheckForLongPress();
			}
			mPendingCheckForLongPress.rememberWindowAttachCount();
			postDelayed(
					mPendingCheckForLongPress,
					ViewConfiguration.getLongPressTimeout()
							- delayOffset);
		}
	}

	private void removeLongPressCallback() {
		if (mPendingCheckForLongPress != null) {
			removeCallbacks(mPendingCheckForLongPress);
		}
	}

	class CheckForLongPress implements Runnable {
		private int mOriginalWindowAttachCount;

		@Override
		public void run() {
			// Comparing the window attach count skips the long click if the view was detached and
			// reattached since the touch began.
			if (mOriginalWindowAttachCount == getWindowAttachCount()
					&& performLongClick()) {
				mHasPerformedLongPress = true;
			}
		}

		public void rememberWindowAttachCount() {
			mOriginalWindowAttachCount = getWindowAttachCount();
		}
	}

	/**
	 * Pressing needs mSelectedLink to be a span of the current text; setting the one shared span
	 * again moves it rather than adding a second highlight.
	 */
	private void setLinkPressed(boolean pressed) {
		if (getText() instanceof Spannable) {
			if (mBackgroundColorSpan != null) {
				Spannable buffer = (Spannable) getText();
				if (buffer != null) {
					if (pressed) {
						buffer.setSpan(mBackgroundColorSpan, buffer
								.getSpanStart(mSelectedLink), buffer
								.getSpanEnd(mSelectedLink),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						buffer.removeSpan(mBackgroundColorSpan);
					}
				}
			}
		}
	}

	private final class UnsetLinkPressedState implements Runnable {
		public void run() {
			setLinkPressed(false);
		}
	}

	protected void onCreateContextMenu(ContextMenu menu) {
		// The copy item is added unless type is 8.
		if (type != 8) {
			menu.add("复制").setOnMenuItemClickListener(new MenuHandler());
		}
	}

	public class MenuHandler implements MenuItem.OnMenuItemClickListener {
		public boolean onMenuItemClick(MenuItem item) {
			// Blog mode copies the displayed text. Comment mode copies only the current comment's
			// content and reports failure when none is set.
			if (type == 0) {
				try {
					CommonUtils.copy(getText().toString(), getContext());
					Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT)
							.show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getContext(), "复制失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (currentComment != null || currentMineComment != null
						|| currentCommentEl != null) {
					try {
						// When more than one could be set, precedence is currentComment, then
						// currentMineComment, then currentCommentEl; any exception from the copy
						// is caught and shown as a failure toast.
						CommonUtils.copy(currentComment != null ? currentComment.getComment_content()
								: currentMineComment != null ? currentMineComment.getComment_content()
								: currentCommentEl.getComment_content(),
								getContext());
						Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT)
								.show();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getContext(), "复制失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getContext(), "复制失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
			return true;
		}
	}
}
