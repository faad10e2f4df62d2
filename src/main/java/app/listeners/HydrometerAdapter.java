/*
 * Feeds saved density readings to a RecyclerView, one row per index across six parallel lists of
 * column values. onCreateViewHolder inflates a row and looks up its six TextViews once.
 * onBindViewHolder fills them with labelled text for one index. The row count comes from dateTimes
 * alone, so each other list must be at least that long or binding throws
 * IndexOutOfBoundsException.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class HydrometerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList dateTimes;
    public ArrayList densities;
    public ArrayList fuelTypes;
    public ArrayList temperatures;
    public ArrayList hydrometerReadings;
    public ArrayList tankNumbers;

    /**
     * Keeps the given lists themselves, so rows the screen appends later show after
     * notifyDataSetChanged. Each list holds one column of the density table, in its column order.
     */
    public HydrometerAdapter(Context context, ArrayList dateTimes, ArrayList densities, ArrayList fuelTypes,
            ArrayList temperatures, ArrayList hydrometerReadings, ArrayList tankNumbers) {
        this.context = context;
        this.dateTimes = dateTimes;
        this.densities = densities;
        this.fuelTypes = fuelTypes;
        this.temperatures = temperatures;
        this.hydrometerReadings = hydrometerReadings;
        this.tankNumbers = tankNumbers;
    }

    @Override
    public final int getItemCount() {
        // Size is read on each call, so appending to the shared lists changes the count without
        // building a new adapter.
        return this.dateTimes.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // The cast holds because onCreateViewHolder only creates HydrometerViewHolder instances.
        HydrometerViewHolder hydrometerViewHolder = (HydrometerViewHolder) holder;
        hydrometerViewHolder.dateTimeText.setText("Date & Time: " + dateTimes.get(index));
        // Density is shown with no label or unit. Concatenating with "" turns a null entry into
        // the text null instead of throwing.
        String str = densities.get(index) + "";
        hydrometerViewHolder.densityText.setText(str);
        String str2 = "Fuel: " + fuelTypes.get(index);
        hydrometerViewHolder.fuelText.setText(str2);
        // For example, an entry of 30 shows as "Temp: 30 °C".
        String str3 = "Temp: " + temperatures.get(index) + " °C";
        hydrometerViewHolder.temperatureText.setText(str3);
        String str4 = "Hydrometer: " + hydrometerReadings.get(index) + " kg/m^3";
        hydrometerViewHolder.hydrometerText.setText(str4);
        String str5 = "Tank No: " + tankNumbers.get(index);
        hydrometerViewHolder.tankNumberText.setText(str5);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View inflate = LayoutInflater.from(this.context).inflate(2131427472, viewGroup, false);
        HydrometerViewHolder hydrometerViewHolder = new HydrometerViewHolder(inflate);
        // Lookups happen once per created holder, not on every bind.
        hydrometerViewHolder.dateTimeText = (TextView) inflate.findViewById(2131231319);
        hydrometerViewHolder.densityText = (TextView) inflate.findViewById(2131231318);
        hydrometerViewHolder.fuelText = (TextView) inflate.findViewById(2131231320);
        hydrometerViewHolder.temperatureText = (TextView) inflate.findViewById(2131231331);
        hydrometerViewHolder.hydrometerText = (TextView) inflate.findViewById(2131231321);
        hydrometerViewHolder.tankNumberText = (TextView) inflate.findViewById(2131231330);
        return hydrometerViewHolder;
    }
}
