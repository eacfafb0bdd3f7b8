/*
 * Supplies the contents of map marker info windows. getInfoWindow returns null, so the map keeps
 * its default frame and asks getInfoContents for what goes inside. The activity's current marker
 * gets large hidden text and a button labelled by the activity's mode. Any other marker shows its
 * title and snippet and triggers onMarkerAction with 100.
 */
package jp.gr.java_conf.preyuk.runnersmap;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;

public class MarkerInfoWindowAdapter implements InfoWindowAdapter, AppOptions {

    private TrapActivity mActivity = null;
    /**
     * There is one inflated view per marker kind, and each is bound only by its own branch. So the
     * button set to GONE in mOtherView never hides the button in mContentsView, which is never
     * made visible again.
     */
    private final View mContentsView;
    private final View mOtherView;

    public MarkerInfoWindowAdapter(TrapActivity aActivity) {
        mActivity = aActivity;
        mContentsView = mActivity.getLayoutInflater().inflate(
                R.layout.custominfowindow, null);
        mOtherView = mActivity.getLayoutInflater().inflate(
                R.layout.custominfowindow, null);
    }

    private static String getString(int resourceId) {
        return App.getResourceString(resourceId);
    }

    private void bindMarkerView(Marker marker, View view) {
        // 現在のマーカーのウィンドウの場合
        if (marker.equals(mActivity.currentMarker)) {
            // タイトル
            TextView tvTitle = ((TextView) view.findViewById(R.id.title));
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText(marker.getTitle());
            // スニペット
            TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));
            tvSnippet.setTextColor(Color.BLACK);
            tvSnippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            tvSnippet.setVisibility(View.GONE);
            tvSnippet.setText(marker.getSnippet());
            // オーバーレイ用Viewの作成
            Button button = ((Button) view.findViewById(R.id.button));
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // オーバーレイ用Viewの余白を設定
            layoutParams.setMargins(0, 6, 0, 0);
            button.setLayoutParams(layoutParams);
            // オーバーレイ用Viewのテキストを設定
            switch (mActivity.mode) {
                case 1:
                    button.setText(getString(R.string.cia_str001));
                    break;

                case 2:
                    button.setText(getString(R.string.cia_str002));
                    break;

                case 3:
                    button.setText(getString(R.string.cia_str003));
                    break;

                // An unlisted mode shows its number instead: mode 4, for example, gives debug, a
                // newline, then activity.mMode=4.
                default:
                    button.setText("debug \nactivity.mMode=" + mActivity.mode);
                    break;
            }
        } else {
            // タイトル
            TextView tvTitle = ((TextView) view.findViewById(R.id.title));
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(marker.getTitle());
            // スニペット
            TextView tvSnippet = ((TextView) view.findViewById(R.id.snippet));
            tvSnippet.setTextColor(0xFF808080);
            tvSnippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvSnippet.setVisibility(View.VISIBLE);
            tvSnippet.setText(marker.getSnippet());
            // オーバーレイ用Viewは不可視にする
            Button b = ((Button) view.findViewById(R.id.button));
            b.setVisibility(View.GONE);
            // This runs on each bind of a non-current marker, which happens whenever the map asks
            // for that window's contents.
            mActivity.onMarkerAction(marker, 100);
        }

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null lets the map draw its standard window frame around the view from
        // getInfoContents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The same equality test as in bindMarkerView picks the view, so the view and the branch
        // that fills it always match.
        if (marker.equals(mActivity.currentMarker)) {
            bindMarkerView(marker, mContentsView);
            return mContentsView;
        } else {
            bindMarkerView(marker, mOtherView);
            return mOtherView;
        }
    }
}
