/*
 * Lets the user choose a nationality from a picker dialog, shows the choice, and on confirm logs
 * an analytics event and updates the profile in the background. When that finishes, it passes the
 * country to the callbacks. mSelectedCountry starts from the fragment argument and changes in
 * onCountrySelected. The analytics attributes are built in init, where the user type is set, and
 * later receive the chosen country and a change marker. init must run before the picker or confirm
 * handlers, since it creates the dialog and the attributes.
 */
package com.drabenex.gamescommon.dashboard.setcountry;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.analytics.CommonUserInfoKeys;
import com.drabenex.gamescommon.analytics.attribute.ConversionCountryConfirmAttributes;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.tools.nationality.Nationality;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.useranalytics.UserInfoAnalytics;
import com.drabenex.widget.CountryPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName="dashboard_select_country_fragment")
public class DashboardSelectCountryFragment extends NavigationFragment<DashboardSelectCountryFragment.Callbacks> implements CountryPickerDialog.OnCountrySelectedListener<CountryItem> {

    @Bean
    protected LoginDataSource mLoginDataSource;
    @Bean
    protected CredentialsManager mCredentialsManager;

    @FragmentArg
    protected Nationality mSelectedCountry;

    @ViewById(resName = "set_country_chosen_text_view")
    protected TextView mCountryChosenTextView;
    @ViewById(resName = "set_country_confirm_text")
    protected TextView mCountryConfirmText;

    private CountryPickerDialog<CountryItem> mDialog;

    private ConversionCountryConfirmAttributes mCountrySelectionAttributes;

    /**
     * A null country is accepted; init then shows the generic "set country" prompt.
     */
    public static Fragment newFragment(Nationality selectedCountry){
        return DashboardSelectCountryFragment_.builder()
                .mSelectedCountry(selectedCountry)
                .build();
    }

    @Override
    public DashboardSelectCountryFragment.Callbacks getDummyCallbacks() {
        return new DashboardSelectCountryFragment.Callbacks() {
            @Override
            public void loadedCountry(Nationality nationality) {

            }
        };
    }

    @AfterViews
    protected void init(){
        // A user counts as social only when a Facebook id is present and not empty.
        mCountrySelectionAttributes = new ConversionCountryConfirmAttributes(TextUtils.isEmpty(mCredentialsManager.getFacebookId())
                ? ConversionCountryConfirmAttributes.USER_TYPE_NON_SOCIAL : ConversionCountryConfirmAttributes.USER_TYPE_SOCIAL);
        if (mSelectedCountry != null) {
            mCountryChosenTextView.setText(NationalityManager.getNameResource(getApplicationContext(), mSelectedCountry));
            // Locale.US keeps the lowercase name the same on every device locale; in Turkish, for
            // example, "I" would otherwise not become "i".
            mCountrySelectionAttributes.setCountry(mSelectedCountry.name().toLowerCase(Locale.US));
        } else {
            mCountryChosenTextView.setText(R.string.set_country);
        }

        // Builds one picker item for every Nationality value, in declaration order, with a
        // localized name.
        List<CountryItem> countries = new ArrayList<CountryItem>();
        Nationality[] nationalitys = Nationality.values();
        for (Nationality n: nationalitys){
            countries.add(new CountryItem(NationalityManager.getName(getApplicationContext(), n),n));
        }
        mDialog = new CountryPickerDialog<CountryItem>(getActivity(), countries, this, true);

        mCountryConfirmText.setText(getString(R.string.by_clicking_confirm) + " " + "\"" + getString(R.string.terms_of_use) + "\"");

    }

    @Click
    public void setCountryConfirmButtonClicked(){
        // With nothing selected, only a toast appears, and no event or request is sent.
        if (mSelectedCountry != null) {
            UserInfoAnalytics.trackCustomEvent(getActivity(), CommonUserInfoKeys.CONVERSION_COUNTRY_CONFIRM, mCountrySelectionAttributes.getAttributes());
            fireUpdateCountryTask(mSelectedCountry);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_select_country), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs updateProfile off the main thread with a loading message. Callbacks get the country
     * from onPostExecute.
     */
    private void fireUpdateCountryTask(final Nationality country) {
        new AuthDialogErrorManagedAsyncTask<DashboardSelectCountryFragment, Void>(getString(R.string.loading)){

            @Override
            public Object doInBackground() throws Exception {
                mLoginDataSource.updateProfile(country);
                return null;
            }

            @Override
            public void onPostExecute(DashboardSelectCountryFragment fragment, Void result) {
                super.onPostExecute(fragment, result);
                mCallbacks.loadedCountry(country);
            }
        }.execute(DashboardSelectCountryFragment.this);
    }

    @Click(resName = "set_country_chooser")
    protected void setCountryChooserClicked(){
        mDialog.show();
    }

    @Override
    public void onCountrySelected(CountryItem item) {
        try {
            // Enum values are compared by identity. Picking the same country again leaves the
            // analytics country and the change marker untouched.
            if (mSelectedCountry != item.getCountry()){
                mCountrySelectionAttributes.setCountry(item.getCountry().name().toLowerCase(Locale.US));
                mCountrySelectionAttributes.setChangeCountry();
            }

            // The selection is stored even when unchanged, so the label is refreshed either way.
            mSelectedCountry = item.getCountry();
            mCountryChosenTextView.setText(NationalityManager.getNameResource(getApplicationContext(), mSelectedCountry));
        }catch (NullPointerException e){
            mCountryChosenTextView.setText(R.string.set_country);
        }
    }

    /**
     * Receives the country once the profile update has finished.
     */
    public interface Callbacks{
        void loadedCountry(Nationality nationality);
    }
}
