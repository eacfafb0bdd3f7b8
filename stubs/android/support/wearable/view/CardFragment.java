// Stand-in for the wearable support library's CardFragment (refused here): a fragment showing an icon, a title
// and a text.
package android.support.wearable.view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardFragment extends Fragment {
    public static CardFragment create(CharSequence title, CharSequence text, int iconRes) {
        Bundle args = new Bundle();
        args.putCharSequence("title", title);
        args.putCharSequence("text", text);
        args.putInt("iconRes", iconRes);
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // A plain vertical LinearLayout, unlike the library's card, whose content sits in a
        // scrollable card frame.
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setImageResource(getArguments().getInt("iconRes"));
        card.addView(icon);
        for (String key : new String[] {"title", "text"}) {
            TextView textView = new TextView(context);
            textView.setText(getArguments().getCharSequence(key));
            card.addView(textView);
        }
        return card;
    }
}
