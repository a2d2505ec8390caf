/*
 * Lets the user pick one of four reasons for reporting another player, type a comment and send the
 * report to the server. The four option rows act like a radio group: selectOption clears all rows,
 * highlights one and stores its reason, and init selects the picture reason once the views are
 * bound, so a reason is set before any send. Sending checks the comment length, then starts a
 * background task that builds an AbusiveReportDTO from the reporter id in CredentialsManager and
 * the reported id in the fragment argument, and closes the screen at once. On success, or when the
 * server says the user was already reported, the reported id is appended to a semicolon-separated
 * list in preferences.
 */
package com.drabenex.gamescommon.profile.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.DrabenexGamesPreferences;
import com.drabenex.gamescommon.datasource.CommonDataSource;
import com.drabenex.gamescommon.datasource.dto.AbusiveReportDTO;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.tools.api.exception.BaseAPIException;
import com.drabenex.tools.navigation.NavigationFragment;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.CustomFontTextView;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "report_fragment")
public class ReportFragment extends NavigationFragment<ReportFragment.Callbacks> {

    /**
     * Server error code meaning this user was already reported; it is handled like success so that
     * the id is still stored locally.
     */
    public static final int ALREADY_REPORTED_USER_ERROR = 3301;

    @Bean
    CommonDataSource mDataSource;

    @Bean
    CredentialsManager mCredentialsManager;

    @FragmentArg
    long mAbuserId;

    @Bean
    DrabenexGamesPreferences mPreferences;

    @ViewById
    RelativeLayout reportItemChat;
    @ViewById
    RelativeLayout reportItemCheat;
    @ViewById
    RelativeLayout reportItemPicture;
    @ViewById
    RelativeLayout reportItemOther;

    @ViewById
    ImageView reportTickChat;
    @ViewById
    ImageView reportTickCheat;
    @ViewById
    ImageView reportTickPicture;
    @ViewById
    ImageView reportTickOther;

    @ViewById
    CustomFontTextView txtReportItemChat;
    @ViewById
    CustomFontTextView txtReportItemOther;
    @ViewById
    CustomFontTextView txtReportItemPicture;
    @ViewById
    CustomFontTextView txtReportItemCheat;

    @ViewById
    EditText inputComment;

    @ViewById
    CustomFontTextView btnSendReport;

    /**
     * Set by selectOption to the reason of the highlighted row, and read on the background thread
     * when the report is built.
     */
    AbusiveReportDTO.Reason reason;

    public static Fragment getNewFragment(long abuserId) {
        return ReportFragment_.builder().mAbuserId(abuserId).build();
    }

    @Override
    public Callbacks getDummyCallbacks() {
        return new Callbacks() {
            @Override
            public void onReport() {
                // dummy
            }

        };
    }

    @Click
    public void reportItemPicture() {
        selectOption(reportItemPicture, reportTickPicture, txtReportItemPicture, AbusiveReportDTO.Reason.INAPPROPRIATE_PICTURE);
    }

    @Click
    public void reportItemCheat() {
        selectOption(reportItemCheat, reportTickCheat, txtReportItemCheat, AbusiveReportDTO.Reason.CHEATER);
    }

    @Click
    public void reportItemChat() {
        selectOption(reportItemChat, reportTickChat, txtReportItemChat, AbusiveReportDTO.Reason.CHAT_AGRESSION);
    }

    @Click
    public void reportItemOther() {
        selectOption(reportItemOther, reportTickOther, txtReportItemOther, AbusiveReportDTO.Reason.OTHER);
    }

    @Click
    public void btnSendReport() {
        String reportText = inputComment.getText().toString();
        // Comments shorter than 10 characters, including empty ones, only show a toast and leave
        // the screen open.
        if (TextUtils.isEmpty(reportText)||reportText.length()<10) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.report_error_comment_short).toString(), Toast.LENGTH_LONG).show();
        }
        else {
            reportUser(reportText);
            // The screen is left without waiting for the task; the task receives this fragment as
            // its host through execute.
            getActivity().onBackPressed();
        }
    }

    @AfterViews
    public void init() {
        // Default selection, so that a report has a reason even when the user taps no row.
        selectOption(reportItemPicture, reportTickPicture, txtReportItemPicture, AbusiveReportDTO.Reason.INAPPROPRIATE_PICTURE);
    }

    protected void reportUser(final String reportText) {
        String loading = getString(R.string.loading);
        new AuthDialogErrorManagedAsyncTask<ReportFragment, Void>(loading) {
            @Override
            public Object doInBackground() throws Exception {
                AbusiveReportDTO abusiveReport = new AbusiveReportDTO();
                abusiveReport.setText(reportText);
                abusiveReport.setReporterId(mCredentialsManager.getUserId());
                abusiveReport.setAbuserId(mAbuserId);
                // The reason is sent as its numeric id in string form.
                abusiveReport.setReason(Integer.toString(reason.getId()));
                abusiveReport.setDate(new Date());
                mDataSource.reportUser(abusiveReport);
                return null;
            }

            @Override
            protected void onException(ReportFragment currentHost, Exception e) {
                // The error display flag is cleared before the base handler runs.
                setShowError(false);
                super.onException(currentHost, e);
                // Only the already-reported API code also records the id; any other failure stores
                // nothing.
                if (e instanceof BaseAPIException && ((BaseAPIException)e).getCode() == ALREADY_REPORTED_USER_ERROR) {
                    saveReportedUser();
                }
            }

            @Override
            protected void onPostExecute(ReportFragment currentHost, Void result) {
                super.onPostExecute(currentHost, result);
                saveReportedUser();
            }
        }.execute(this);
    }

    private void saveReportedUser() {
        // Ids are joined by ";", so "12;40" becomes "12;40;57" after reporting user 57; an empty
        // or absent value starts the list with the bare id. The id is appended without checking
        // whether it is already listed.
        String reportedUsers = mPreferences.getString(DrabenexGamesPreferences.Preference.REPORTED_USERS, null);
        if (!TextUtils.isEmpty(reportedUsers)) {
            reportedUsers += ";"+mAbuserId;
        } else {
            reportedUsers = Long.toString(mAbuserId);
        }
        mPreferences.putString(DrabenexGamesPreferences.Preference.REPORTED_USERS, reportedUsers);
    }

    /**
     * Resets all four rows to unselected, with the tick hidden and black text, then highlights
     * only the row passed in. The last call wins, so only one reason is active at a time.
     */
    private void selectOption(RelativeLayout layout, ImageView tick, CustomFontTextView txtField, AbusiveReportDTO.Reason reason) {
        reportItemPicture.setSelected(false);
        reportItemCheat.setSelected(false);
        reportItemChat.setSelected(false);
        reportItemOther.setSelected(false);

        reportTickPicture.setVisibility(View.INVISIBLE);
        reportTickCheat.setVisibility(View.INVISIBLE);
        reportTickChat.setVisibility(View.INVISIBLE);
        reportTickOther.setVisibility(View.INVISIBLE);

        txtReportItemPicture.setTextColor(Color.BLACK);
        txtReportItemCheat.setTextColor(Color.BLACK);
        txtReportItemChat.setTextColor(Color.BLACK);
        txtReportItemOther.setTextColor(Color.BLACK);

        layout.setSelected(true);
        tick.setVisibility(View.VISIBLE);
        txtField.setTextColor(Color.WHITE);
        this.reason = reason;
    }

    public interface Callbacks {
        void onReport();
    }
}
