/*
 * Feeds saved dip readings to a RecyclerView, one row per index across eight parallel lists of
 * column values. onCreateViewHolder inflates a row and looks up its seven TextViews once.
 * onBindViewHolder fills them with labelled text for one index. ids sets the row count but is
 * never displayed. The other seven lists are read at each index, so each must be at least as long
 * as ids.
 */
package app.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

public final class ReadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList ids;
    public ArrayList tankVolumes;
    public ArrayList results;
    public ArrayList dateTimes;
    public ArrayList fuelTypes;
    public ArrayList tankNumbers;
    public ArrayList productDips;
    public ArrayList waterDips;

    /**
     * Keeps the given lists themselves, so rows the screen appends later show after
     * notifyDataSetChanged. Each list holds one column of the dip table, in its column order.
     */
    public ReadingAdapter(Context context, ArrayList ids, ArrayList tankVolumes, ArrayList results,
            ArrayList dateTimes, ArrayList fuelTypes, ArrayList tankNumbers, ArrayList productDips,
            ArrayList waterDips) {
        this.context = context;
        this.ids = ids;
        this.tankVolumes = tankVolumes;
        this.results = results;
        this.dateTimes = dateTimes;
        this.fuelTypes = fuelTypes;
        this.tankNumbers = tankNumbers;
        this.productDips = productDips;
        this.waterDips = waterDips;
    }

    @Override
    public final int getItemCount() {
        // Size is read on each call, so rows appended to the shared lists are counted without
        // building a new adapter.
        return this.ids.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // The cast holds because onCreateViewHolder only creates ReadingViewHolder instances.
        ReadingViewHolder readingViewHolder = (ReadingViewHolder) holder;
        // String.valueOf shows the result with no label or unit, and shows a null entry as null.
        readingViewHolder.resultText.setText(String.valueOf(results.get(index)));
        String str = "Date & Time: " + dateTimes.get(index);
        readingViewHolder.dateTimeText.setText(str);
        String str2 = "Fuel: " + fuelTypes.get(index);
        readingViewHolder.fuelText.setText(str2);
        String str3 = "Tank Vol: " + tankVolumes.get(index);
        readingViewHolder.tankVolumeText.setText(str3);
        // Units follow with no space: an entry of 120 shows as "Product Dip: 120cm".
        String str4 = "Product Dip: " + productDips.get(index) + "cm";
        readingViewHolder.productDipText.setText(str4);
        String str5 = "Water Dip: " + waterDips.get(index) + "cm";
        readingViewHolder.waterDipText.setText(str5);
        String str6 = "Tank No: " + tankNumbers.get(index);
        readingViewHolder.tankNoText.setText(str6);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Two of the IDs below are also looked up by HydrometerAdapter; findViewById on the
        // inflated row searches only that row's views.
        View inflate = LayoutInflater.from(this.context).inflate(2131427471, viewGroup, false);
        ReadingViewHolder readingViewHolder = new ReadingViewHolder(inflate);
        // Lookups happen once per created holder, not on every bind.
        readingViewHolder.tankVolumeText = (TextView) inflate.findViewById(2131231332);
        readingViewHolder.resultText = (TextView) inflate.findViewById(2131231317);
        readingViewHolder.dateTimeText = (TextView) inflate.findViewById(2131231319);
        readingViewHolder.fuelText = (TextView) inflate.findViewById(2131231320);
        readingViewHolder.tankNoText = (TextView) inflate.findViewById(2131231329);
        readingViewHolder.productDipText = (TextView) inflate.findViewById(2131231328);
        readingViewHolder.waterDipText = (TextView) inflate.findViewById(2131231333);
        return readingViewHolder;
    }
}
