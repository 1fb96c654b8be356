/*
 * LFAdapterView subclasses supply getView; setList or notifyStringDataChanged then discards the
 * old views and lays out fresh ones in square cells inside the scrolling container, with each
 * view's click bound to its item.
 */
package com.milarix.launcherframework.views;

import com.milarix.uiengine.nodes.UIView;
import com.milarix.uiengine.widgets.scrollable.UIScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of views made from a list of items: getView makes each item's view, in rows of columns
 * cells from the top, in a container that scrolls when it is taller than the grid; a click on a
 * view hands its item to the listener.
 */
public abstract class LFAdapterView<T> extends UIView {

	/** Receives the item whose view was clicked. */
	public interface OnItemClickListener<T> {
		void onItemClick(T item);
	}

	/**
	 * Replaced on each setList, so a list taken earlier from getList stops being the shown one.
	 */
	protected List<T> mItemList = new ArrayList<T>();
	protected final UIView container = new UIView();
	private final UIScrollView scrollView;
	private final int columns;
	private OnItemClickListener<T> itemClickListener;

	public LFAdapterView(float width, float height) {
		// Four columns unless a subclass asks for another count.
		this(width, height, 4);
	}

	public LFAdapterView(float width, float height, int columns) {
		this.columns = columns;
		setSize(width, height);
		scrollView = new UIScrollView(width, height);
		scrollView.ignoreAnchorPointForPosition(true);
		addChild(scrollView);
		// The container starts with no height; notifyStringDataChanged sizes it to the rows it
		// holds.
		container.setSize(width, 0);
		scrollView.setContent(container);
	}

	protected abstract UIView getView(T item, int position);

	protected int getColumns() {
		return columns;
	}

	public UIScrollView getScrollView() {
		return scrollView;
	}

	public List<T> getList() {
		return mItemList;
	}

	/** Shows list from now on. */
	public void setList(List<T> list) {
		// The list is copied, so later changes to the caller's list are not shown until setList is
		// called again.
		mItemList = new ArrayList<T>(list);
		notifyStringDataChanged();
	}

	public void setOnItemClickListener(OnItemClickListener<T> listener) {
		itemClickListener = listener;
	}

	public UIView getContainer() {
		return container;
	}

	/** Makes the views again from the list. */
	public void notifyStringDataChanged() {
		// A copy of the children is walked because removeFromParent changes the container's own
		// child list.
		for (com.milarix.uiengine.nodes.Node child : new ArrayList<>(container.getChildren())) {
			child.removeFromParent();
			child.dispose();
		}
		// Cells are square: their side is the width split by the column count.
		float cell = getWidth() / getColumns();
		// Integer ceiling division: 9 items in 4 columns give (9 + 3) / 4 = 3 rows, and an empty
		// list gives 0.
		int rows = (mItemList.size() + getColumns() - 1) / getColumns();
		container.setSize(getWidth(), rows * cell);
		// The content changed size, so the view returns to the start of the scroll.
		scrollView.scrollTo(0);
		for (int i = 0; i < mItemList.size(); i++) {
			final T item = mItemList.get(i);
			UIView view = getView(item, i);
			view.ignoreAnchorPointForPosition(true);
			// Rows count down from the top: with cell 100, 4 columns and height 300, item 5 has x
			// = 100 + (100 - width) / 2 and y = 300 - 2 * 100 = 100.
			view.setPosition((i % getColumns()) * cell + (cell - view.getWidth()) / 2,
					container.getHeight() - (i / getColumns() + 1) * cell);
			// The listener is read at click time, so a listener set after the views were made
			// still receives clicks.
			view.setOnClickListener((v, event) -> {
				if (itemClickListener != null) {
					itemClickListener.onItemClick(item);
				}
			});
			container.addChild(view);
		}
	}
}
