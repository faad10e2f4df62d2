/*
 * Holds the six TextViews of one density row, which HydrometerAdapter assigns right after
 * construction and fills on each bind.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HydrometerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each field stays null until HydrometerAdapter's onCreateViewHolder sets it.
     */
    public TextView dateTimeText;
    public TextView densityText;
    public TextView fuelText;
    public TextView temperatureText;
    public TextView hydrometerText;
    public TextView tankNumberText;

    public HydrometerViewHolder(View view) {
        super(view);
    }
}
