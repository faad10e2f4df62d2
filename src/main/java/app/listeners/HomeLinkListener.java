/*
 * Routes each tap on the home screen's link buttons to an external app, with option choosing the
 * target: 0 to 4 open a web page, a video channel, the app's web page, an email draft and a chat
 * message, and any other value opens the developer's store listing. Every option except 2 first
 * logs an event through home.analytics, using a bundle from AnalyticsLogger.createBundle. The
 * email and chat options embed the text returned by Home.buildDeviceInfo, so the message body
 * carries the device details.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zentafen.dipcalculator.Home;
import analytics.AnalyticsLogger;

public final class HomeLinkListener implements View.OnClickListener {


    public final Home home;
    public final int option;

    public HomeLinkListener(Home home, int option) {
        this.option = option;

        this.home = home;

    }

    @Override
    public final void onClick(View view) {
        // option is fixed at construction, so one listener instance always opens the same target.
        switch (option) {
            case 0: // Website
                Bundle websiteBundle = AnalyticsLogger.createBundle("Website", "Website");
                home.analytics.logEvent("Website", websiteBundle);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://brightfield.example/index.html"));
                home.startActivity(intent);
                break;

            case 1: // Youtube
                Bundle youtubeBundle = AnalyticsLogger.createBundle("Youtube", "Youtube");
                home.analytics.logEvent("Youtube", youtubeBundle);
                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000"));
                home.startActivity(playStoreIntent);
                break;

            // This is the only option that logs no analytics event before launching.
            case 2: // App web page
                Intent privacyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/com-brightfield-dipcalculator"));
                home.startActivity(privacyIntent);
                break;

            case 3: // Contact Us via Email
                Bundle contactBundle = AnalyticsLogger.createBundle("Contactus", "Contactus");
                home.analytics.logEvent("Contactus", contactBundle);

                String deviceInfo = Home.buildDeviceInfo(home);

                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@brightfield.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hello Brightfield, I am a User of Your Density & Dip Calculator App");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "Hello Brightfield Team,\n\n" +
                        "I'm contacting you regarding the Density & Dip Calculator App.\n\n" +
                        "Device Information:\n" + deviceInfo + "\n\n" +
                        "My issue/feedback: [Please describe your issue or feedback here]\n\n" +
                        "Thank you!");
                // The message/rfc822 type marks the intent as an email message, so the chooser
                // offers apps that accept that type rather than every text sharer.
                emailIntent.setType("message/rfc822");
                // If no app can take the chooser intent, the exception is caught and a short toast
                // is shown on the application context instead.
                try {
                    home.startActivity(Intent.createChooser(emailIntent, "Send Email"));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(home.getApplicationContext(), "Email app not found on the device", Toast.LENGTH_SHORT).show();
                }
                break;

            case 4: // Contact Us via WhatsApp
                Bundle whatsappBundle = AnalyticsLogger.createBundle("WhatsApp", "WhatsApp");
                home.analytics.logEvent("WhatsApp", whatsappBundle);

                String message = "Hello, I'm a user of your Density & Dip Calculator App.\n\n" + Home.buildDeviceInfo(home);
                // Uri.encode escapes the spaces, newlines and device details, so the whole message
                // survives as the single text query parameter.
                String whatsappUrl = "https://api.whatsapp.com/send?phone=+910000000000&text=" + Uri.encode(message);

                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                whatsappIntent.setData(Uri.parse(whatsappUrl));
                home.startActivity(whatsappIntent);
                break;

            default: // More Apps by Developer
                Bundle otherAppsBundle = AnalyticsLogger.createBundle("OtherApps", "OtherApps");
                home.analytics.logEvent("OtherApps", otherAppsBundle);

                // The market: scheme is tried first; when no installed app handles it,
                // ActivityNotFoundException switches to the https store page, which a browser can
                // open.
                try {
                    home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Brightfield")));
                } catch (ActivityNotFoundException e) {
                    home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Brightfield")));
                }
                break;
        }
    }

}
