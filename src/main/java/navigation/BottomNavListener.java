package navigation;

import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;
import com.zentafen.dipcalculator.DensityCalculatorMain;
import com.zentafen.dipcalculator.DensityRecords;
import com.zentafen.dipcalculator.Home;
import com.zentafen.dipcalculator.R;

/**
 * Bottom navigation of a screen, chosen by kind. 8: DensityRecords, whose menu holds Home
 * (menu_button1), the density screen (menu_button2) and this screen (history). Leaving for another
 * screen finishes this one, as the density screen's own navigation does.
 */
public final class BottomNavListener implements NavigationBarView.OnItemSelectedListener {
    public final Object target;
    public final int kind;

    public BottomNavListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (kind) {
            case 8:
                DensityRecords records = (DensityRecords) target;
                int itemId = item.getItemId();
                if (itemId == R.id.menu_button1) {
                    records.startActivity(new Intent(records.getApplicationContext(), Home.class));
                } else if (itemId == R.id.menu_button2) {
                    records.startActivity(new Intent(records.getApplicationContext(), DensityCalculatorMain.class));
                } else {
                    // history is this screen: it stays selected and nothing starts.
                    return itemId == R.id.history;
                }
                records.overridePendingTransition(0, 0);
                records.finish();
                return true;
            default:
                return false;
        }
    }
}
