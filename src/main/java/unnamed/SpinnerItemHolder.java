/*
 * Row holder for a RecyclerView adapter that looks up a row's two text views and one image button
 * once, by the platform ids text1, text2 and button1, and keeps the adapter that created it.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SpinnerItemHolder extends RecyclerView.ViewHolder {
    public final ImageButton actionButton;
    public final RecyclerView.Adapter owner;
    public final TextView subtitle;
    public final TextView title;

    /**
     * The row must be a LinearLayout. A missing id leaves its field null, and a view of another
     * class throws ClassCastException here.
     */
    public SpinnerItemHolder(RecyclerView.Adapter adapter, LinearLayout linearLayout) {
        super(linearLayout);
        this.owner = adapter;
        View findViewById = linearLayout.findViewById(android.R.id.text1);
        this.title = (TextView) findViewById;
        View findViewById2 = linearLayout.findViewById(android.R.id.text2);
        this.subtitle = (TextView) findViewById2;
        View findViewById3 = linearLayout.findViewById(android.R.id.button1);
        this.actionButton = (ImageButton) findViewById3;
    }
}
