/*
 * Builds an About screen with the about-page library, holding a description, the app version, a
 * contact-by-email entry, a store link and two website links. A layout is set first, then replaced
 * by the view the library creates. Before Android 10, night mode is forced off for this screen.
 */
package dev.galrolor.gts_watchface;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class FeedbackActivity extends AppCompatActivity {
    private View aboutPage;
    private Element versionElement;
    private Element emailElement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 29 the screen is always shown in light mode; from API 29 on, the app's mode
        // setting applies.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.activity_feedback);

        /////////////////////About/////////////////////
        String versionNo = "2.9.3";
        String appPackage = "com.example.gts_watchface";
        //Create Element
        versionElement = new Element();
        versionElement.setTitle(getString(R.string.version_label) + " " + versionNo);
        //Email
        emailElement = new Element();
        emailElement.setTitle(getString(R.string.about_contact_us));
        emailElement.setIconDrawable(R.drawable.about_icon_email);
        emailElement.setIconTint(R.color.about_item_icon_color);

        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient
        // comes from EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                "support@watchfaces.example"
        });
        // The body begins with blank lines for the user's message, followed by a do-not-delete
        // note and the app version so replies can be matched to a release.
        emailIntent.putExtra(Intent.EXTRA_TEXT,"\n\n\n\n" + getString(R.string.do_not_delete) + "\n" +
                "GTS v" + versionNo);


        emailElement.setIntent(emailIntent);

        //Create about page
        AboutPage aboutPage = new AboutPage(FeedbackActivity.this);
        aboutPage.setDescription(getString(R.string.about_text));
        aboutPage.addItem(versionElement);
        aboutPage.addItem(emailElement);
        Element playStoreElement = new Element();
        playStoreElement.setTitle(getString(R.string.about_play_store));
        playStoreElement.setIconDrawable(R.drawable.about_icon_google_play);
        playStoreElement.setIconTint(R.color.about_play_store_color);
        // Opens the store listing for appPackage through the market: scheme.
        playStoreElement.setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse
                ("market://details?id=" + appPackage)));
        aboutPage.addItem(playStoreElement);
        aboutPage.addWebsite("https://watchfaces.example/",getString(R.string.about_website));
        aboutPage.addWebsite("https://watchfaces.example/miband4-pp",getString(R.string.privacypolicy));

        //Center the description text
        TextView description = aboutPage.create().findViewById(R.id.description);
        ImageView image = aboutPage.create().findViewById(R.id.image);
        if (!TextUtils.isEmpty(getString(R.string.about_text))) {
            description.setText(getString(R.string.about_text));
        }
        description.setGravity(Gravity.CENTER);
        // This created view replaces the activity_feedback layout set earlier as the screen's
        // content.
        this.aboutPage = aboutPage.create();

        setContentView(this.aboutPage);
    }
}
