/*
 * A preference that edits an integer with a decrease button, an increase button and a text field,
 * keeping the value inside the range held by RangeBasePreference. setId has to be called before
 * the view is bound, because onBindView finds the three views by those ids and hooks this object
 * up as their click and text listener. Every change, whether from a click, typed text, binding or
 * a dependency change, goes through setValue. setValue clamps, stores and persists the value, and
 * enables each button only while the preference is enabled and the value can still move that way.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.preference.Preference;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class NumberBasePreference extends RangeBasePreference implements
		View.OnClickListener , TextWatcher
{
	private int mIdButtonDecrease;
	private int mIdButtonIncrease;
	private int mIdTextValue;

	private Button mButtonDecrease;
	private Button mButtonIncrease;
	private TextView mTextValue;

	public NumberBasePreference( Context context , AttributeSet attrs )
	{
		super( context , attrs );
	}

	public void setId( int idButtonDecrease , int idButtonIncrease , int idTextValue )
	{
		mIdButtonDecrease = idButtonDecrease;
		mIdButtonIncrease = idButtonIncrease;
		mIdTextValue = idTextValue;
	}

	@Override
	public void setValueRange( int valueMin , int valueMax )
	{
		super.setValueRange( valueMin , valueMax );

		// Appends the range to the current summary, so "Size" with 1 and 10 becomes "Size (1 -
		// 10)"; each call appends again.
		CharSequence text = getSummary();
		StringBuilder builder = new StringBuilder();
		builder.append( text ).append( " (" ).append( valueMin );
		builder.append( " - " ).append( valueMax ).append( ")" );
		text = builder.toString();
		setSummary( text );
	}

	@Override
	public void setValue( int value )
	{
		setValue( value , true );
	}

	public void setValue( int value , boolean changeText )
	{
		// Clamping comes before persisting, so with a range of 1..10 a typed 25 stores 10.
		if ( value < mValueMin )
		{
			value = mValueMin;
		}
		if ( value > mValueMax )
		{
			value = mValueMax;
		}

		super.setValue( value );
		persistInt( value );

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

		// afterTextChanged passes false so the text being typed is not rewritten, which means in
		// the case above the field keeps showing 25.
		if ( changeText == true )
		{
			setTextValue( value );
		}
	}

	/**
	 * Leaves the field alone when it already shows the value, so that no needless setText fires
	 * afterTextChanged again.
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
	protected void onBindView( View view )
	{
		super.onBindView( view );

		mButtonDecrease = view.findViewById( mIdButtonDecrease );
		mButtonDecrease.setOnClickListener( this );

		mButtonIncrease = view.findViewById( mIdButtonIncrease );
		mButtonIncrease.setOnClickListener( this );

		mTextValue = view.findViewById( mIdTextValue );
		// A recycled field first loses the watcher of the preference that was bound to it before.
		if ( mTextValue.getTag() instanceof NumberBasePreference )
		{
			mTextValue.removeTextChangedListener( (NumberBasePreference)mTextValue.getTag() );
		}
		mTextValue.setTag( this );
		mTextValue.addTextChangedListener( this );

		// Re-applies the current value to the newly bound views so the text and the button states
		// match it.
		setValue( mValueNow );
	}

	@Override
	public void onDependencyChanged( Preference dependency , boolean disableDependent )
	{
		super.onDependencyChanged( dependency , disableDependent );

		// Recomputes the buttons' enabled states, which depend on isEnabled after the dependency
		// change.
		setValue( mValueNow );
	}

	@Override
	public void onClick( View view )
	{
		int id = view.getId();

		// Clicks are told apart by view id, so the two button ids have to differ.
		if ( id == mIdButtonDecrease )
		{
			onClick_ButtonDecrease();
		}
		else if ( id == mIdButtonIncrease )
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
		// Empty or non-numeric text leaves 0, which setValue then clamps into range, for example
		// to 1 for a range of 1..10.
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
