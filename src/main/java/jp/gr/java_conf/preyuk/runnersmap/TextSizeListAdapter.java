/*
 * Wraps another ListAdapter and forwards every call to it unchanged, except getView, which
 * enlarges each row's text to 19.5sp. The list keeps the wrapped adapter's data, view types and
 * observers, and only the row text size changes.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

class TextSizeListAdapter
implements ListAdapter
{
    /**
     * コンストラクタ
     *
     * @param owner 参照元のリスナー
     * @param adapter デバイスリストのアダプター
     */
    TextSizeListAdapter(final DeviceListShowListener owner,
            final ListAdapter adapter)
    {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public int getCount()
    {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int index)
    {
        return adapter.getItem(index);
    }

    @Override
    public long getItemId(int index)
    {
        return adapter.getItemId(index);
    }

    @Override
    public int getItemViewType(int index)
    {
        return adapter.getItemViewType(index);
    }

    /** サイズの変更処理 */
    @Override
    public View getView(int index, View view, ViewGroup parent)
    {
        // The cast requires every row from the wrapped adapter to be a TextView. Any other view
        // type throws ClassCastException here.
        TextView txt = (TextView) adapter.getView(index, view, parent);
        // The size is set on every call, including recycled views, so each row ends up at 19.5sp
        // whatever size it had before.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19.5f);
        return txt;
    }

    @Override
    public int getViewTypeCount()
    {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds()
    {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty()
    {
        return adapter.isEmpty();
    }

    @Override
    public boolean isEnabled(int index)
    {
        return adapter.isEnabled(index);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver obs)
    {
        // Observers are registered on the wrapped adapter itself, so its data changes reach the
        // list without passing through this class.
        adapter.registerDataSetObserver(obs);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver obs)
    {
        adapter.unregisterDataSetObserver(obs);
    }

    /** 参照元リスナー */
    final DeviceListShowListener owner;

    /** デバイスリストのアダプター */
    final ListAdapter adapter;
}
