/*
 * Turns a navigation menu in a bottom sheet into one entry point for dialogs, activities, external
 * links and preference toggles. onCreateView takes the host activity, inflates the sheet, changes
 * which items are visible on API 30 and above, and installs one listener that switches on the item
 * id. Each dialog helper builds a NativeDialog with no buttons, walks its childViews and wires
 * each view it recognises by id, then shows it. State is shared through the PrefManager singleton
 * (NIGHT_MODE, SNOW, PAY_STATUS, PAY_MONEY, SELECT_APPLICATION) and through fields that the
 * settings dialog's listeners read when they fire.
 */
package app.bottomsheet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.dialog.ButtonMode;
import app.dialog.NativeDialog;

import dev.galrolor.gts_watchface.FavoriteActivity;
import dev.galrolor.gts_watchface.FeedbackActivity;
import dev.galrolor.gts_watchface.MainActivity;
import dev.galrolor.gts_watchface.R;
import dev.galrolor.gts_watchface.UserAddActivity;

/**
 * Bottom sheet with the navigation menu.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Root view.
     */
    @NonNull
    private View view;

    /**
     * Navigation menu.
     */
    @NonNull
    private NavigationView navigationView;

    /**
     * Settings.
     */
    private RadioButton darkRadioBtn, lightRadioBtn;

    /**
     * Set when the theme selection changes, so the activity is recreated on apply.
     */
    private boolean themeFlag = false;

    /**
     * The host activity, taken again in onCreateView so a sheet restored by the framework has it.
     */
    @NonNull
    private Activity activity;

    /**
     * Opens Android 11 dialog.
     */
    private void openAndroid11Dialog() {
        // Prepare the dialog.
        @NonNull final NativeDialog android11dialog = new NativeDialog(getContext(), ButtonMode.NO_BUTTON);
        android11dialog.setLayout(R.layout.activity_android11);
        android11dialog.cancelable = true;

        // Customize dialog.
        for (@NonNull View child : android11dialog.childViews) {
            // Each child view is matched by id; children whose ids match no case are left exactly
            // as the layout inflated them.
            switch (child.getId()) {
                case R.id.android11button:
                    // The child's id already equals android11button, and View.findViewById returns
                    // the view itself when its own id matches, so this is the child cast to
                    // Button.
                    @NonNull Button agreeButton = child.findViewById(R.id.android11button);
                    agreeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            android11dialog.dismiss();
                        }
                    });
                    break;
            }
        }

        // Show to user.
        android11dialog.show();
    }

    /**
     * Builds the ads-off dialog, whose subtitle and pay button follow PAY_STATUS. When it is true,
     * the subtitle shows turn_off_ads_text3 and the pay button is disabled. When it is false or
     * unset, the subtitle shows turn_off_ads_text and the button stays enabled.
     */
    private void openAdsOffDialog(){
        @NonNull final NativeDialog adsOffDialog = new NativeDialog(getContext(), ButtonMode.NO_BUTTON);
        adsOffDialog.setLayout(R.layout.ads_off_dialog);
        adsOffDialog.cancelable = true;

        for (@NonNull View child : adsOffDialog.childViews) {
            switch (child.getId()) {
                case R.id.textView13:
                    @NonNull TextView sub = child.findViewById(R.id.textView13);
                    if(!PrefManager.getInstance().getBoolean("PAY_STATUS", false)){
                        sub.setText(getString(R.string.turn_off_ads_text));
                    }else{
                        sub.setText(getString(R.string.turn_off_ads_text3));
                    }
                    break;
                case R.id.priceLabel:
                    @NonNull TextView price = child.findViewById(R.id.priceLabel);
                    // The stored PAY_MONEY text comes first and turn_off_ads_mes is appended after
                    // it. If nothing is stored, "$1" is used, so the label reads "$1" followed by
                    // that suffix.
                    String money = PrefManager.getInstance().getString("PAY_MONEY","$1") + getString(R.string.turn_off_ads_mes);
                    price.setText(money);
                    break;
                case R.id.cancelSub:
                    @NonNull Button cancel = child.findViewById(R.id.cancelSub);
                    cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                adsOffDialog.dismiss();
                            }
                    });
                    break;
                case R.id.doPay:
                    @NonNull Button doPay = child.findViewById(R.id.doPay);
                    // A disabled view does not deliver clicks, so the listener set below only runs
                    // while PAY_STATUS is false.
                    if(PrefManager.getInstance().getBoolean("PAY_STATUS", false)){
                        doPay.setEnabled(false);
                    }
                    doPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The host activity must be a MainActivity, or this cast
                            // throws ClassCastException.
                            adsOffDialog.dismiss();
                            ((MainActivity)activity).launchBilling();
                        }
                    });
                    break;
            }
        }

        // Show to user.
        adsOffDialog.show();
    }

    /**
     * Dialog for app settings.
     */
    private void openSettingDialog()
    {
        // Reset on each opening, so a change made in an earlier settings dialog cannot cause a
        // recreate when this one is applied.
        themeFlag = false;
        // Prepare the dialog.
        @NonNull final NativeDialog settingDialog = new NativeDialog(getContext(), ButtonMode.NO_BUTTON);
        settingDialog.setLayout(R.layout.setting_dialog);
        settingDialog.cancelable = true;

        // Customize dialog.
        for (@NonNull View child : settingDialog.childViews) {
            switch (child.getId()) {
                case R.id.themeRadioGroup:
                    @NonNull RadioGroup radioGroup = child.findViewById(R.id.themeRadioGroup);
                    // The initial check comes from NIGHT_MODE, false by default, so light is
                    // selected. It is made before the listener is attached, so this programmatic
                    // check does not set themeFlag.
                    if (PrefManager.getInstance().getBoolean("NIGHT_MODE", false)) {
                        radioGroup.check(R.id.darkRadioBtn);
                    }else{
                        radioGroup.check(R.id.lightRadioBtn);
                    }
                    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                            // Any change counts, even one that ends on the starting choice. For
                            // example, dark to light to dark sets the flag, so the activity is
                            // recreated with the same theme.
                            themeFlag = true;
                        }
                    });
                    break;
                case R.id.lightRadioBtn:
                    // The radio buttons are kept in fields so the apply listener can read them.
                    // The loop finishes before show, so they are assigned before the user can
                    // press apply.
                    lightRadioBtn = child.findViewById(R.id.lightRadioBtn);
                    break;
                case R.id.darkRadioBtn:
                    darkRadioBtn = child.findViewById(R.id.darkRadioBtn);
                    break;
                case R.id.applySettings:
                    @NonNull Button apply = child.findViewById(R.id.applySettings);
                    apply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //save settings
                            PrefManager.getInstance().saveBoolean("USER_SELECTED_METHOD",true);

                            // The two checks are independent. Inside the RadioGroup at most one
                            // button is checked, so at most one mode is saved and applied.
                            if (lightRadioBtn.isChecked()) {
                                PrefManager.getInstance().saveBoolean("NIGHT_MODE",false);
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            }
                            if (darkRadioBtn.isChecked()) {
                                PrefManager.getInstance().saveBoolean("NIGHT_MODE",true);
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            }
                            settingDialog.dismiss();

                            // The dialog is dismissed first, and the activity is recreated only if
                            // the selection changed while the dialog was open.
                            if (themeFlag) {
                                activity.recreate();
                            }
                        }
                    });
                    break;
            }
        }

        // Show to user.
        settingDialog.show();
    }

    /**
     * The stored activity is only a first value, because onCreateView replaces it. The no-argument
     * constructor below is the one the framework uses when it re-creates the fragment, and it
     * leaves the field unset until then.
     */
    public BottomSheetFragment(Activity activity) {
        this.activity = activity;
    }

    public BottomSheetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        activity = requireActivity();
        // Inflate view.
        view = inflater.inflate(R.layout.fragment_bottomsheet, container, false);
        navigationView = view.findViewById(R.id.navigation_view);

        // From API 30 (Build.VERSION_CODES.R) on, the add and video items are hidden and the
        // nav_android11 item is shown instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            navigationView.getMenu().findItem(R.id.addWatchFace).setVisible(false);
            navigationView.getMenu().findItem(R.id.videoTutorial).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_android11).setVisible(true);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Every case except the link failures dismisses the sheet after acting. Each
                // dialog is opened before dismiss, while getContext still returns the host.
                switch (menuItem.getItemId()){
                    case R.id.selectApp:
                        openSettingDialog();
                        dismiss();
                        break;
                    case R.id.addWatchFace:
                        startActivity(new Intent(getContext(), UserAddActivity.class));
                        dismiss();
                        break;
                    case R.id.tutorialMiFit:
                        try {
                            // Only the exact value "MI_FIT", which is also the default, picks
                            // tutorial_link. Any other stored value picks tutorial_link_amazfit.
                            String selectedApplication = PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT");
                            @NonNull Intent intent1;
                            if (selectedApplication.equals("MI_FIT")) {
                                intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_link)));
                            }else{
                                intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_link_amazfit)));
                            }
                            startActivity(intent1);
                            dismiss();
                        }catch (Exception e){
                            Toast.makeText(getContext(), R.string.cant_open_link, Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.downgradeMiFit:
                        try {
                            @NonNull Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mifit_link)));
                            startActivity(intent1);
                            dismiss();
                        }catch (Exception e){
                            Toast.makeText(getContext(), R.string.cant_open_link, Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.videoTutorial:
                        try {
                            String selectedApplication = PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT");
                            @NonNull Intent intent1;
                            if (selectedApplication.equals("MI_FIT")) {
                                intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_link)));
                            }else{
                                intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_link)));
                            }
                            startActivity(intent1);
                            dismiss();
                        }catch (Exception e){
                            Toast.makeText(getContext(), R.string.cant_open_link, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.nav_android11:
                        openAndroid11Dialog();
                        dismiss();
                        break;
                    case R.id.nav_snow_off:
                        // SNOW defaults to true, so the first tap takes the off branch.
                        if(PrefManager.getInstance().getBoolean("SNOW", true)){
                            // The host is cast to MainActivity, and j_4 is set to false on every
                            // entry of snowView.w. If w is null, only the preference and the toast
                            // change.
                            e.k.a.d_2[] emitters = ((MainActivity)getActivity()).snowView.w;
                            if(emitters!= null) {
                                for (int i = 0, n = emitters.length; i < n; ++i) {
                                    emitters[i].j_4 = false;
                                }
                            }
                            PrefManager.getInstance().saveBoolean("SNOW", false);
                            Toast.makeText(getContext(), getContext().getString(R.string.snow_off), Toast.LENGTH_SHORT).show();
                        }else{
                            e.k.a.d_2[] emitters = ((MainActivity)getActivity()).snowView.w;
                            if(emitters!= null) {
                                for (int i = 0, n = emitters.length; i < n; ++i) {
                                    emitters[i].j_4 = true;
                                }
                            }
                            ((MainActivity)getActivity()).snowView.setVisibility(View.VISIBLE);
                            PrefManager.getInstance().saveBoolean("SNOW", true);
                            Toast.makeText(getContext(), getContext().getString(R.string.snow_on), Toast.LENGTH_SHORT).show();
                        }
                        dismiss();
                        break;
                    case R.id.nav_gts2:
                        try {
                            // The market: URI needs an installed store app. If none resolves it,
                            // ActivityNotFoundException leads to the https page for the same
                            // package id.
                            @NonNull Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=dev.example.gts2_watchface"));
                            startActivity(intent1);
                        }catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=dev.example.gts2_watchface")));
                        }
                        dismiss();
                        break;
                    case R.id.nav_all:
                        // Starts a new MainActivity and finishes the current host, so the host is
                        // replaced rather than stacked.
                        startActivity(new Intent(getContext(), MainActivity.class));
                        getActivity().finish();
                        dismiss();
                        break;
                    case R.id.nav_favorite:
                        startActivity(new Intent(getContext(), FavoriteActivity.class));
                        dismiss();
                        break;
                    case R.id.nav_feedback:
                        startActivity(new Intent(getContext(), FeedbackActivity.class));
                        dismiss();
                        break;
                    case R.id.nav_ads_off:
                        openAdsOffDialog();
                        dismiss();
                        break;
                }
                // Returns true for every id, including ones that match no case, which marks the
                // tapped item as selected.
                return true;
            }
        });

        return view;
    }
}
