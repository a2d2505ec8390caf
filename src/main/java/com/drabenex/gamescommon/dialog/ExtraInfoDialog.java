/*
 * A dialog fragment that asks the user for a profile picture, gender and birth date, and sends
 * gender and birth date to the server. onCreateView finds the views, seeds gender and the birth
 * date from the stored credentials, and wires the date picker. The @AfterViews methods then use
 * those view fields to attach the toggle, avatar, close and save listeners. Two flags, hasImage
 * and hasBirthdate, gate saving. The date picker and the change-image callbacks keep these flags
 * up to date.
 */
package com.drabenex.gamescommon.dialog;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.drabenex.R;
import com.drabenex.gamescommon.IUserPopulable;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.drabenex.gamescommon.login.datasource.LoginDataSource;
import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.gamescommon.profile.image.ChangeImageProfileDialog;
import com.drabenex.gamescommon.profile.image.ChangeImageProfileDialog.OnChangeImageProfileFinishListener;
import com.drabenex.gamescommon.view.AvatarView;
import com.drabenex.tools.errormapper.ErrorMapper;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;
import com.drabenex.tools.widgetv2.CustomFontButton;
import com.drabenex.tools.widgetv2.CustomImageButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;

/**
 * Acts as the change-image listener, so the picture dialog reports upload and delete results here,
 * which keeps hasImage in step with the avatar.
 */
@EFragment
public class ExtraInfoDialog extends BaseDialogFragment implements OnChangeImageProfileFinishListener {

    @Bean
    protected ChangeImageProfileDialog mChangeImageDialog;
    protected AvatarView userIcon;
    protected CustomImageButton btnClose;
    protected CustomFontButton btnSave;
    protected ToggleButton tglGender;
    private TextView mAgeTextView;

    private LinearLayout rowBirthdate;

    /**
     * Stays null until a stored date is read or the user picks one; the picker and the save task
     * both read it.
     */
    Date birthDate;
    UserDTO.Gender gender;

    /**
     * Save proceeds only when both flags are true; each flag is set again on every path that
     * changes the picture or the date.
     */
    boolean hasImage = false;
    boolean hasBirthdate = false;

    @Bean
    protected CredentialsManager mCredentialsManager;
    @Bean
    LoginDataSource loginDataSource;
    @Bean
    ErrorMapper errorMapper;


    public static ExtraInfoDialog newFragment() {
        return new ExtraInfoDialog_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.extra_info, container);

        userIcon = (AvatarView) view.findViewById(R.id.userIcon);
        rowBirthdate = (LinearLayout) view.findViewById(R.id.rowBirthdate);
        mAgeTextView = (TextView) view.findViewById(R.id.input_age);
        btnClose = (CustomImageButton) view.findViewById(R.id.extra_close);
        btnSave = (CustomFontButton) view.findViewById(R.id.btnSave);
        tglGender = (ToggleButton) view.findViewById(R.id.tglGender);
        // Starts from the stored gender, so saving without touching the toggle sends the existing
        // value back.
        gender = mCredentialsManager.getGender();
        // Must run after mAgeTextView is found, because it writes the formatted date into that
        // view.
        getBirthdate();
        setDatePicker();
        return view;
    }

    @AfterViews
    public void setGenderListeners() {
        tglGender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means female and unchecked means male; the choice is only kept in the
                // field until save sends it.
                gender = isChecked ? UserDTO.Gender.female : UserDTO.Gender.male;
            }
        });
    }

    @AfterViews
    public void afterViews() {
        // Adapts the stored credentials to the interface AvatarView draws from, so the avatar
        // shows the current picture and name.
        IUserPopulable user = new IUserPopulable() {
            private static final long serialVersionUID = -5491645684921240086L;

            public String getPhotoUrl() {
                return mCredentialsManager.getPhotoUrl();
            }

            public String getName() {
                // Shows "@" plus the username, for example "@ana", unless a non-empty Facebook
                // name exists and may be shown, in which case that name wins.
                String senderName = "@" + mCredentialsManager.getUsername();
                if ((!TextUtils.isEmpty(mCredentialsManager.getFacebookName())) && (mCredentialsManager.getFbShowName())) {
                    senderName = mCredentialsManager.getFacebookName();
                }

                return senderName;
            }

            public Long getId() {
                return mCredentialsManager.getUserId();
            }

            public String getFacebookId() {
                return mCredentialsManager.getFacebookId();
            }

            public boolean isFbShowPicture() {
                return mCredentialsManager.getFbShowPicture();
            }
        };

        hasImage = false;
        userIcon.displayIconImage(user);
        // A picture counts as present if there is a photo URL, or a Facebook id whose picture the
        // user allows to be shown.
        if (!TextUtils.isEmpty(mCredentialsManager.getPhotoUrl()) || (!TextUtils.isEmpty(mCredentialsManager.getFacebookId()) && mCredentialsManager.getFbShowPicture()))
            hasImage = true;
        // Builds the change-image dialog with this fragment as both host and listener before the
        // avatar click below can show it.
        createChangeImagePopUp(this, this);

        userIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeImageDialog.show();

            }
        });

        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();

            }
        });

        btnSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both a picture and a birth date are required; otherwise a centred toast asks for
                // the missing information and the dialog stays open.
                if(hasImage && hasBirthdate){
                    changeUserInfoTask();
                    // Dismisses right after starting the task, without waiting for the update to
                    // finish.
                    ExtraInfoDialog.this.dismiss();
                }else{
                    Toast toast = Toast.makeText(getActivity(), getString(R.string.must_complete_information), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
    }

    private void createChangeImagePopUp(Fragment fragment, OnChangeImageProfileFinishListener listener) {
        mChangeImageDialog.buildDialog(fragment, listener);
    }
    /**
     * Formats the stored date in the long locale style and marks it present; a null date makes the
     * formatting throw, and any exception leaves hasBirthdate false and the text unchanged.
     */
    private void getBirthdate() {
        try {
            birthDate = mCredentialsManager.getBirthDate();
            String text = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG).format(birthDate);
            mAgeTextView.setText(text);
            hasBirthdate = true;
        } catch (Exception e) {
            hasBirthdate = false;
        }
    }


    /**
     * Tapping either the date text or the whole row opens the same picker.
     */
    public void setDatePicker() {
        mAgeTextView.setOnClickListener(dateListener);
        rowBirthdate.setOnClickListener(dateListener);
    }

    /**
     * Initialised with the instance, before onCreateView runs, so setDatePicker can attach it.
     */
    OnClickListener dateListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            OnDateSetListener listener = new OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    // The picker and Calendar both use zero-based months, so 5 March 1990 arrives
                    // as 1990, 2, 5; the time of day stays at the current time.
                    cal.set(year, monthOfYear, dayOfMonth);
                    birthDate = cal.getTime();
                    String text = SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG).format(birthDate);
                    mAgeTextView.setText(text);
                    hasBirthdate = true;
                }
            };

            DatePickerDialog datePicker;
            try {
                Calendar cal = Calendar.getInstance();
                // With birthDate still null, setTime throws the NullPointerException handled
                // below; otherwise the picker opens on the chosen date.
                cal.setTime(birthDate);
                datePicker = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            } catch (NullPointerException e) {
                // No birth date set yet: start the picker at 1 January 2000
                datePicker = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, listener, 2000, Calendar.JANUARY, 1);
            }
            datePicker.show();
        }
    };

    /**
     * Sends only gender and birthDate in the background under a loading label; the picture travels
     * separately through the change-image dialog.
     */
    private void changeUserInfoTask() {
        new AuthDialogErrorManagedAsyncTask<ExtraInfoDialog, Void>(getResources().getString(R.string.loading)) {

            @Override
            public Void doInBackground() {
                loginDataSource.updateProfile(gender, birthDate);
                return null;
            }

            @Override
            protected void onException(ExtraInfoDialog currentHost, Exception exception) {
                super.onException(currentHost, exception);
            }

            @Override
            protected void onPostExecute(ExtraInfoDialog currentHost, Void dto) {
                super.onPostExecute(currentHost, dto);
            }

        }.execute(this);

    }

    @Override
    public void onStartDelete() {

    }

    @Override
    public void onFinishDelete() {
        // Deleting the picture clears the flag, so save is blocked until a new image is uploaded.
        hasImage = false;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onStartUpload(String photoUrl) {

    }

    /**
     * Redraws the avatar from the freshly uploaded URL instead of the stored one, and marks the
     * picture as present.
     */
    @Override
    public void onFinishUpload(final String photoUrl) {
        IUserPopulable user = new IUserPopulable() {
            private static final long serialVersionUID = -5491645684921240086L;

            public String getPhotoUrl() {
                return photoUrl;
            }

            public String getName() {
                String senderName = "@" + mCredentialsManager.getUsername();
                if ((!TextUtils.isEmpty(mCredentialsManager.getFacebookName())) && (mCredentialsManager.getFbShowName())) {
                    senderName = mCredentialsManager.getFacebookName();
                }

                return senderName;
            }

            public Long getId() {
                return mCredentialsManager.getUserId();
            }

            public String getFacebookId() {
                return mCredentialsManager.getFacebookId();
            }

            public boolean isFbShowPicture() {
                return mCredentialsManager.getFbShowPicture();
            }
        };
        userIcon.displayIconImage(user);
        hasImage = true;

    }

    @Override
    public void onImageRecived(File photo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the change-image dialog before the default fragment
        // handling.
        mChangeImageDialog.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
