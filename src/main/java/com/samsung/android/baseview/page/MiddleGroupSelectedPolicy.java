/*
 * Maps pages to dots when pages outnumber dots. The first half-cap pages keep their index, the
 * middle run of pages all share the middle dot, and the last pages shift down onto the remaining
 * dots. For example, with 15 pages and 10 dots, pages 5 to 10 map to dot 5 and page 12 maps to dot
 * 7. With a page count at or below the cap, both mappings return the index unchanged.
 */
package com.samsung.android.baseview.page;

public class MiddleGroupSelectedPolicy implements ISelectedPolicy {

	int mRealCountItems;
	int mMaxCountItems;

	@Override
	public int getVirtualIndex(int aRealIndex) {
        int offsetCountItems = mMaxCountItems/2;
		if (mRealCountItems > mMaxCountItems && isInGroup(aRealIndex)){
			aRealIndex = offsetCountItems;
		}else if (mRealCountItems > mMaxCountItems && aRealIndex >= offsetCountItems){
			if (aRealIndex > mRealCountItems - offsetCountItems){
				aRealIndex -= mRealCountItems - mMaxCountItems;
			}
		}

		return aRealIndex;
	}

	@Override
	public int getRealIndex(int aVirtualIndex) {
        if (mRealCountItems > mMaxCountItems && aVirtualIndex > mMaxCountItems/2){
			aVirtualIndex = mRealCountItems + aVirtualIndex - mMaxCountItems;
		}
		return aVirtualIndex;
	}
	
	@Override
	public boolean isInGroup(int aIndex) {
        int offsetCountItems = mMaxCountItems/2;
	    return aIndex >= offsetCountItems && aIndex <= mRealCountItems - offsetCountItems;
	}

	@Override
	public void config(int realCountItems, int maxCountItems) {
		mRealCountItems = realCountItems;
		mMaxCountItems = maxCountItems;
	}
}
