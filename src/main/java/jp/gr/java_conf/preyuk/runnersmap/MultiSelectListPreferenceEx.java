package jp.gr.java_conf.preyuk.runnersmap;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

import java.util.HashSet;
import java.util.Set;

/**
 * setValuesで渡されたセットを新しいHashSetにコピーしてから保存するマルチセレクトプリファレンス
 */
public class MultiSelectListPreferenceEx extends MultiSelectListPreference {

	public MultiSelectListPreferenceEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiSelectListPreferenceEx(Context context) {
		super(context);
	}

	@Override
	public void setValues(Set<String> values) {
		// Stores a copy, so later changes to the caller's set do not alter the stored value. A
		// null set throws in the HashSet constructor.
		super.setValues(new HashSet<String>(values));
	}
}
