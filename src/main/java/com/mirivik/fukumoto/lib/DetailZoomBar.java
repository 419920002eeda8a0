/*
 * Builds a zoom control from a minus button at the left edge, a plus button at the right edge and
 * a MessageZoomBar stretched between them, all centred vertically. The buttons step the bar by
 * one, and each change of the bar's progress updates which buttons are enabled. It is then passed
 * on to the registered listener together with this control's own view id, so one listener can
 * serve several bars.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

/*
 * 詳細なズームバー用のコントロール
 */
public class DetailZoomBar extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/*
	 * コンストラクタ
	 */
	public DetailZoomBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.createChild(context);
	}

	/*
	 * 値変更リスナーの設定
	 */
	public void setOnChangeValueListener(OnChangeValueListener listener)
	{
		mOnChangeValueListener = listener;
	}

	/*
	 * 内部コントロールの作成
	 */
	private void createChild(Context context)
	{
		Button button;
		LayoutParams layoutParams;

		button = new Button(context);
		mButtonMinus = button;
		// The fixed ids serve both as anchors for the RelativeLayout rules below and as the keys
		// that onClick switches on to tell the two buttons apart.
		button.setId(ID_BUTTON_MINUS);
		button.setText(TEXT_MINUS);
		button.setOnClickListener(this);
		layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_LEFT);
		layoutParams.addRule(CENTER_VERTICAL);
		// addViewInLayout attaches the child during construction without asking for a new layout
		// pass.
		this.addViewInLayout(button, -1, layoutParams);

		button = new Button(context);
		mButtonPlus = button;
		button.setId(ID_BUTTON_PLUS);
		button.setText(TEXT_PLUS);
		button.setOnClickListener(this);
		layoutParams = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
		layoutParams.addRule(ALIGN_PARENT_RIGHT);
		layoutParams.addRule(CENTER_VERTICAL);
		this.addViewInLayout(button, -1, layoutParams);

		MessageZoomBar zoomBar;

		zoomBar = new MessageZoomBar(context);
		mZoomBar = zoomBar;
		zoomBar.setId(ID_BUTTON_ZOOMBAR);
		zoomBar.setOnSeekBarChangeListener(this);
		// Width FILL_PARENT combined with the LEFT_OF and RIGHT_OF rules makes the bar take all
		// the space left between the minus and plus buttons.
		layoutParams = new LayoutParams(FILL_PARENT, WRAP_CONTENT);
		layoutParams.addRule(LEFT_OF, ID_BUTTON_PLUS);
		layoutParams.addRule(RIGHT_OF, ID_BUTTON_MINUS);
		layoutParams.addRule(CENTER_VERTICAL);
		this.addViewInLayout(zoomBar, -1, layoutParams);
	}

	/*
	 * ズームバーの取得
	 */
	public MessageZoomBar getZoomBar()
	{
		return mZoomBar;
	}

	/*** 以下、イベント処理 ***/
	/*
	 * クリックイベント
	 */
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case ID_BUTTON_MINUS:
			mZoomBar.moveValue(-1);
			break;
		case ID_BUTTON_PLUS:
			mZoomBar.moveValue(1);
			break;
		}
	}

	/*
	 * シークバーの値が変化した時に呼び出されます
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		int max;

		// Each end of the range disables the button that would step past it: with max 10, progress
		// 0 disables minus and progress 10 disables plus, while with max 0 both are disabled.
		if (progress == 0)
		{
			mButtonMinus.setEnabled(false);
		}
		else
		{
			mButtonMinus.setEnabled(true);
		}
		max = seekBar.getMax();
		if (progress == max)
		{
			mButtonPlus.setEnabled(false);
		}
		else
		{
			mButtonPlus.setEnabled(true);
		}

		// The id reported is this DetailZoomBar's id, not the seek bar's, and the listener is
		// called directly, so it is expected to be set before the progress first changes.
		int id = this.getId();
		mOnChangeValueListener.onChangeValue(id, progress);
	}

	/*
	 * シークバーがタッチされた時に呼び出されます
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		// 処理なし
	}

	/*
	 * シークバーからの指が離れた時に呼び出されます
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// 処理なし
	}

	/*
	 * 値変更リスナー
	 */
	public interface OnChangeValueListener
	{
		public abstract void onChangeValue(int id, int value);
	}


	private Button mButtonMinus;
	private Button mButtonPlus;
	private MessageZoomBar mZoomBar;
	private OnChangeValueListener mOnChangeValueListener = null;

	private static final int FILL_PARENT = ViewGroup.LayoutParams.FILL_PARENT;
	private static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	private static final int ID_BUTTON_MINUS = 60000;
	private static final int ID_BUTTON_PLUS = 60001;
	private static final int ID_BUTTON_ZOOMBAR = 60002;
	private static final String TEXT_MINUS = "-";
	private static final String TEXT_PLUS = "+";
}
