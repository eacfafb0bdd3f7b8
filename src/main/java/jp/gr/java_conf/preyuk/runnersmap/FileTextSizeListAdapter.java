/*
 * Wraps another ListAdapter and passes every call through unchanged, except getView, which
 * enlarges the text of each row.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

class FileTextSizeListAdapter implements ListAdapter {
	final FileListShowListener parent;
	final ListAdapter delegate;

	FileTextSizeListAdapter(FileListShowListener outer, ListAdapter listAdapter) {
		parent = outer;
		delegate = listAdapter;
	}
	/**
	 * Forwarding the remaining methods keeps item count, ids, view types, enablement and observer
	 * registration exactly as the wrapped adapter has them.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// The cast requires the delegate's row views to be TextViews; any other view would throw
		// ClassCastException here.
		View view = delegate.getView(position, convertView, viewGroup);
		TextView textView = (TextView)view;
		// SP units make 19.5 scale with the user's system font setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.5f);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		delegate.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		delegate.unregisterDataSetObserver(observer);
	}
}
