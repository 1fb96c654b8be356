/*
 * Gives grid cells a view that the layout sizes through layoutInCell, which sets the view to the
 * cell's width and height and records that layout happened; copies carry both cell fields.
 */
package com.milarix.uiengine.widgets.celllayout;

import com.milarix.uiengine.base.UIZone;
import com.milarix.uiengine.nodes.ViewNode;

/**
 * A view that stands in a cell of a grid layout: layoutInCell fits it to its cell.
 */
public class UICellView extends ViewNode {

	/** what kind of cell item the view is, for the layout that holds it */
	protected int mCellFlag;
	/** set once the view has been laid out in a cell */
	protected boolean mLayoutApplied;

	/**
	 * Sizes the view to its cell.
	 * 
	 * @param curCellLinePercent how far down its page the cell's row is, in percent
	 */
	public void layoutInCell(int cellWidth, int cellHeight, int paddingHorizontal, int paddingVertical,
			boolean isPortrait, int curCellLinePercent) {
		setSize(cellWidth, cellHeight);
		mLayoutApplied = true;
	}

	@Override
	public Object copyWithZone(UIZone zone) {
		// The copy made by the parent classes also gets the cell flag and layout state, so a
		// cloned cell reports the same layout state.
		UICellView copy = (UICellView) super.copyWithZone(zone);
		copy.mCellFlag = mCellFlag;
		copy.mLayoutApplied = mLayoutApplied;
		return copy;
	}
}
