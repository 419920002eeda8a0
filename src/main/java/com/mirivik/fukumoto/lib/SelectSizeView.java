/*
 * Lists the sizes from a SizeList as single-choice rows reading width x height, with the row equal
 * to the current preview size checked. A click on a row reads that row's size from the same
 * SizeList again and hands it to the MoveToActivity callback given at construction.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectSizeView extends ListView implements AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{
	public interface MoveToActivity{
		public void moveToPrevious(int aPreviewWidth,int aPreviewHeight);
	}

	private SizeList					mSizeList = null;
	private MoveToActivity				mMoveToActivity = null;

	public SelectSizeView(Context aContext,MoveToActivity aMoveToActivity){
		super(aContext);

		mMoveToActivity = aMoveToActivity;

		setItemsCanFocus(false);
		setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	@Override
	protected void finalize(){
		mMoveToActivity = null;
	}

	public void setSizeList(SizeList aSizeList,int aPreviewWidth,int aPreviewHeight){
		mSizeList = aSizeList;

		// Stays -1 when no size matches the current preview; if several match, the last one is
		// checked.
		int xFocusPosition = -1;
		int xListNumber = mSizeList.getSizeNum();
		String[] xSelectList = new String[xListNumber];
		for(int xIndex = 0;xIndex < xListNumber;xIndex++){
			int xWidth = mSizeList.getWidth(xIndex);
			int xHeight = mSizeList.getHeight(xIndex);

			String xSize = new StringBuilder()
				.append(Integer.toString(xWidth))
				.append(" x ")
				.append(Integer.toString(xHeight))
				.toString();

			xSelectList[xIndex] = xSize;

			// Row positions equal SizeList indexes, which finishSelect relies on when it reads the
			// size for a clicked position.
			if ((xWidth == aPreviewWidth) && (xHeight == aPreviewHeight)){
				xFocusPosition = xIndex;
			}
		}

		ArrayAdapter<String> xAdapter = new ArrayAdapter<String>(
			getContext(),android.R.layout.simple_list_item_single_choice,xSelectList);

		setAdapter(xAdapter);
		setItemChecked(xFocusPosition,true);

		// Only a click reports, so moving the highlight with keys leaves the choice open; confirming
		// with a key clicks, as a touch does.
		setOnItemSelectedListener(this);
		setOnItemClickListener(this);
	}

	@Override
	public void onItemSelected(AdapterView<?> aParent,View aView,int aPosition,long anId){
	}

	@Override
	public void onNothingSelected(AdapterView<?> aParent){
	}

	@Override
	public void onItemClick(AdapterView<?> aParent,View aView,int aPosition,long anId){
		finishSelect(aPosition);
	}

	/**
	 * Needs setSizeList to have run first, since it reads mSizeList.
	 */
	private void finishSelect(int aPosition){
		int xWidth = mSizeList.getWidth(aPosition);
		int xHeight = mSizeList.getHeight(aPosition);

		mMoveToActivity.moveToPrevious(xWidth,xHeight);
	}
}
