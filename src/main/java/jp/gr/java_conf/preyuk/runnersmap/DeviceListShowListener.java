package jp.gr.java_conf.preyuk.runnersmap;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Runs once the dialog is shown and its list view exists. Dialogs without a list return null and
 * are left unchanged.
 */
class DeviceListShowListener
implements DialogInterface.OnShowListener
{
    /**
     * コンストラクタ
     *
     * @param fragment 表示元のフラグメント
     */
    DeviceListShowListener(SettingsFragment fragment)
    {
        // 参照元オブジェクトを保持
        this.fragment = fragment;
    }

    /**
     * 表示時の処理
     *
     * @param dialog ダイアログ
     */
    @Override
    public void onShow(DialogInterface dialog)
    {
        AlertDialog adalog = (AlertDialog) dialog;
        ListView lview = adalog.getListView();
        if(lview != null)
        {
            ListAdapter adapter = lview.getAdapter();
            // Wraps the original adapter instead of replacing it, so the items and the click
            // handling stay the same.
            lview.setAdapter(new TextSizeListAdapter(this, adapter));
        }
    }

    /** 表示元のフラグメント */
    final SettingsFragment fragment;
}
