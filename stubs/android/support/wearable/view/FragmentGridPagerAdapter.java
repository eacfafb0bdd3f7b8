// Stand-in for the wearable support library's FragmentGridPagerAdapter (refused here): the pages of a grid of
// fragments, by row and column.
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class FragmentGridPagerAdapter {
    public FragmentGridPagerAdapter(FragmentManager fm) {
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);
}
