/*
 * Holds the seven TextViews of one dip row, which ReadingAdapter assigns right after construction
 * and fills on each bind.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ReadingViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each field stays null until ReadingAdapter's onCreateViewHolder sets it.
     */
    public TextView tankVolumeText;
    public TextView resultText;
    public TextView dateTimeText;
    public TextView fuelText;
    public TextView tankNoText;
    public TextView productDipText;
    public TextView waterDipText;

    public ReadingViewHolder(View view) {
        super(view);
    }
}
