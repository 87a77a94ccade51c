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

import k.a.a.b;
import k.a.a.c_2;

public class FeedbackActivity extends AppCompatActivity {
    private View aboutPage;
    private c_2 versionElement;
    private c_2 emailElement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only below API level 29.
        if(Build.VERSION.SDK_INT < 29) {
            getDelegate().A(AppCompatDelegate.MODE_NIGHT_NO);
        }
        // This layout is replaced by the about page view at the end of onCreate.
        setContentView(R.layout.activity_feedback);

        /////////////////////About/////////////////////
        String versionNo = "2.9.3";
        String appPackage = "com.example.gts_watchface";
        //Create Element
        versionElement = new c_2();
        versionElement.a = getString(R.string.version_label) + " " + versionNo;
        //Email
        emailElement = new c_2();
        emailElement.a = getString(R.string.about_contact_us);
        emailElement.b = R.drawable.about_icon_email;
        emailElement.c = R.color.about_item_icon_color;

        // ACTION_SENDTO with a "mailto:" URI limits the chooser to mail apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                "support@watchfaces.example"
        });
        // The leading blank lines leave room for the user's message above the version footer.
        emailIntent.putExtra(Intent.EXTRA_TEXT,"\n\n\n\n" + getString(R.string.do_not_delete) + "\n" +
                "GTS v" + versionNo);


        emailElement.d = emailIntent;

        //Create about page
        b aboutPage = new b(FeedbackActivity.this);
        aboutPage.d_5 = getString(R.string.about_text);
        aboutPage.a(versionElement);
        aboutPage.a(emailElement);
        c_2 playStoreElement = new c_2();
        playStoreElement.a = getString(R.string.about_play_store);
        playStoreElement.b = R.drawable.about_icon_google_play;
        playStoreElement.c = R.color.about_play_store_color;
        playStoreElement.d = new Intent(Intent.ACTION_VIEW, Uri.parse
                ("market://details?id=" + appPackage));
        aboutPage.a(playStoreElement);
        aboutPage.b("https://watchfaces.example/",getString(R.string.about_website));
        aboutPage.b("https://watchfaces.example/miband4-pp",getString(R.string.privacypolicy));

        //Center the description text
        TextView description = (TextView) aboutPage.c.findViewById(R.id.description);
        ImageView image = (ImageView) aboutPage.c.findViewById(R.id.image);
        // An empty string leaves the description view's text unchanged.
        if (!TextUtils.isEmpty(aboutPage.d_5)) {
            description.setText(aboutPage.d_5);
        }
        description.setGravity(Gravity.CENTER);
        // The field holds only the built view, while the local variable of the same name holds the
        // builder.
        this.aboutPage = aboutPage.c;

        setContentView(this.aboutPage);
    }
}
