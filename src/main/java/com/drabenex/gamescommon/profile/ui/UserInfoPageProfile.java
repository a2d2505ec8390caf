/*
 * Shows a user's username with an @ and, when it resolves, the name of their nationality. The
 * fields are bound by UserInfoPageProfile_ after it inflates the user_info_page_profile layout.
 */
package com.drabenex.gamescommon.profile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;
import com.drabenex.tools.nationality.NationalityManager;
import com.drabenex.tools.widget.CustomFontTextView;
import com.drabenex.tools.widget.UsernameCustomFontTextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "user_info_page_profile")
public class UserInfoPageProfile extends LinearLayout {
    @ViewById(resName = "description")
    protected CustomFontTextView description;
    @ViewById(resName = "username")
    protected UsernameCustomFontTextView username;
    @ViewById(resName = "nationality")
    protected CustomFontTextView nationality;

    public UserInfoPageProfile(Context context) {
        super(context);
    }

    public UserInfoPageProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The views must already be bound, so call this after inflation. A null DTO leaves every view
     * as it was, and description is never set here.
     */
    public void loadData(UserDTO userDTO) {
        if (userDTO != null) {
            username.setUsernameWithArroba(userDTO.getUsername());

            // Nationality is hidden both when the DTO has none and when NationalityManager yields
            // an empty or null name, so an unknown code shows nothing.
            if(userDTO.getNationality() == null){
                nationality.setVisibility(GONE);
            } else{
                String strNationality = NationalityManager.getName(getContext(), userDTO.getNationality());
                if(TextUtils.isEmpty(strNationality)){
                    nationality.setVisibility(GONE);
                } else {
                    nationality.setText(strNationality);
                    nationality.setVisibility(VISIBLE);
                }
            }
        }
    }
}
