/*
 * A compound view that holds an integer, using a decrease button, an increase button and an edit
 * field inflated from a layout. The layout and view ids are static and shared by every instance,
 * so setId must run before the first view is created. Clicks step the value by one and typed text
 * is parsed, and both go through setValue. setValue clamps to the range and notifies the listener
 * when the clamped value differs from the stored one. It then updates the buttons and, if asked,
 * the text.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NumberInputView extends FrameLayout implements
		View.OnClickListener , TextWatcher
{
	/**
	 * Set once through setId and read by every constructor and by onClick.
	 */
	private static int sIdLayout;
	private static int sIdButtonDecrease;
	private static int sIdButtonIncrease;
	private static int sIdTextValue;

	public static void setId( int idLayout ,
			int idButtonDecrease , int idButtonIncrease , int idTextValue )
	{
		sIdLayout = idLayout;
		sIdButtonDecrease = idButtonDecrease;
		sIdButtonIncrease = idButtonIncrease;
		sIdTextValue = idTextValue;
	}

	public interface OnValueChangedListener
	{
		/**
		 * Receives this view's own id, so one listener can serve several inputs.
		 */
		void valueChanged( int id , int newValue );
	}

	private OnValueChangedListener mOnValueChangedListener = null;

	private Button mButtonDecrease;
	private Button mButtonIncrease;
	private EditText mTextValue;

	/**
	 * Both bounds start at 0, so until setValueRange is called every value clamps to 0.
	 */
	protected int mValueMin;
	protected int mValueMax;
	protected int mValueNow;

	public NumberInputView( Context context , AttributeSet attrs )
	{
		super( context , attrs );

		LayoutInflater inflater = LayoutInflater.from( context );
		ViewGroup layout = (ViewGroup)inflater.inflate( sIdLayout , this );

		Button buttonDecrease = layout.findViewById( sIdButtonDecrease );
		buttonDecrease.setOnClickListener( this );
		mButtonDecrease = buttonDecrease;

		Button buttonIncrease = layout.findViewById( sIdButtonIncrease );
		buttonIncrease.setOnClickListener( this );
		mButtonIncrease = buttonIncrease;

		EditText text = layout.findViewById( sIdTextValue );
		text.addTextChangedListener( this );
		mTextValue = text;
	}

	public void setOnValueChangedListener( OnValueChangedListener listener )
	{
		mOnValueChangedListener = listener;
	}

	/**
	 * Only stores the bounds; the current value and the buttons are not rechecked until the next
	 * setValue.
	 */
	public void setValueRange( int valueMin , int valueMax )
	{
		mValueMin = valueMin;
		mValueMax = valueMax;
	}

	public int getValue()
	{
		return mValueNow;
	}

	public void setValue( int value )
	{
		setValue( value , true );
	}

	public void setValue( int value , boolean changeText )
	{
		if ( value < mValueMin )
		{
			value = mValueMin;
		}
		if ( value > mValueMax )
		{
			value = mValueMax;
		}

		// The listener is called before mValueNow changes and only on a real change, so stepping
		// up at the maximum never calls it.
		if ( mValueNow != value )
		{
			if ( mOnValueChangedListener != null )
			{
				int id = getId();
				mOnValueChangedListener.valueChanged( id , value );
			}
		}

		mValueNow = value;

		boolean enable = isEnabled();

		if ( mButtonDecrease != null )
		{
			boolean newEnable = enable & ( value > mValueMin );
			mButtonDecrease.setEnabled( newEnable );
		}

		if ( mButtonIncrease != null )
		{
			boolean newEnable =  enable & ( value < mValueMax );
			mButtonIncrease.setEnabled( newEnable );
		}

		// afterTextChanged passes false so the field being typed in is not rewritten.
		if ( changeText == true )
		{
			setTextValue( value );
		}
	}

	/**
	 * Equal text is left alone, so that no needless setText fires afterTextChanged again.
	 */
	private void setTextValue( int value )
	{
		if ( mTextValue != null )
		{
			String newText = Integer.toString( value );
			CharSequence text = mTextValue.getText();

			if ( text != null )
			{
				String oldText = text.toString();

				if ( oldText.equals( newText ) == true )
				{
					return;
				}
			}

			mTextValue.setText( newText );
		}
	}

	@Override
	public void onClick( View view )
	{
		int id = view.getId();

		if ( id == sIdButtonDecrease )
		{
			onClick_ButtonDecrease();
		}
		else if ( id == sIdButtonIncrease )
		{
			onClick_ButtonIncrease();
		}
	}

	private void onClick_ButtonDecrease()
	{
		setValue( mValueNow - 1 );
	}

	private void onClick_ButtonIncrease()
	{
		setValue( mValueNow + 1 );
	}

	@Override
	public void beforeTextChanged( CharSequence s , int start , int count , int after )
	{
		// 無関係
	}

	@Override
	public void onTextChanged( CharSequence s , int start , int before , int count )
	{
		// 無関係
	}

	@Override
	public void afterTextChanged( Editable s )
	{
		// Text that does not parse leaves 0, which is then clamped into range, while the field
		// itself keeps what was typed.
		int num = 0;
		String text = s.toString();

		if ( text != null )
		{
			try
			{
				num = Integer.parseInt( text );
			}
			catch (NumberFormatException ex)
			{
				ex.fillInStackTrace();
			}
		}

		setValue( num , false );
	}


}
